package com.caldario.epaper.modules.epaper.ui;

import android.app.Dialog;
import android.view.View;

/**
 * Tapping the title of the service dialog closes the dialog.
 */
class ServiceTitleClickListener implements View.OnClickListener {
	final Dialog dialog;

	ServiceTitleClickListener(BookcaseFragment page, Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
