package com.caldario.epaper.modules.evaluate.ui;

import android.view.View;

/**
 * The title bar's back does what the back key does.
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
