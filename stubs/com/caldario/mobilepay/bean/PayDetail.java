package com.caldario.mobilepay.bean;

import com.caldario.libs.utils.volley.VerifyInfo;

import java.io.Serializable;

/**
 * Stand-in for the payment service (mobilepay): the order handed to its pay screen. The pay
 * screen shows only the name and the price; the rest of the order is taken and not kept.
 */
public class PayDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private float price;

	public void setVerifyInfo(VerifyInfo verifyInfo) {
	}

	public void setUserId(long userId) {
	}

	public void setUsername(String username) {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setIcon(String icon) {
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public void setDesc(String desc) {
	}

	public void setNumber(int number) {
	}

	public void setNotifyUrl(String notifyUrl) {
	}

	public void setBuyMsg(String buyMsg) {
	}

	public void setTypeId(int typeId) {
	}
}
