package com.caldario.epaper.modules.me.util;

import com.caldario.epaper.modules.me.dao.db.db.StudyRecordDB;

import java.util.List;

/**
 * 作答的提交情况。
 */
public class WorkSubmitManager {

	private static WorkSubmitManager instance;

	public static synchronized WorkSubmitManager getInstance() {
		if (instance == null) {
			instance = new WorkSubmitManager();
		}
		return instance;
	}

	/** 还在等待提交（上次提交没有成功）的作答 */
	public List<WorkSubmitInfo> getWaitingSubmitList() {
		return StudyRecordDB.getFailList();
	}
}
