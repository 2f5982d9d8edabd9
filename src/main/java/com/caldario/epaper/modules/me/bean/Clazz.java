package com.caldario.epaper.modules.me.bean;

import java.io.Serializable;

/**
 * 用户所在的班级。
 */
public class Clazz implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 班级名称 */
	private String className;
	/** 年级 */
	private int gradeId;

	public String getClassName() {
		return className;
	}

	public int getGradeId() {
		return gradeId;
	}
}
