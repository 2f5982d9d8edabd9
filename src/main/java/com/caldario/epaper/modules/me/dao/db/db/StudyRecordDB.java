package com.caldario.epaper.modules.me.dao.db.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.epaper.bean.Answer;
import com.caldario.epaper.modules.me.util.WorkSubmitInfo;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers saved on the device, in the SQLite table answer: key (the work id), submit status, the
 * Answer as JSON, and save time. Status 100 and 101 mean submitted; any other means the submission
 * failed and waits to be retried.
 */
public final class StudyRecordDB {

	private static final String NOT_SUBMITTED = "submit_status NOT IN (?, ?)";

	private static SQLiteOpenHelper helper;
	private static EApplication owner;

	private static synchronized SQLiteDatabase db() {
		// One per application instance; each test makes a new one.
		if (helper == null || owner != EApplication.instance) {
			owner = EApplication.instance;
			helper = new SQLiteOpenHelper(EApplication.instance, "study_record.db", null, 1) {
				@Override
				public void onCreate(SQLiteDatabase db) {
					db.execSQL("CREATE TABLE answer (answer_key TEXT, submit_status INTEGER, content TEXT, save_time INTEGER)");
				}

				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				}
			};
		}
		return helper.getWritableDatabase();
	}

	/** The latest unsubmitted answer under key, or null. */
	public static Answer answerIsExistFail(String key) {
		List<WorkSubmitInfo> list = query(NOT_SUBMITTED + " AND answer_key = ?", "100", "101", key);
		return list.isEmpty() ? null : list.get(0).getAnswer();
	}

	/** All unsubmitted answers, latest first. */
	public static List<WorkSubmitInfo> getFailList() {
		return query(NOT_SUBMITTED, "100", "101");
	}

	private static List<WorkSubmitInfo> query(String where, String... args) {
		List<WorkSubmitInfo> list = new ArrayList<WorkSubmitInfo>();
		Cursor cursor = db().query("answer", new String[]{"content"}, where, args, null, null,
				"save_time DESC");
		try {
			while (cursor.moveToNext()) {
				list.add(new WorkSubmitInfo(new Gson().fromJson(cursor.getString(0), Answer.class)));
			}
		} finally {
			cursor.close();
		}
		return list;
	}
}
