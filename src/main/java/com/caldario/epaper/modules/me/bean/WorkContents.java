package com.caldario.epaper.modules.me.bean;

import java.io.Serializable;
import java.util.Objects;

/**
 * 作业中的一项内容。以资源包、目录、版本与上级版本四个 id 区分。
 */
public class WorkContents implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 资源包 id */
	private String packageId;
	/** 目录 id */
	private String cId;
	/** 资源版本 id */
	private String versionId;
	/** 上级资源版本 id */
	private String parentVersionId;
	/** 模块 id */
	private int moduleId;
	/** 资源名称 */
	private String resourceName;
	/** 资源类型 */
	private String resourceType;
	/** 选定的资源 */
	private String checkedResource;
	/** 作业要求（JSON） */
	private String requirementContent;
	/** 提交的作答包地址 */
	private String doWorkPackageUrl;
	/** 提交次数 */
	private int submitCount;
	/** 最高得分 */
	private float actualScore;
	/** 资源包下载状态 */
	private int downloadStatus;
	/** 是否展开查看 */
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

	/** 按packageId、cId、versionId、parentVersionId判断是否同一项 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof WorkContents)) {
			return false;
		}
		WorkContents other = (WorkContents) o;
		return Objects.equals(packageId, other.packageId)
				&& Objects.equals(cId, other.cId)
				&& Objects.equals(versionId, other.versionId)
				&& Objects.equals(parentVersionId, other.parentVersionId);
	}

	@Override
	public int hashCode() {
		return Objects.hash(packageId, cId, versionId, parentVersionId);
	}
}
