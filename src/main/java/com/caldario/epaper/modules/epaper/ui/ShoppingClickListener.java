/*
 * Acts on the tip button according to its current label. The shopping label opens the service
 * list. Any other label, such as load_retry, requests the school's newspapers again.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.view.View;

import com.caldario.epaper.StringResourceIds;
import com.caldario.epaper.modules.me.bean.SchoolDetail;
import com.caldario.epaper.modules.me.util.MeJumpManager;

class ShoppingClickListener implements View.OnClickListener {
	final BookcaseFragment page;

	ShoppingClickListener(BookcaseFragment page) {
		this.page = page;
	}

	@Override
	public void onClick(View view) {
		if (this.page.activity.getString(StringResourceIds.to_go_shopping).equals(this.page.tipButton.getText().toString())) {
			MeJumpManager.jumpToServiceList(StringResourceIds.go_back, this.page.activity, this.page, 100);
		} else {
			SchoolDetail detail = this.page.epaperApp.getSchoolDetail();
			// Without a school detail the request uses school id 0.
			int schoolId = detail == null ? 0 : detail.getSchoolId();
			this.page.requestNewspapers(schoolId, null);
		}
	}
}
