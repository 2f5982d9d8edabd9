package com.caldario.epaper.modules.epaper.util;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;

import com.caldario.epaper.modules.epaper.bean.EpaperInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Bookcase navigation. The catalogue and edit books screens are not in this app, so they are opened
 * by action.
 */
public class EpaperJumpManager {

	public static final String ACTION_CATALOG = "com.caldario.epaper.action.CATALOG";
	public static final String ACTION_EDIT_BOOKS = "com.caldario.epaper.action.EDIT_BOOKS";

	public static void jumpToCatalog(int goBack, Activity activity, EpaperInfo info, int type, int position) {
		Intent intent = new Intent(ACTION_CATALOG);
		intent.putExtra("GO_BACK", goBack);
		intent.putExtra("INTENT_FLAG_OBJ", info);
		intent.putExtra("INTENT_FLAG_TYPE", type);
		intent.putExtra("INTENT_FLAG_POSITION", position);
		activity.startActivity(intent);
	}

	/**
	 * The screen gets a copy of books as INTENT_FLAG_OBJ_LIST; its result comes back to fragment.
	 */
	public static void jumpToEditBooks(int goBack, Activity activity, Fragment fragment, List<EpaperInfo> books, int requestCode) {
		Intent intent = new Intent(ACTION_EDIT_BOOKS);
		intent.putExtra("GO_BACK", goBack);
		intent.putExtra("INTENT_FLAG_OBJ_LIST", new ArrayList<EpaperInfo>(books));
		fragment.startActivityForResult(intent, requestCode);
	}
}
