/*
 * Opens the service detail screen for the tapped row's service type, passing the adapter's
 * activity and fragment, the go_back label and the constant 103.
 */
package com.caldario.epaper.modules.epaper.adapter;

import android.view.View;

import com.caldario.epaper.StringResourceIds;
import com.caldario.epaper.modules.me.bean.ServiceDetail;
import com.caldario.epaper.modules.me.util.MeJumpManager;

class ServiceClickListener implements View.OnClickListener {
	final ServiceAdapter2 adapter;
	final ServiceDetail detail;

	ServiceClickListener(ServiceAdapter2 adapter, ServiceDetail detail) {
		this.adapter = adapter;
		this.detail = detail;
	}

	@Override
	public void onClick(View view) {
		MeJumpManager.jumpToServiceDetail(StringResourceIds.go_back, this.adapter.activity, this.adapter.fragment, this.detail.getServiceType(), 103);
	}
}
