package com.caldario.epaper.modules.epaper.ui;

import com.caldario.epaper.modules.epaper.bean.EpaperInfo;
import com.caldario.mobilelib.listener.BaseCallback;

import java.util.List;

/**
 * With a cached newspaper list, its added books go on the shelf at once; then the server is asked
 * for the fresh list, which PagingCallback compares with the cache. Without a cache the server is
 * asked straight away.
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
