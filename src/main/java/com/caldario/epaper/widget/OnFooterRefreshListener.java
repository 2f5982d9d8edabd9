package com.caldario.epaper.widget;

/**
 * Told when a pull-up is released and loading more begins.
 */
public interface OnFooterRefreshListener {

	void onFooterRefresh(PullToRefreshView view);
}
