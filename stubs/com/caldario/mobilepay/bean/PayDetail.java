package com.caldario.mobilepay.bean;

import com.caldario.libs.utils.volley.VerifyInfo;

import java.io.Serializable;

/**
 * Stand-in for the payment service (mobilepay): the order handed to its pay screen.
 */
public class PayDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	private VerifyInfo verifyInfo;
	private long userId;
	private String username;
	private String name;
	private String icon;
	private float price;
	private String desc;
	private int number;
	private String notifyUrl;
	private String buyMsg;
	private int typeId;

	public void setVerifyInfo(VerifyInfo verifyInfo) {
		this.verifyInfo = verifyInfo;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	/** Where the payment service reports a payment, "%s" standing for the pay password. */
	public String getNotifyUrl() {
		return notifyUrl;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}

	public void setBuyMsg(String buyMsg) {
		this.buyMsg = buyMsg;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}
}
