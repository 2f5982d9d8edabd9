package com.caldario.epaper.modules.me.ui;

import com.caldario.epaper.modules.me.bean.DoWorkReport;
import com.caldario.epaper.util.PreferenceHelper;
import com.caldario.mobilelib.callback.BaseCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the loaded work reports in MeFragment's counts and keeps them as the stored statistics,
 * which the tab shows first the next time it resumes. On failure the counts stay as they were.
 */
class DoWorkReportCallback extends BaseCallBack {
	final MeFragment fragment;

	DoWorkReportCallback(MeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void success(Object data) {
		ArrayList<DoWorkReport> reports = new ArrayList<DoWorkReport>();
		if (data != null) {
			reports.addAll((List<DoWorkReport>) data);
		}
		fragment.workReports = reports;
		fragment.refreshWorkCounts();
		PreferenceHelper.getInstance().put(SubmitStatisticsCallback.KEY, reports);
	}

	@Override
	public void failed(Object data) {
	}

	@Override
	public void failed(int errorCode, Object data) {
	}
}
