package com.caldario.epaper.modules.epaper.ui;

import android.content.DialogInterface;
import android.view.View;

class DismissListener implements DialogInterface.OnDismissListener {
	final BookcaseFragment page;

	DismissListener(BookcaseFragment page) {
		this.page = page;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Clearing the flag lets the service dialog be shown again. The title hidden while it was
		// open comes back.
		this.page.serviceDialogShown = false;
		this.page.titleText.setVisibility(View.VISIBLE);
	}
}
