package com.caldario.epaper.modules.me.dao.db.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.caldario.epaper.modules.me.util.WorkSubmitManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class StudyRecordDBTest {

	/** Only an answer whose submission failed is found, the latest first; those are the waiting submissions. */
	@Test
	public void failedAnswerLookup() {
		assertNull(StudyRecordDB.answerIsExistFail("w1"));
		SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("study_record.db", 0, null);
		insert(db, "w1", 102, 1, 60f);
		insert(db, "w1", 102, 3, 70f);
		insert(db, "w1", 101, 5, 90f);
		insert(db, "w2", 100, 2, 80f);
		db.close();

		assertEquals(70f, StudyRecordDB.answerIsExistFail("w1").getActualScore(), 0);
		assertNull(StudyRecordDB.answerIsExistFail("w2"));
		assertEquals(2, WorkSubmitManager.getInstance().getWaitingSubmitList().size());
	}

	private static void insert(SQLiteDatabase db, String key, int status, long time, float score) {
		ContentValues values = new ContentValues();
		values.put("answer_key", key);
		values.put("submit_status", status);
		values.put("content", "{\"workId\":\"" + key + "\",\"submitStatus\":" + status + ",\"actualScore\":" + score + "}");
		values.put("save_time", time);
		db.insert("answer", null, values);
	}
}
