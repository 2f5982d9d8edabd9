package com.caldario.epaper.modules.epaper.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 分页接口返回的一页数据。
 */
public class BasePaging<T> implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 本页的条目 */
	private List<T> pageList;

	public List<T> getPageList() {
		return pageList;
	}

	public void setPageList(List<T> pageList) {
		this.pageList = pageList;
	}
}
