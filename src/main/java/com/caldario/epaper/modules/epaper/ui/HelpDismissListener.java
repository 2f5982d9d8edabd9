package com.caldario.epaper.modules.epaper.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.ImageView;

import com.caldario.libs.utils.CWSys;

/**
 * Once the tip is closed it is marked as seen under preferenceKey, which carries the user id, so
 * that user never gets it again; its image is let go.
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
