package com.caldario.mobilelib.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.android.volley.VolleyError;
import com.caldario.libs.utils.volley.HttpRequest;
import com.caldario.mobilelib.callback.BaseCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the maker's shared library (mobilelib): checks for a newer version of the app.
 * It fetches the upgrade URL, which answers a JSON object
 * {@code {"versionCode": 2, "versionName": "1.1", "url": "...", "description": "..."}}, compares
 * its versionCode with the installed app's and tells the callback on the main thread:
 * {@code success(UpgradeInfo)} when the server has a newer version, {@code failed(0, UpgradeInfo)}
 * when the app is up to date, {@code failed(error)} when the check itself failed.
 */
public class UpgradeHelper {

	/** The version the upgrade URL describes. */
	public static class UpgradeInfo {
		public final int versionCode;
		public final String versionName;
		public final String url;
		public final String description;

		UpgradeInfo(JSONObject json) {
			versionCode = json.optInt("versionCode");
			versionName = json.optString("versionName");
			url = json.optString("url");
			description = json.optString("description");
		}
	}

	private final Context context;

	private final String url;

	private final BaseCallBack callback;

	public UpgradeHelper(Context context, String url, BaseCallBack callback) {
		this.context = context.getApplicationContext();
		this.url = url;
		this.callback = callback;
	}

	/**
	 * Runs the check. A silent check (the automatic one at start) tells the callback only of a
	 * newer version.
	 */
	public void checkUpgrade(final boolean silent) {
		HttpRequest.get(url, null, new HttpRequest.ResponseListener() {
			@Override
			public void onResponse(String response) {
				UpgradeInfo info;
				try {
					info = new UpgradeInfo(new JSONObject(response));
				} catch (JSONException e) {
					onError(new VolleyError(e));
					return;
				}
				if (info.versionCode > installedVersion()) {
					callback.success(info);
				} else if (!silent) {
					callback.failed(0, info);
				}
			}

			@Override
			public void onError(VolleyError error) {
				if (!silent) {
					callback.failed(error);
				}
			}
		});
	}

	private int installedVersion() {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}
