package com.caldario.epaper.modules.me.bean;

import java.io.Serializable;

/**
 * 某一模块的作业统计。
 */
public class DoWorkReport implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 模块 id */
	private int moduleId;
	/** 作业次数 */
	private int workCount;
	/** 总用时（秒） */
	private int workLong;

	public int getModuleId() {
		return moduleId;
	}

	public int getWorkCount() {
		return workCount;
	}

	public int getWorkLong() {
		return workLong;
	}
}
