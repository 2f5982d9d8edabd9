package com.caldario.epaper.modules.epaper.bean;

import java.io.Serializable;

/**
 * 一次作答的结果：所属作业、资源、提交状态与得分，经事件总线通知各页面。
 */
public class Answer implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 作业 id */
	private String workId;
	/** 资源包 id */
	private String packageId;
	/** 资源包下的目录 id */
	private String cId;
	/** 资源版本 id */
	private String versionId;
	/** 上级资源版本 id */
	private String parentVersionId;
	/** 提交的作答包地址 */
	private String doWorkPackageUrl;
	/** 提交状态，100 为已提交，101 为本次新提交 */
	private int submitStatus;
	/** 得分 */
	private float actualScore;
	/** 用时（秒） */
	private long workLong;

	public String getWorkId() {
		return workId;
	}

	public void setWorkId(String workId) {
		this.workId = workId;
	}

	public String getPackageId() {
		return packageId;
	}

	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}

	public String getcId() {
		return cId;
	}

	public void setcId(String cId) {
		this.cId = cId;
	}

	public String getVersionId() {
		return versionId;
	}

	public void setVersionId(String versionId) {
		this.versionId = versionId;
	}

	public String getParentVersionId() {
		return parentVersionId;
	}

	public void setParentVersionId(String parentVersionId) {
		this.parentVersionId = parentVersionId;
	}

	public String getDoWorkPackageUrl() {
		return doWorkPackageUrl;
	}

	public void setDoWorkPackageUrl(String doWorkPackageUrl) {
		this.doWorkPackageUrl = doWorkPackageUrl;
	}

	public int getSubmitStatus() {
		return submitStatus;
	}

	public void setSubmitStatus(int submitStatus) {
		this.submitStatus = submitStatus;
	}

	public float getActualScore() {
		return actualScore;
	}

	public void setActualScore(float actualScore) {
		this.actualScore = actualScore;
	}

	public long getWorkLong() {
		return workLong;
	}

	public void setWorkLong(long workLong) {
		this.workLong = workLong;
	}
}
