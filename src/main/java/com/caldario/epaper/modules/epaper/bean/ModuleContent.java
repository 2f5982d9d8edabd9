/*
 * Holds one resource of a module as plain fields that Gson or the builders set. No equals is
 * defined, so two entries compare by identity, not by versionId.
 */
package com.caldario.epaper.modules.epaper.bean;

import java.io.Serializable;

/**
 * One resource of a module.
 */
public class ModuleContent implements Serializable {
	/**
	 * Kept fixed so that stored serialized copies still load after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	/** Under the resource directory, or absolute; BitmapUtils.getResourcePath takes both. */
	private String resourceFile;
	private String resourceName;
	private String resourceType;
	/**
	 * Both version ids are kept as strings and passed through as given; nothing here checks them.
	 */
	private String versionId;
	private String parentVersionId;

	public String getResourceFile() {
		return resourceFile;
	}

	public void setResourceFile(String resourceFile) {
		this.resourceFile = resourceFile;
	}

	public String getResourceName() {
		return resourceName;
	}

	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}

	public String getResourceType() {
		return resourceType;
	}

	public void setResourceType(String resourceType) {
		this.resourceType = resourceType;
	}

	public String getVersionId() {
		return versionId;
	}

	public void setVersionId(String versionId) {
		this.versionId = versionId;
	}

	public String getParentVersionId() {
		return parentVersionId;
	}

	public void setParentVersionId(String parentVersionId) {
		this.parentVersionId = parentVersionId;
	}
}
