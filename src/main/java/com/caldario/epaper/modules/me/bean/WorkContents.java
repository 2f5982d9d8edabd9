/*
 * Describes one content of a work: its identifying ids, display fields, submission results, and
 * two client-side states (the download status and whether the row is expanded). Equality and hash
 * use only packageId, cId, versionId and parentVersionId. A copy with a different score, status or
 * isCheck therefore still equals the original, so contains and indexOf on a list match by those
 * four ids alone.
 */
package com.caldario.epaper.modules.me.bean;

import java.io.Serializable;
import java.util.Objects;

/**
 * One content of a work, equal by packageId, cId, versionId and parentVersionId.
 */
public class WorkContents implements Serializable {
	private static final long serialVersionUID = 1L;

	private String packageId;
	/** The catalog id. */
	private String cId;
	private String versionId;
	private String parentVersionId;
	private int moduleId;
	private String resourceName;
	private String resourceType;
	/** The resources chosen for the work. */
	private String checkedResource;
	/** A RequirementContent as JSON. */
	private String requirementContent;
	/** The URL of the submitted answer package. */
	private String doWorkPackageUrl;
	/**
	 * Above 0, WorkAdapter shows the score instead of the download state.
	 */
	private int submitCount;
	/** The best score. */
	private float actualScore;
	/** The package's download status, one of DownloadManager's STATUS_ values. */
	private int downloadStatus;
	/** Whether the row is open to show its buttons. */
	private boolean isCheck;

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

	public int getModuleId() {
		return moduleId;
	}

	public String getResourceName() {
		return resourceName;
	}

	public String getResourceType() {
		return resourceType;
	}

	public String getCheckedResource() {
		return checkedResource;
	}

	public String getRequirementContent() {
		return requirementContent;
	}

	public String getDoWorkPackageUrl() {
		return doWorkPackageUrl;
	}

	public void setDoWorkPackageUrl(String doWorkPackageUrl) {
		this.doWorkPackageUrl = doWorkPackageUrl;
	}

	public int getSubmitCount() {
		return submitCount;
	}

	public void setSubmitCount(int submitCount) {
		this.submitCount = submitCount;
	}

	public float getActualScore() {
		return actualScore;
	}

	public void setActualScore(float actualScore) {
		this.actualScore = actualScore;
	}

	public int getDownloadStatus() {
		return downloadStatus;
	}

	public void setDownloadStatus(int downloadStatus) {
		this.downloadStatus = downloadStatus;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setIsCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof WorkContents)) {
			return false;
		}
		WorkContents other = (WorkContents) o;
		// Objects.equals treats two nulls as equal; two contents with the same packageId and cId
		// and null version ids are equal.
		return Objects.equals(packageId, other.packageId)
				&& Objects.equals(cId, other.cId)
				&& Objects.equals(versionId, other.versionId)
				&& Objects.equals(parentVersionId, other.parentVersionId);
	}

	@Override
	public int hashCode() {
		// Hashes the same four fields as equals, so equal contents hash alike.
		return Objects.hash(packageId, cId, versionId, parentVersionId);
	}
}
