/*
 * Reopens the catalog of the paper last chosen in the gallery when the view is clicked.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.view.View;

import com.caldario.epaper.StringResourceIds;
import com.caldario.epaper.modules.epaper.util.EpaperJumpManager;
import com.caldario.epaper.modules.me.bean.ServiceDetail;
import com.caldario.mobilelib.listener.AvertRepeatOnClickListener;

class RepeatClickListener extends AvertRepeatOnClickListener {
	final BookcaseFragment page;

	RepeatClickListener(BookcaseFragment page) {
		this.page = page;
	}

	@Override
	public void avertRepeatOnClick(View view) {
		ServiceDetail detail;
		// Does nothing until ItemClickListener has set selectedInfo; an expired current service
		// shows the delete dialog instead.
		if (this.page.selectedInfo != null) {
			detail = this.page.epaperApp.getCurrentService();
			if (detail != null && detail.isbExpired()) {
				this.page.showDeleteDialog(detail);
			} else {
				EpaperJumpManager.jumpToCatalog(StringResourceIds.go_back, this.page.activity,
						this.page.selectedInfo, 0, -1);
			}
		}
	}
}
