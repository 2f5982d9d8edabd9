package com.caldario.epaper.modules.me.bean;

import java.io.Serializable;

/**
 * 学校。以学校 id 区分。
 */
public class SchoolDetail implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 学校 id */
	private int schoolId;
	/** 学校名称 */
	private String schoolName;

	public int getSchoolId() {
		return schoolId;
	}

	public String getSchoolName() {
		return schoolName;
	}

	/** 按schoolId判断是否同一项 */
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
		return schoolId;
	}
}
