package com.caldario.epaper.modules.me.bean;

import java.io.Serializable;

/**
 * 作业要求。
 */
public class RequirementContent implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 说的方式：1、2、3 */
	private int speekingtype;
	/** 跟读次数 */
	private int readtimes;

	public int getSpeekingtype() {
		return speekingtype;
	}

	public int getReadtimes() {
		return readtimes;
	}
}
