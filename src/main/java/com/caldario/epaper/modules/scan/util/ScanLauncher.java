package com.caldario.epaper.modules.scan.util;

import android.app.Activity;
import android.content.Intent;

/**
 * 打开扫一扫页面（不在本应用中，按 action 打开）。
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
