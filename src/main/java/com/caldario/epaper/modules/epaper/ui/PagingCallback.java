/*
 * Receives the result of a paged paper request made with the page's current items. It updates the
 * page on success, on errors that carry a code and on other failures.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.view.View;

import com.caldario.epaper.MipmapResourceIds;
import com.caldario.epaper.StringResourceIds;
import com.caldario.epaper.modules.epaper.bean.BasePaging;
import com.caldario.epaper.modules.epaper.bean.EpaperInfo;
import com.caldario.libs.utils.NetworkUtils;
import com.caldario.mobilelib.listener.BaseCallback;

import java.util.ArrayList;
import java.util.List;

class PagingCallback extends BaseCallback {
	final BookcaseFragment page;
	final List<EpaperInfo> items;

	PagingCallback(BookcaseFragment page,
			List<EpaperInfo> items) {
		this.page = page;
		this.items = items;
	}

	@Override
	public void failed(int errorCode, Object data) {
		this.page.showError(String.valueOf(data));
		this.page.showEmptyState(this.page.epaperApp.getCurrentService() == null);
		this.page.hideLoading();
	}

	@Override
	public void failed(Object data) {
		// Loading is hidden first. The no-network view replaces the content only when offline with
		// nothing listed, otherwise the list stays. Its button becomes load_retry, which
		// ShoppingClickListener treats as a reload.
		this.page.hideLoading();
		if (!NetworkUtils.isOnline() && (this.items == null || this.items.isEmpty())) {
			this.page.resetSelected();
			this.page.titleLayout.setVisibility(View.VISIBLE);
			this.page.tipText.setHint(StringResourceIds.connect_disable);
			this.page.tipText.setCompoundDrawablesWithIntrinsicBounds(
					0, MipmapResourceIds.ic_no_network, 0, 0);
			this.page.tipButton.setText(StringResourceIds.load_retry);
			this.page.noDataView.setVisibility(View.VISIBLE);
			this.page.contentLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void success(Object data) {
		// data must be a BasePaging whose page list is an ArrayList, or the casts throw.
		ArrayList arrayList = (ArrayList) ((BasePaging) data).getPageList();
		this.page.applyEpapers(this.items, arrayList, true);
	}
}
