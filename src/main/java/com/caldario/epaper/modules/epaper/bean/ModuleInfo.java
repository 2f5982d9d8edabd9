package com.caldario.epaper.modules.epaper.bean;

import java.io.Serializable;

public class ModuleInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 5 unit test, 10 read along, 15 listening and speaking test. */
	private int moduleId;
	/** Catalogue id. Nothing in this app reads it; it goes out in WorkNavigator's intents. */
	private String cId;

	public int getModuleId() {
		return moduleId;
	}

	public void setModuleId(int moduleId) {
		this.moduleId = moduleId;
	}

	public void setcId(String cId) {
		this.cId = cId;
	}
}
