package com.caldario.epaper.modules.me.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * 一份作业及其各项内容。以作业 id 区分。
 */
public class MyWork implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 作业 id */
	private String workId;
	/** 所属服务类型 */
	private int serviceType;
	/** 1 为已删除 */
	private int isDel;
	/** 作业内容 */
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

	/** 按workId判断是否同一项 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof MyWork)) {
			return false;
		}
		MyWork other = (MyWork) o;
		return Objects.equals(workId, other.workId);
	}

	@Override
	public int hashCode() {
		return Objects.hash(workId);
	}
}
