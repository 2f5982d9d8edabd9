package com.caldario.epaper.modules.scan.bean;

/**
 * A resource package as the server describes it for a scanned code or a work to download.
 */
public class EpaperQRInfo {
	private String packageId;
	private String packageName;
	/** Cover image URL. */
	private String packageCover;
	/** The catalogue entry within the package. */
	private String cId;
	private String cName;
	private String downLoadUrl;
	/** A number and a unit, e.g. "12.5 MB". */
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
