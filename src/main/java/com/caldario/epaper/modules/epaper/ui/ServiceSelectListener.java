/*
 * Handles a pick in the service dialog. A position within the page's services applies that
 * service. Any later position, such as the adapter's trailing add row, opens the service list with
 * the constant 100.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.app.Dialog;
import android.view.View;

import com.caldario.epaper.StringResourceIds;
import com.caldario.epaper.modules.epaper.adapter.OnServiceSelectListener;
import com.caldario.epaper.modules.me.bean.ServiceDetail;
import com.caldario.epaper.modules.me.util.MeJumpManager;
import com.caldario.epaper.util.PreferenceHelper;

class ServiceSelectListener implements OnServiceSelectListener {
	final BookcaseFragment page;
	final Dialog dialog;

	ServiceSelectListener(BookcaseFragment page, Dialog dialog) {
		this.page = page;
		this.dialog = dialog;
	}

	@Override
	public void onItemSelected(View parent, int position) {
		if (position < this.page.services.size()) {
			// The dialog is closed before the chosen service is applied.
			this.dialog.dismiss();
			ServiceDetail detail = this.page.services.get(position);
			// True when the chosen type differs from the current service. Only then does the
			// gallery return to its first item.
			boolean serviceChanged = this.page.epaperApp.getCurrentService() == null ||
					this.page.epaperApp.getCurrentService().getServiceType() != detail.getServiceType();
			// serviceChanged is computed before this call, so it compares against the service
			// current before the pick.
			this.page.applyService(detail);
			if (serviceChanged) {
				this.page.gallery.setSelection(0);
			}
			// The chosen detail is saved under its own key, apart from the list key used when
			// deleting.
			PreferenceHelper.getInstance().saveObject("SHARE_KEY_SERVICE_DETAIL", detail);
			// An expired pick is still applied and saved before the delete dialog appears.
			if (detail != null && detail.isbExpired()) {
				this.page.showDeleteDialog(detail);
			}
		} else {
			MeJumpManager.jumpToServiceList(StringResourceIds.go_back, this.page.activity, this.page, 100);
		}
	}
}
