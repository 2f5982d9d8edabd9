/*
 * Builds the intents for screens reached from the Me tab and starts them. The app's own screens
 * are named by class and resolved in the calling activity's package; the others are implicit
 * intents matched by action. Each intent carries the caller's goBack under GO_BACK. Every method
 * except jumpToCache starts its screen for a result, so the caller's onActivityResult gets the
 * requestCode back.
 */
package com.caldario.epaper.modules.me.util;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;

import com.caldario.epaper.modules.me.ui.BuyServiceActivity;
import com.caldario.epaper.modules.me.ui.ChooseSchoolActivity;

/**
 * Navigation from the Me tab. The app's own screens open by class name, the others by action.
 */
public class MeJumpManager {

	public static final String CHOOSE_SCHOOL = ChooseSchoolActivity.class.getName();
	public static final String BUY_SERVICE = BuyServiceActivity.class.getName();

	/**
	 * Actions for the screens opened by action; each must match an activity's intent filter to
	 * open.
	 */
	public static final String ACTION_CACHE = "com.caldario.epaper.action.CACHE";
	public static final String ACTION_PERSONAL_INFO = "com.caldario.epaper.action.PERSONAL_INFO";
	public static final String ACTION_WORK_RECORD = "com.caldario.epaper.action.WORK_RECORD";
	public static final String ACTION_SETTING = "com.caldario.epaper.action.SETTING";
	public static final String ACTION_NEWSPAPER = "com.caldario.epaper.action.NEWSPAPER";
	public static final String ACTION_SERVICE_LIST = "com.caldario.epaper.action.SERVICE_LIST";

	public static void jumpToChooseSchool(int goBack, Activity activity, int type, int requestCode) {
		// setClassName(Context, String) takes the package from activity, so CHOOSE_SCHOOL must
		// name a class in this app.
		Intent intent = new Intent().setClassName(activity, CHOOSE_SCHOOL);
		intent.putExtra("GO_BACK", goBack);
		intent.putExtra("INTENT_FLAG_TYPE", type);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Started without a result, so no requestCode comes back.
	 */
	public static void jumpToCache(Activity activity, int goBack) {
		activity.startActivity(action(ACTION_CACHE, goBack));
	}

	public static void jumpToPersonalInfo(Activity activity, int goBack, int requestCode) {
		activity.startActivityForResult(action(ACTION_PERSONAL_INFO, goBack), requestCode);
	}

	/**
	 * type 0 opens the answer record, 1 the study record.
	 */
	public static void jumpToWorkRecord(int type, Activity activity, int goBack, int requestCode) {
		Intent intent = action(ACTION_WORK_RECORD, goBack);
		intent.putExtra("INTENT_FLAG_TYPE", type);
		activity.startActivityForResult(intent, requestCode);
	}

	public static void jumpToBuyService(Activity activity, int goBack, int serviceType, int requestCode) {
		activity.startActivityForResult(buyService(activity, goBack, serviceType), requestCode);
	}

	public static void jumpToSetting(Activity activity, int goBack, int requestCode) {
		activity.startActivityForResult(action(ACTION_SETTING, goBack), requestCode);
	}

	public static void jumpToNewspaper(int goBack, Activity activity, int requestCode) {
		activity.startActivityForResult(action(ACTION_NEWSPAPER, goBack), requestCode);
	}

	/**
	 * Started from fragment, so the result goes to its onActivityResult.
	 */
	public static void jumpToServiceList(int goBack, Activity activity, Fragment fragment, int requestCode) {
		fragment.startActivityForResult(action(ACTION_SERVICE_LIST, goBack), requestCode);
	}

	/**
	 * activity only supplies the package for the class name; fragment starts the intent, so the
	 * result reaches fragment.
	 */
	public static void jumpToServiceDetail(int goBack, Activity activity, Fragment fragment, int serviceType, int requestCode) {
		fragment.startActivityForResult(buyService(activity, goBack, serviceType), requestCode);
	}

	/**
	 * Shared by jumpToBuyService and jumpToServiceDetail, so both pages get the same extras;
	 * serviceType travels under INTENT_FLAG_ID.
	 */
	private static Intent buyService(Activity activity, int goBack, int serviceType) {
		Intent intent = new Intent().setClassName(activity, BUY_SERVICE);
		intent.putExtra("GO_BACK", goBack);
		intent.putExtra("INTENT_FLAG_ID", serviceType);
		return intent;
	}

	/**
	 * An implicit intent: if no installed activity declares this action, starting it throws
	 * ActivityNotFoundException.
	 */
	private static Intent action(String action, int goBack) {
		Intent intent = new Intent(action);
		intent.putExtra("GO_BACK", goBack);
		return intent;
	}
}
