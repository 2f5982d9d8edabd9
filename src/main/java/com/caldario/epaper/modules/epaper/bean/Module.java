package com.caldario.epaper.modules.epaper.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 作业的一个模块：模块信息与其资源列表。
 */
public class Module implements Serializable {
	private static final long serialVersionUID = 1L;

	private ModuleInfo moduleInfo;
	private List<ModuleContent> resourceList;

	public ModuleInfo getModuleInfo() {
		return moduleInfo;
	}

	public void setModuleInfo(ModuleInfo moduleInfo) {
		this.moduleInfo = moduleInfo;
	}

	public List<ModuleContent> getResourceList() {
		return resourceList;
	}

	public void setResourceList(List<ModuleContent> resourceList) {
		this.resourceList = resourceList;
	}
}
