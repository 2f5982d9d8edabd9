package com.caldario.epaper.modules.epaper.ui;

import com.caldario.epaper.modules.epaper.bean.EpaperInfo;
import com.caldario.mobilelib.listener.BaseCallback;

import java.util.List;

/**
 * 读出缓存的书报列表：先把其中已加入的书摆上书架，再向服务器要最新的列表（缓存交给 PagingCallback
 * 比对）。没有缓存时直接向服务器要。
 */
class NewspaperListCallback extends BaseCallback {
	final BookcaseFragment page;
	final int schoolId;

	NewspaperListCallback(BookcaseFragment page, int schoolId) {
		this.page = page;
		this.schoolId = schoolId;
	}

	@Override
	public void success(Object data) {
		List<EpaperInfo> epapers = (List<EpaperInfo>) data;
		page.applyEpapers(null, epapers, false);
		page.requestNewspapers(schoolId, epapers);
	}

	@Override
	public void failed(Object data) {
		page.requestNewspapers(schoolId, null);
	}

	@Override
	public void failed(int errorCode, Object data) {
		failed(data);
	}
}
