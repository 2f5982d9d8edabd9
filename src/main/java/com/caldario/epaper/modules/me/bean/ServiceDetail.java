package com.caldario.epaper.modules.me.bean;

import java.io.Serializable;

/**
 * 用户的一项服务及其状态。以服务类型区分。
 */
public class ServiceDetail implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 服务类型 */
	private int serviceType;
	/** 服务名称 */
	private String serviceTypeName;
	/** 图标地址 */
	private String logoUrl;
	/** 到期时间，形如 2016-09-01T00:00:00 */
	private String expireTime;
	/** 剩余天数 */
	private int surplusData;
	/** 0 为不显示 */
	private int isShow;
	/** 已试用次数 */
	private int ontrialCount;
	/** 是否已购买 */
	private boolean isBuy;
	/** 是否已过期 */
	private boolean bExpired;
	/** 是否已从书架删除 */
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

	/** 按serviceType判断是否同一项 */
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
