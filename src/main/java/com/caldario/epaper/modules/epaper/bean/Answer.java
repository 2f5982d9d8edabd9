package com.caldario.epaper.modules.epaper.bean;

import java.io.Serializable;

/**
 * The outcome of an attempt at one resource. BaseSpeechActivity posts it on the EventBus for
 * MainActivity and MyWorkFragment; StudyRecordDB reads stored ones back from JSON.
 */
public class Answer implements Serializable {
	private static final long serialVersionUID = 1L;

	private String workId;
	private String packageId;
	/** The catalogue entry within the package. */
	private String cId;
	private String versionId;
	private String parentVersionId;
	/** The submitted answer package; only Gson fills it, from stored JSON. */
	private String doWorkPackageUrl;
	/** 100 submitted before, 101 submitted just now; only Gson fills it, from stored JSON. */
	private int submitStatus;
	private float actualScore;
	/** Seconds spent. The speech controllers set it; nothing in this app reads it. */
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

	public int getSubmitStatus() {
		return submitStatus;
	}

	public float getActualScore() {
		return actualScore;
	}

	public void setActualScore(float actualScore) {
		this.actualScore = actualScore;
	}

	public void setWorkLong(long workLong) {
		this.workLong = workLong;
	}
}
