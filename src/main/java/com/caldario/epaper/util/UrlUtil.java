package com.caldario.epaper.util;

/**
 * 地址工具。
 */
public final class UrlUtil {

	private UrlUtil() {
	}

	/**
	 * 地址中最后一个 “/” 之后、“?” 或 “#” 之前的部分，如 http://h/a/b.zip?x=1 得 b.zip。
	 * 地址为 null 时返回 null。
	 */
	public static String getFileName(String url) {
		if (url == null) {
			return null;
		}
		String path = url;
		int end = path.indexOf('?');
		if (end != -1) {
			path = path.substring(0, end);
		}
		end = path.indexOf('#');
		if (end != -1) {
			path = path.substring(0, end);
		}
		return path.substring(path.lastIndexOf('/') + 1);
	}
}
