package com.caldario.epaper.modules.epaper.ui;

import android.view.View;

import com.caldario.epaper.StringResourceIds;
import com.caldario.epaper.modules.me.bean.ServiceDetail;
import com.caldario.epaper.modules.me.util.MeJumpManager;

/**
 * 过期服务框里的开通/续费：打开该服务的购买页，回来时（104）关掉过期框并重新加载。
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
