package com.caldario.epaper.util;

import android.app.Activity;
import android.widget.Toast;

import com.caldario.epaper.StringResourceIds;
import com.caldario.epaper.application.EApplication;

/**
 * What an unauthorised answer (an expired sign-in) leads to.
 */
public final class AuthHelper {

	/** The remembered user is dropped, so the next look-up asks the sign-in service again. */
	public static void handleAuthFailure(Activity activity) {
		if (activity == null) {
			return;
		}
		Toast.makeText(activity, StringResourceIds.token_expire, Toast.LENGTH_LONG).show();
		((EApplication) activity.getApplication()).setUserInfo(null);
	}
}
