package com.caldario.epaper.modules.evaluate.ui;

import android.content.DialogInterface;

/**
 * 确认退出：进度已保存，关闭页面。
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
