package com.caldario.epaper.modules.me.util;

import android.app.Activity;
import android.content.Intent;

/**
 * Navigation from the works tab. The download list and the class choice are not in this app, so
 * they open by action.
 */
public class MeNavigator {

	public static final String ACTION_DOWNLOAD_LIST = "com.caldario.epaper.action.DOWNLOAD_LIST";
	public static final String ACTION_CLASS_SELECT = "com.caldario.epaper.action.CLASS_SELECT";

	public static void openDownloadList(Activity activity, int goBack) {
		Intent intent = new Intent(ACTION_DOWNLOAD_LIST);
		intent.putExtra("GO_BACK", goBack);
		activity.startActivity(intent);
	}

	public static void openClassSelect(int goBack, Activity activity, int type, int position) {
		Intent intent = new Intent(ACTION_CLASS_SELECT);
		intent.putExtra("GO_BACK", goBack);
		intent.putExtra("INTENT_FLAG_TYPE", type);
		intent.putExtra("INTENT_FLAG_POSITION", position);
		activity.startActivity(intent);
	}
}
