package com.caldario.mobilelib.bean;

import java.io.Serializable;

/**
 * Stand-in for the maker's shared library (mobilelib): the description a downloaded package
 * carries in its main.json (read with Gson by EpaperApi.loadMain): the package id, its name and
 * version, and the path of its resource file inside the package.
 */
public class Main implements Serializable {

	private static final long serialVersionUID = 1L;

	private String packageId;

	private String name;

	private String version;

	private String resourcePath;

	public String getPackageId() {
		return packageId;
	}

	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getResourcePath() {
		return resourcePath;
	}

	public void setResourcePath(String resourcePath) {
		this.resourcePath = resourcePath;
	}
}
