package com.caldario.epaper.modules.epaper.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a paged server answer; Gson fills pageList.
 */
public class BasePaging<T> implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<T> pageList;

	public List<T> getPageList() {
		return pageList;
	}
}
