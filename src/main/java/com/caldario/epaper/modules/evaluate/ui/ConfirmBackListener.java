package com.caldario.epaper.modules.evaluate.ui;

import android.content.DialogInterface;

/**
 * Leaving is confirmed; the progress is already saved, so the screen just closes.
 */
class ConfirmBackListener implements DialogInterface.OnClickListener {
	final WordReadActivity activity;

	ConfirmBackListener(WordReadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
