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
 * 本机保存的作答，SQLite 表 answer：作答的键（作业 id）、提交状态、作答（Answer 的 JSON）、保存时间。
 * 提交状态 100、101 为已提交，其他为提交没有成功、等待重新提交。
 */
public final class StudyRecordDB {

	private static final String NOT_SUBMITTED = "submit_status NOT IN (?, ?)";

	private static SQLiteOpenHelper helper;
	private static EApplication owner;

	private StudyRecordDB() {
	}

	private static synchronized SQLiteDatabase db() {
		// 每个应用实例（测试中每次一个）一份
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

	/** 键为 key、提交没有成功的最近一次作答，没有时为 null */
	public static Answer answerIsExistFail(String key) {
		List<WorkSubmitInfo> list = query(NOT_SUBMITTED + " AND answer_key = ?", "100", "101", key);
		return list.isEmpty() ? null : list.get(0).getAnswer();
	}

	/** 所有提交没有成功的作答，最近的在前 */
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
