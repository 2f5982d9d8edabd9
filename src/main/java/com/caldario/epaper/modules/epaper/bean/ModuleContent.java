package com.caldario.epaper.modules.epaper.bean;

import java.io.Serializable;

/**
 * 模块中的一项资源。
 */
public class ModuleContent implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 资源文件（相对资源目录的路径） */
	private String resourceFile;
	/** 资源名称 */
	private String resourceName;
	/** 资源类型 */
	private String resourceType;
	/** 资源版本 id */
	private String versionId;
	/** 上级资源版本 id */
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
