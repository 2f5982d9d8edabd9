/*
 * Holds a class name and grade id; there are no setters, and the fields are only read.
 */
package com.caldario.epaper.modules.me.bean;

import java.io.Serializable;

/**
 * A class the user is in.
 */
public class Clazz implements Serializable {
	private static final long serialVersionUID = 1L;

	private String className;
	private int gradeId;

	public String getClassName() {
		return className;
	}

	public int getGradeId() {
		return gradeId;
	}
}
