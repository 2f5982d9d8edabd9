package com.caldario.epaper.modules.me.bean;

import java.io.Serializable;

/**
 * One of the user's services and its state, equal by serviceType.
 */
public class ServiceDetail implements Serializable {
	private static final long serialVersionUID = 1L;

	private int serviceType;
	private String serviceTypeName;
	private String logoUrl;
	/** Expiry, as in 2016-09-01T00:00:00. */
	private String expireTime;
	/** Days left. */
	private int surplusData;
	/** 0 hides the service. */
	private int isShow;
	/** How many trials the user has had. */
	private int ontrialCount;
	private boolean isBuy;
	private boolean bExpired;
	/** Whether the user removed it from the bookcase. */
	private boolean deleted;

	public int getServiceType() {
		return serviceType;
	}

	public void setServiceType(int serviceType) {
		this.serviceType = serviceType;
	}

	public String getServiceTypeName() {
		return serviceTypeName;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public String getExpireTime() {
		return expireTime;
	}

	public int getSurplusData() {
		return surplusData;
	}

	public int getIsShow() {
		return isShow;
	}

	public int getOntrialCount() {
		return ontrialCount;
	}

	public boolean isBuy() {
		return isBuy;
	}

	public boolean isbExpired() {
		return bExpired;
	}

	public void setbExpired(boolean bExpired) {
		this.bExpired = bExpired;
	}

	public boolean isDeleted() {
		return deleted;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof ServiceDetail)) {
			return false;
		}
		ServiceDetail other = (ServiceDetail) o;
		return serviceType == other.serviceType;
	}

	@Override
	public int hashCode() {
		return serviceType;
	}
}
