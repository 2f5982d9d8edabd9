package com.caldario.epaper.util;

/**
 * 服务器地址。取自系统属性，未设置时指向本机。
 */
public final class AppConfig {

	/** 接口服务器地址的设置项，值以 “/” 结尾 */
	public static final String KEY_BASE_URL = "epaper.api.url";

	/** 升级检查地址的设置项 */
	public static final String KEY_UPGRADE_URL = "epaper.upgrade.url";

	private static final String DEFAULT_BASE_URL = "http://127.0.0.1:8080/";

	private AppConfig() {
	}

	/** 接口服务器地址，以 “/” 结尾，如 http://127.0.0.1:8080/ */
	public static String getBaseUrl() {
		return System.getProperty(KEY_BASE_URL, DEFAULT_BASE_URL);
	}

	/** 升级检查地址，默认是接口服务器的 upgrade */
	public static String getUpgradeUrl() {
		return System.getProperty(KEY_UPGRADE_URL, getBaseUrl() + "upgrade");
	}
}
