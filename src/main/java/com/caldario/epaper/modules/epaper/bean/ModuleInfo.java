package com.caldario.epaper.modules.epaper.bean;

import java.io.Serializable;

/**
 * 模块信息。
 */
public class ModuleInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 模块 id：5 单元测试，10 同步跟读，15 听说测试 */
	private int moduleId;
	/** 目录 id */
	private String cId;

	public int getModuleId() {
		return moduleId;
	}

	public void setModuleId(int moduleId) {
		this.moduleId = moduleId;
	}

	public String getcId() {
		return cId;
	}

	public void setcId(String cId) {
		this.cId = cId;
	}
}
