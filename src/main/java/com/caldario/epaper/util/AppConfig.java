package com.caldario.epaper.util;

/**
 * Server addresses, from system properties; without them the API server is on this machine.
 */
public final class AppConfig {

	private static final String KEY_BASE_URL = "epaper.api.url";

	private static final String KEY_UPGRADE_URL = "epaper.upgrade.url";

	private static final String DEFAULT_BASE_URL = "http://127.0.0.1:8080/";

	/** Ends in "/", so an action's path can be appended. */
	public static String getBaseUrl() {
		return System.getProperty(KEY_BASE_URL, DEFAULT_BASE_URL);
	}

	/** By default the API server's "upgrade". */
	public static String getUpgradeUrl() {
		return System.getProperty(KEY_UPGRADE_URL, getBaseUrl() + "upgrade");
	}
}
