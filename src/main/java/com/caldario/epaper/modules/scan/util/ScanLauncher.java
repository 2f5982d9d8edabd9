package com.caldario.epaper.modules.scan.util;

import android.app.Activity;
import android.content.Intent;

/**
 * The scan screen is not in this app, so it is opened by action.
 */
public class ScanLauncher {

	public static final String ACTION_SCAN = "com.caldario.epaper.action.SCAN";

	public static void startScan(Activity activity, int type, int position) {
		Intent intent = new Intent(ACTION_SCAN);
		intent.putExtra("INTENT_FLAG_TYPE", type);
		intent.putExtra("INTENT_FLAG_POSITION", position);
		activity.startActivity(intent);
	}
}
