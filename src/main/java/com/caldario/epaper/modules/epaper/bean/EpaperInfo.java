package com.caldario.epaper.modules.epaper.bean;

import java.io.Serializable;
import java.util.Objects;

/**
 * 书架上的一本电子报（资源包）。以资源包 id 区分。
 */
public class EpaperInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 资源包 id */
	private String packageId;
	/** 名称 */
	private String productName;
	/** 封面地址 */
	private String cover;
	/** 排序，1 为默认加入书架 */
	private int sort;
	/** 适用年级 */
	private int grade;
	/** 1 为免费 */
	private int isFree;
	/** 是否已加入书架 */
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

	/** 按packageId判断是否同一项 */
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
