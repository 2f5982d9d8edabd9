package com.caldario.epaper.modules.me.util;

import com.caldario.epaper.modules.me.dao.db.db.StudyRecordDB;

import java.util.List;

/**
 * Which answers still wait to be submitted.
 */
public class WorkSubmitManager {

	private static WorkSubmitManager instance;

	public static synchronized WorkSubmitManager getInstance() {
		if (instance == null) {
			instance = new WorkSubmitManager();
		}
		return instance;
	}

	/** Answers whose last submission failed. */
	public List<WorkSubmitInfo> getWaitingSubmitList() {
		return StudyRecordDB.getFailList();
	}
}
