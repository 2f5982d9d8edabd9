package com.caldario.epaper.util.download;

import java.io.Serializable;
import java.util.Objects;

/**
 * One package's download, told apart by package id and class id. The package name, cover, class
 * name, file size and the local mark that callers set are not kept: nothing reads them.
 */
public class DownloadInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String packageId;
	/** getcId and getClassId both read it. */
	private String cId;
	private String url;
	private String fileName;
	private String savePath;
	/** getStatus and getDownloadStatus both read it. */
	private int status;
	/** 1 for a resource package. */
	private int type;

	public String getPackageId() {
		return packageId;
	}

	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}

	public void setPackageName(String packageName) {
	}

	public void setCover(String cover) {
	}

	public String getcId() {
		return cId;
	}

	public void setcId(String cId) {
		this.cId = cId;
	}

	public String getClassId() {
		return cId;
	}

	public void setClassId(String classId) {
		this.cId = classId;
	}

	public void setClassName(String className) {
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setFileSize(String fileSize) {
	}

	public String getSavePath() {
		return savePath;
	}

	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}

	public int getStatus() {
		return status;
	}

	public int getDownloadStatus() {
		return status;
	}

	public void setDownloadStatus(int status) {
		this.status = status;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setLocal(boolean local) {
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof DownloadInfo)) {
			return false;
		}
		DownloadInfo other = (DownloadInfo) o;
		return Objects.equals(packageId, other.packageId)
				&& Objects.equals(cId, other.cId);
	}

	@Override
	public int hashCode() {
		return Objects.hash(packageId, cId);
	}
}
