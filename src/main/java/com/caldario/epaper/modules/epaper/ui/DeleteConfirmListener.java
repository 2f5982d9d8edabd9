/*
 * Confirms deletion of a service from the page's delete dialog. It marks the service deleted,
 * tells the user and stores the updated service list. It then applies the first entry of the
 * page's reloaded services, or none.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.caldario.epaper.StringResourceIds;
import com.caldario.epaper.modules.me.bean.ServiceDetail;
import com.caldario.epaper.util.PreferenceHelper;

import java.io.Serializable;
import java.util.List;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final ServiceDeleteHolder holder;

	DeleteConfirmListener(ServiceDeleteHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(DialogInterface dialog,
			int which) {
		this.holder.fragment.deleteDialog.dismiss();
		this.holder.detail.setDeleted(true);
		String typeName = this.holder.detail.getServiceTypeName();
		// An empty type name gets the generic message instead of one naming the service.
		this.holder.fragment.showToast(TextUtils.isEmpty(typeName) ? 
				this.holder.fragment.activity.getString(StringResourceIds.no_name_service_deleted) :
				this.holder.fragment.activity.getString(StringResourceIds.service_deleted,
						this.holder.detail.getServiceTypeName()));

		List<ServiceDetail> details = this.holder.fragment.epaperApp.getServiceList();
		if (details != null) {
			// indexOf finds the app's entry by equals, so the matching entry is marked deleted as
			// well as the holder's own object.
			int i = details.indexOf(this.holder.detail);
			if (i != -1 && i < details.size()) {
				details.get(i).setDeleted(true);
			}
		}
		// The list is saved even when it is null.
		PreferenceHelper.getInstance().saveObject("SHARE_KEY_SERVICE_DETAIL_LIST", (Serializable) details);
		this.holder.fragment.loadServices();
		// services is read only after loadServices has run; an empty list applies null.
		ServiceDetail detail = !this.holder.fragment.services.isEmpty() ? 
				this.holder.fragment.services.get(0) : null;
		this.holder.fragment.applyService(detail);
	}
}
