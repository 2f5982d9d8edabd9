/*
 * Handles a tap on a paper in the cover gallery.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.view.View;
import android.widget.AdapterView;

import com.caldario.epaper.StringResourceIds;
import com.caldario.epaper.modules.epaper.bean.EpaperInfo;
import com.caldario.epaper.modules.epaper.util.EpaperJumpManager;
import com.caldario.epaper.modules.me.bean.ServiceDetail;

class ItemClickListener implements AdapterView.OnItemClickListener {
	final BookcaseFragment page;

	ItemClickListener(BookcaseFragment page) {
		this.page = page;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		ServiceDetail detail = this.page.epaperApp.getCurrentService();
		// An expired current service blocks opening a paper and shows the delete dialog instead.
		if (detail != null && detail.isbExpired()) {
			this.page.showDeleteDialog(detail);
		} else {
			EpaperInfo info = (EpaperInfo) parent
					.getItemAtPosition(position);
			if (info != null) {
				// selectedInfo stays on the page so RepeatClickListener can reopen the same paper;
				// the catalog is opened with 0 and -1.
				this.page.selectedInfo = info;
				EpaperJumpManager.jumpToCatalog(StringResourceIds.go_back, this.page.activity,
						this.page.selectedInfo, 0, -1);
			}
		}
	}
}
