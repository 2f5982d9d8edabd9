package com.caldario.epaper.modules.epaper.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A module of a work: its info and its resources. Read from a package's module file, or built for
 * a single resource by MyWorkFragment and AudioListCallback.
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
