/*
 * Checks that answerIsExistFail returns the failed submission with the latest save_time. Status
 * 102 is treated as failed, and rows are written straight into the answer table of
 * study_record.db.
 */
package com.caldario.epaper.modules.me.dao.db.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StudyRecordDBTest {

	/** Of the failed submissions, the latest is found. */
	@Test
	public void latestFailedAnswer() {
		StudyRecordDB.answerIsExistFail("w1"); // makes the table
		SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("study_record.db", 0, null);
		insert(db, "w1", 102, 1, 60f);
		insert(db, "w1", 102, 3, 70f);
		// This row has the newest save_time, but its status is 101, so it must not be picked. Of
		// the two 102 rows, time 3 beats time 1, which gives 70.
		insert(db, "w1", 101, 5, 90f);
		db.close();
		assertEquals(70f, StudyRecordDB.answerIsExistFail("w1").getActualScore(), 0);
	}

	/**
	 * The content JSON repeats the key, status and score of the row's own columns, because
	 * getActualScore is read from the returned object.
	 */
	private static void insert(SQLiteDatabase db, String key, int status, long time, float score) {
		ContentValues values = new ContentValues();
		values.put("answer_key", key);
		values.put("submit_status", status);
		values.put("content", "{\"workId\":\"" + key + "\",\"submitStatus\":" + status + ",\"actualScore\":" + score + "}");
		values.put("save_time", time);
		db.insert("answer", null, values);
	}
}
