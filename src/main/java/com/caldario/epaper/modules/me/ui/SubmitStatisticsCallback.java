package com.caldario.epaper.modules.me.ui;

import com.caldario.epaper.modules.me.bean.DoWorkReport;
import com.caldario.mobilelib.callback.BaseCallBack;

import java.util.List;

/**
 * Gets the stored statistics (the work reports last loaded) when MeFragment resumes: shows them
 * at once, then refreshes the waiting-submission mark and loads the reports anew. Nothing stored
 * yet leaves the counts at zero.
 */
class SubmitStatisticsCallback extends BaseCallBack {
	/** The key MeFragment reads the statistics under. */
	static final String KEY = "SHARE_KEY_MODULE_SUBMIT_STATISTICS";

	/** The period the counts cover. */
	static final String PERIOD_CODE = "week";

	final MeFragment fragment;

	SubmitStatisticsCallback(MeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void success(Object data) {
		fragment.workReports = (List<DoWorkReport>) data;
		fragment.refreshWorkCounts();
		reload();
	}

	@Override
	public void failed(Object data) {
		reload();
	}

	@Override
	public void failed(int errorCode, Object data) {
		reload();
	}

	private void reload() {
		fragment.refreshSubmitStatus();
		fragment.loadDoWorkReport(PERIOD_CODE);
	}
}
