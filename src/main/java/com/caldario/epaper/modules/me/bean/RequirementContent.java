package com.caldario.epaper.modules.me.bean;

import java.io.Serializable;

/**
 * What a work requires of the student.
 */
public class RequirementContent implements Serializable {
	private static final long serialVersionUID = 1L;

	/** The speaking mode: 1, 2 or 3. */
	private int speekingtype;
	/** How many times to repeat after the recording. */
	private int readtimes;

	public int getSpeekingtype() {
		return speekingtype;
	}

	public int getReadtimes() {
		return readtimes;
	}
}
