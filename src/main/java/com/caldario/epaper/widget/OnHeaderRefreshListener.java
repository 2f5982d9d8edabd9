package com.caldario.epaper.widget;

/**
 * Told when a pull-down is released and the refresh begins.
 */
public interface OnHeaderRefreshListener {

	void onHeaderRefresh(PullToRefreshView view);
}
