package com.caldario.epaper.modules.epaper.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.ImageView;

import com.caldario.libs.utils.CWSys;

/**
 * 提示关掉后记下该用户已看过（不再提示），并放掉提示图。
 */
class HelpDismissListener implements DialogInterface.OnDismissListener {
	final ImageView tipImage;
	final String preferenceKey;

	HelpDismissListener(BookcaseFragment page, ImageView tipImage, Dialog dialog,
			String preferenceKey) {
		this.tipImage = tipImage;
		this.preferenceKey = preferenceKey;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		CWSys.setSharedBoolean(preferenceKey, false);
		tipImage.setImageDrawable(null);
	}
}
