package com.caldario.epaper.modules.epaper.ui;

import android.app.Dialog;
import android.view.View;

/**
 * 点服务选择框里的标题：收起选择框。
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
