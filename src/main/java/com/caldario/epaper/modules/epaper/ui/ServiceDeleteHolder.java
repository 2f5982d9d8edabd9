/*
 * On each tap a fresh ConfirmDialog is built on the fragment's activity. Cancel gets no listener.
 * Confirm gets a DeleteConfirmListener made from this holder, so the fragment and the expired
 * service's detail both reach it through the holder's two fields.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.view.View;

import com.caldario.epaper.StringResourceIds;
import com.caldario.epaper.modules.me.bean.ServiceDetail;
import com.caldario.mobilelib.widget.ConfirmDialog;

/**
 * Delete in the expired service dialog asks first; DeleteConfirmListener does the deleting.
 */
class ServiceDeleteHolder implements View.OnClickListener {
	final BookcaseFragment fragment;
	final ServiceDetail detail;

	ServiceDeleteHolder(BookcaseFragment fragment, ServiceDetail detail) {
		this.fragment = fragment;
		this.detail = detail;
	}

	@Override
	public void onClick(View view) {
		ConfirmDialog dialog = new ConfirmDialog(fragment.activity);
		dialog.setMessageId(StringResourceIds.confirm_delete_service);
		dialog.setNegativeButton(StringResourceIds.cancel, null);
		dialog.setPositiveButton(StringResourceIds.confirm, new DeleteConfirmListener(this));
		dialog.show();
	}
}
