package com.caldario.epaper.modules.epaper.ui;

import android.view.View;

import com.caldario.epaper.StringResourceIds;
import com.caldario.epaper.modules.me.bean.ServiceDetail;
import com.caldario.epaper.modules.me.util.MeJumpManager;

/**
 * Open or renew in the expired service dialog opens that service's buy screen. Its result comes
 * back under 104, where BookcaseFragment closes the dialog and reloads.
 */
class ServiceBuyClickListener implements View.OnClickListener {
	final BookcaseFragment page;
	final ServiceDetail detail;

	ServiceBuyClickListener(BookcaseFragment page, ServiceDetail detail) {
		this.page = page;
		this.detail = detail;
	}

	@Override
	public void onClick(View view) {
		MeJumpManager.jumpToServiceDetail(StringResourceIds.go_back, page.activity, page,
				detail.getServiceType(), 104);
	}
}
