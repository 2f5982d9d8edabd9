package com.caldario.epaper.modules.me.bean;

import java.io.Serializable;

/**
 * 可购买的服务。以 id 区分。
 */
public class Service implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 服务 id（即服务类型） */
	private int id;
	/** 名称 */
	private String name;
	/** 图标地址 */
	private String logo;
	/** 适用地区 */
	private String area;
	/** 服务期限 */
	private String period;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public String getLogo() {
		return logo;
	}

	public String getArea() {
		return area;
	}

	public String getPeriod() {
		return period;
	}

	/** 按id判断是否同一项 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof Service)) {
			return false;
		}
		Service other = (Service) o;
		return id == other.id;
	}

	@Override
	public int hashCode() {
		return id;
	}
}
