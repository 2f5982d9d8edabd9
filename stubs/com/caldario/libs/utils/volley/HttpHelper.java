package com.caldario.libs.utils.volley;

import java.util.Map;

/**
 * Stand-in for the maker's shared library (libs): URL building for the app's requests.
 */
public final class HttpHelper {

	/**
	 * The URL with "key=value" pairs appended after "?" (or "&" when it already has a query).
	 * Values go in as given, unencoded, so a "%s" placeholder survives for a later format.
	 */
	public static String concatUrl(Map<String, String> params, String url) {
		if (params == null || params.isEmpty()) {
			return url;
		}
		StringBuilder builder = new StringBuilder(url);
		char separator = url.indexOf('?') >= 0 ? '&' : '?';
		for (Map.Entry<String, String> entry : params.entrySet()) {
			builder.append(separator).append(entry.getKey()).append('=').append(entry.getValue());
			separator = '&';
		}
		return builder.toString();
	}

	/** The verify info as a query to append to a URL without one: "?userid=..&clientid=..". */
	public static String getVerifyStr(VerifyInfo verifyInfo) {
		return verifyInfo == null ? "" : concatUrl(verifyInfo.toParams(), "");
	}
}
