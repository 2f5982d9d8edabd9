package com.caldario.epaper.modules.epaper.ui;

import com.caldario.epaper.modules.epaper.bean.EpaperInfo;
import com.caldario.epaper.util.PreferenceHelper;
import com.caldario.mobilelib.listener.BaseCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * After books come back from the edit screen, each is marked added, in the cached newspaper list
 * too (appended when missing); the list is saved and the selected book shown again. Without a
 * cached list, a copy of the shelf stands in for it.
 */
class AfterSelectCallback extends BaseCallback {
	final BookcaseFragment page;
	final List<EpaperInfo> newspaperList;
	final List<EpaperInfo> addCoverInfos;

	AfterSelectCallback(BookcaseFragment page, List<EpaperInfo> newspaperList,
			List<EpaperInfo> addCoverInfos) {
		this.page = page;
		this.newspaperList = newspaperList;
		this.addCoverInfos = addCoverInfos;
	}

	@Override
	public void success(Object data) {
		List<EpaperInfo> epapers = (List<EpaperInfo>) data;
		for (EpaperInfo info : addCoverInfos) {
			info.setAdded(true);
			int index = epapers.indexOf(info);
			if (index == -1) {
				epapers.add(info);
			} else {
				epapers.get(index).setAdded(true);
			}
		}
		PreferenceHelper.getInstance().saveObject(page.getNewspaperListKey(),
				(Serializable) epapers);
		page.updateSelected();
	}

	@Override
	public void failed(Object data) {
		success(new ArrayList<EpaperInfo>(newspaperList));
	}

	@Override
	public void failed(int errorCode, Object data) {
		failed(data);
	}
}
