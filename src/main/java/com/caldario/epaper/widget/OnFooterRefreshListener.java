package com.caldario.epaper.widget;

/**
 * 上拉松开后开始加载更多时通知。
 */
public interface OnFooterRefreshListener {

	void onFooterRefresh(PullToRefreshView view);
}
