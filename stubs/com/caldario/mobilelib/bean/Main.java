package com.caldario.mobilelib.bean;

import java.io.Serializable;

/**
 * Stand-in for the maker's shared library (mobilelib): the main.json a downloaded package
 * carries, read with Gson by EpaperApi.loadMain. Of it the app reads only the path of the
 * package's resource file.
 */
public class Main implements Serializable {

	private static final long serialVersionUID = 1L;

	private String resourcePath;

	public String getResourcePath() {
		return resourcePath;
	}
}
