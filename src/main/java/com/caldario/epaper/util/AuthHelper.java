package com.caldario.epaper.util;

import android.app.Activity;
import android.widget.Toast;

import com.caldario.epaper.StringResourceIds;
import com.caldario.epaper.application.EApplication;

/**
 * 接口答复未授权（登录已过期）时的处理。
 */
public final class AuthHelper {

	private AuthHelper() {
	}

	/**
	 * 提示登录已过期，并丢掉记住的用户；下次取用户时重新向登录服务要。
	 */
	public static void handleAuthFailure(Activity activity) {
		if (activity == null) {
			return;
		}
		Toast.makeText(activity, StringResourceIds.token_expire, Toast.LENGTH_LONG).show();
		((EApplication) activity.getApplication()).setUserInfo(null);
	}
}
