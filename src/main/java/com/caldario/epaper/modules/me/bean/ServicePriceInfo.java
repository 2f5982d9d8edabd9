package com.caldario.epaper.modules.me.bean;

import java.io.Serializable;

/**
 * One price option of a service.
 */
public class ServicePriceInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	/** The price actually paid. */
	private float price;
	/** The price before any discount. */
	private float originalPrice;
	/** How many months it buys. */
	private int monthcount;

	public String getName() {
		return name;
	}

	public float getPrice() {
		return price;
	}

	public float getOriginalPrice() {
		return originalPrice;
	}

	public int getMonthcount() {
		return monthcount;
	}
}
