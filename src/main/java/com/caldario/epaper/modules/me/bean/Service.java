package com.caldario.epaper.modules.me.bean;

import java.io.Serializable;

/**
 * A service for sale, equal by id.
 */
public class Service implements Serializable {
	private static final long serialVersionUID = 1L;

	/** Also the service type. */
	private int id;
	private String name;
	/** The icon's URL. */
	private String logo;
	/** The region the service covers. */
	private String area;
	/** How long the service lasts. */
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
