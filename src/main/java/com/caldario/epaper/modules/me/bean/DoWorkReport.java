package com.caldario.epaper.modules.me.bean;

import java.io.Serializable;

/**
 * Work statistics of one module.
 */
public class DoWorkReport implements Serializable {
	private static final long serialVersionUID = 1L;

	private int moduleId;
	private int workCount;
	/** Total time spent, in seconds. */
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
