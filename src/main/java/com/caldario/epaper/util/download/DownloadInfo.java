package com.caldario.epaper.util.download;

import java.io.Serializable;
import java.util.Objects;

/**
 * 一个资源包的下载任务。以资源包 id 和目录（班级）id 区分。
 */
public class DownloadInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 资源包 id */
	private String packageId;
	/** 资源包名称 */
	private String packageName;
	/** 封面地址 */
	private String cover;
	/** 目录 id，getcId 与 getClassId 读的都是它 */
	private String cId;
	/** 目录名称 */
	private String className;
	/** 下载地址 */
	private String url;
	/** 保存的文件名 */
	private String fileName;
	/** 文件大小 */
	private String fileSize;
	/** 保存路径 */
	private String savePath;
	/** 下载状态，getStatus 与 getDownloadStatus 读的都是它 */
	private int status;
	/** 资源类型 */
	private int type;
	/** 是否取自本地记录 */
	private boolean local;

	public String getPackageId() {
		return packageId;
	}

	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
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

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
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

	public String getFileSize() {
		return fileSize;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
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

	public boolean isLocal() {
		return local;
	}

	public void setLocal(boolean local) {
		this.local = local;
	}

	/** 按资源包 id 和目录 id 判断是否同一任务 */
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
