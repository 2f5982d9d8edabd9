package com.caldario.epaper.modules.epaper.ui;

import android.app.Dialog;
import android.view.View;

/**
 * The tip's i know button closes it; HelpDismissListener does the rest.
 */
class HelpKnowClickListener implements View.OnClickListener {
	final Dialog dialog;

	HelpKnowClickListener(BookcaseFragment page, Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
