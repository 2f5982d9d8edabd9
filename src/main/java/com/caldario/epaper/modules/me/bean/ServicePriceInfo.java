package com.caldario.epaper.modules.me.bean;

import java.io.Serializable;

/**
 * 服务的一种价格。
 */
public class ServicePriceInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 名称 */
	private String name;
	/** 实付价格 */
	private float price;
	/** 原价 */
	private float originalPrice;
	/** 月数 */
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
