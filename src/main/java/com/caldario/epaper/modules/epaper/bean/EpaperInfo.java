package com.caldario.epaper.modules.epaper.bean;

import java.io.Serializable;
import java.util.Objects;

/**
 * A newspaper (a resource package) for the bookcase. Equality is by packageId alone, which the
 * bookcase's indexOf probes rely on.
 */
public class EpaperInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String packageId;
	private String productName;
	/** Cover image URL. */
	private String cover;
	/** 1 puts the book on the shelf by default. */
	private int sort;
	/** The school grade the book is meant for. */
	private int grade;
	/** 1 for a free book. */
	private int isFree;
	/** Not from the server: the bookcase sets it once the book is on the shelf. */
	private boolean added;

	public String getPackageId() {
		return packageId;
	}

	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}

	public String getProductName() {
		return productName;
	}

	public String getCover() {
		return cover;
	}

	public int getSort() {
		return sort;
	}

	public int getGrade() {
		return grade;
	}

	public int getIsFree() {
		return isFree;
	}

	public boolean isAdded() {
		return added;
	}

	public void setAdded(boolean added) {
		this.added = added;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof EpaperInfo)) {
			return false;
		}
		EpaperInfo other = (EpaperInfo) o;
		return Objects.equals(packageId, other.packageId);
	}

	@Override
	public int hashCode() {
		return Objects.hash(packageId);
	}
}
