package com.caldario.epaper.widget;

/**
 * 下拉松开后开始刷新时通知。
 */
public interface OnHeaderRefreshListener {

	void onHeaderRefresh(PullToRefreshView view);
}
