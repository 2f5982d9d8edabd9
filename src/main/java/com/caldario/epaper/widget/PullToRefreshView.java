package com.caldario.epaper.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldario.epaper.R;

/**
 * 下拉刷新、上拉加载更多的容器，包着一个可滚动的列表（布局中唯一的子控件）。
 * 列表在顶端时下拉、在底端时上拉，拉过头部高度后松开即开始刷新或加载，
 * 直到 stopRefresh / stopLoadMore；刷新或加载时不再响应拉动。
 */
public class PullToRefreshView extends LinearLayout {

	private static final int IDLE = 0;
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;
	private static final int REFRESHING = 3;
	private static final int LOADING = 4;

	private final TextView header;
	private final TextView footer;
	/** 松开即刷新的拉动距离 */
	private final int threshold;
	private final int touchSlop;
	private View content;
	private int state = IDLE;
	private float downY;
	private boolean loadMoreEnabled = true;
	private OnHeaderRefreshListener headerListener;
	private OnFooterRefreshListener footerListener;

	public PullToRefreshView(Context context) {
		this(context, null);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		header = hint(context);
		footer = hint(context);
	}

	private static TextView hint(Context context) {
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		return view;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		content = getChildAt(0);
		content.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		headerListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		footerListener = listener;
	}

	/** 是否可以上拉加载更多 */
	public void setEnablePullLoadMoreDataStatus(boolean enable) {
		loadMoreEnabled = enable;
	}

	/** 刷新结束，收起头部 */
	public void stopRefresh() {
		if (state == REFRESHING) {
			reset();
		}
	}

	/** 加载结束，收起底部 */
	public void stopLoadMore() {
		if (state == LOADING) {
			reset();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return pulling(ev);
	}

	/** 记下按下的位置；列表已到顶（底）又往下（上）拉过一段时开始拉动。返回是否正在拉动 */
	private boolean pulling(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && state == IDLE) {
			float dy = ev.getY() - downY;
			if (dy > touchSlop && headerListener != null && !content.canScrollVertically(-1)) {
				state = PULL_DOWN;
			} else if (-dy > touchSlop && loadMoreEnabled && footerListener != null && !content.canScrollVertically(1)) {
				state = PULL_UP;
			}
		}
		return state == PULL_DOWN || state == PULL_UP;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!pulling(ev)) {
			// 列表没有接下的按下由这里接下，之后的拉动才会传来
			return ev.getActionMasked() == MotionEvent.ACTION_DOWN;
		}
		int distance = (int) Math.abs(ev.getY() - downY) / 2;
		boolean ready = distance >= threshold;
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				if (state == PULL_DOWN) {
					show(header, distance, ready ? R.string.pull_to_refresh_header_hint_ready : R.string.pull_to_refresh_header_hint_normal);
				} else {
					show(footer, distance, ready ? R.string.pull_to_refresh_footer_hint_ready : R.string.libs_listview_footer_hint_normal);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (!ready || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
					reset();
				} else if (state == PULL_DOWN) {
					state = REFRESHING;
					show(header, threshold, R.string.pull_to_refresh_header_hint_loading);
					headerListener.onHeaderRefresh(this);
				} else {
					state = LOADING;
					show(footer, threshold, R.string.pull_to_refresh_header_hint_loading);
					footerListener.onFooterRefresh(this);
				}
				break;
		}
		return true;
	}

	private void show(TextView view, int height, int textId) {
		view.setText(textId);
		view.getLayoutParams().height = height;
		view.requestLayout();
	}

	private void reset() {
		state = IDLE;
		header.getLayoutParams().height = 0;
		footer.getLayoutParams().height = 0;
		header.requestLayout();
		footer.requestLayout();
	}
}
