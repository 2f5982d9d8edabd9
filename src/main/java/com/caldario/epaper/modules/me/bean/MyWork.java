/*
 * Holds a work's id, service type, deletion flag and contents. Equality and hash use workId alone,
 * so two instances with the same id count as one in lists and sets even when their contents
 * differ.
 */
package com.caldario.epaper.modules.me.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * A work and its contents, equal by workId.
 */
public class MyWork implements Serializable {
	private static final long serialVersionUID = 1L;

	private String workId;
	private int serviceType;
	/** 1 when the work was deleted. */
	private int isDel;
	/**
	 * May be null; WorkAdapter then shows the work with no children.
	 */
	private List<WorkContents> workContents;

	public String getWorkId() {
		return workId;
	}

	public void setWorkId(String workId) {
		this.workId = workId;
	}

	public int getServiceType() {
		return serviceType;
	}

	public int getIsDel() {
		return isDel;
	}

	public List<WorkContents> getWorkContents() {
		return workContents;
	}

	public void setWorkContents(List<WorkContents> workContents) {
		this.workContents = workContents;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof MyWork)) {
			return false;
		}
		MyWork other = (MyWork) o;
		// Two works with null ids are equal.
		return Objects.equals(workId, other.workId);
	}

	@Override
	public int hashCode() {
		return Objects.hash(workId);
	}
}
