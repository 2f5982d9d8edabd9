package com.caldario.epaper.modules.evaluate.ui;

import android.view.View;

/**
 * 标题栏的返回与返回键相同。
 */
class BackListener implements View.OnClickListener {
	final WordReadActivity activity;

	BackListener(WordReadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.goBack();
	}
}
