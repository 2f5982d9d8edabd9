/*
 * Holds a school's id and name. Equality uses schoolId alone, which lets SchoolAdapter check the
 * selected school even when it is a different instance.
 */
package com.caldario.epaper.modules.me.bean;

import java.io.Serializable;

/**
 * A school, equal by schoolId.
 */
public class SchoolDetail implements Serializable {
	private static final long serialVersionUID = 1L;

	private int schoolId;
	private String schoolName;

	public int getSchoolId() {
		return schoolId;
	}

	public String getSchoolName() {
		return schoolName;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof SchoolDetail)) {
			return false;
		}
		SchoolDetail other = (SchoolDetail) o;
		return schoolId == other.schoolId;
	}

	@Override
	public int hashCode() {
		// The id itself is the hash, which is consistent with equals.
		return schoolId;
	}
}
