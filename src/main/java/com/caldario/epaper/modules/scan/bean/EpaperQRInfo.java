package com.caldario.epaper.modules.scan.bean;

/**
 * 扫描二维码查到的资源包。
 */
public class EpaperQRInfo {
	/** 资源包 id */
	private String packageId;
	/** 资源包名称 */
	private String packageName;
	/** 封面地址 */
	private String packageCover;
	/** 目录 id */
	private String cId;
	/** 目录名称 */
	private String cName;
	/** 下载地址 */
	private String downLoadUrl;
	/** 文件大小，形如 12.5 MB */
	private String fileSize;

	public String getPackageId() {
		return packageId;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getPackageCover() {
		return packageCover;
	}

	public String getcId() {
		return cId;
	}

	public String getcName() {
		return cName;
	}

	public String getDownLoadUrl() {
		return downLoadUrl;
	}

	public String getFileSize() {
		return fileSize;
	}
}
