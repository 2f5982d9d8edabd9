package com.caldario.epaper.modules.epaper.ui;

import android.app.Dialog;
import android.view.View;

/**
 * 提示上的“我知道了”：关掉提示。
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
