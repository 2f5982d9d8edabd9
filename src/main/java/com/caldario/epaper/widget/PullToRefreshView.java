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
 * Pull down to refresh, pull up to load more, around one scrollable list (its only child in the
 * layout). A pull from the list's top or bottom released past threshold refreshes or loads until
 * stopRefresh / stopLoadMore, and further pulls are ignored till then.
 */
public class PullToRefreshView extends LinearLayout {

	private static final int IDLE = 0;
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;
	private static final int REFRESHING = 3;
	private static final int LOADING = 4;

	private final TextView header;
	private final TextView footer;
	/** Pixels: a release counts once the header, at half the finger's travel, is this tall. */
	private final int threshold;
	private final int touchSlop;
	private View content;
	private int state = IDLE;
	private float downY;
	private boolean loadMoreEnabled = true;
	private OnHeaderRefreshListener headerListener;
	private OnFooterRefreshListener footerListener;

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

	public void setEnablePullLoadMoreDataStatus(boolean enable) {
		loadMoreEnabled = enable;
	}

	/** Hides the header; does nothing unless refreshing. */
	public void stopRefresh() {
		if (state == REFRESHING) {
			reset();
		}
	}

	/** Hides the footer; does nothing unless loading. */
	public void stopLoadMore() {
		if (state == LOADING) {
			reset();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return pulling(ev);
	}

	/**
	 * Notes where a touch goes down; a pull starts when the list is at its top (bottom) and the touch
	 * moves down (up) past the slop. True while pulling.
	 */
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
			// claim a down the list did not take, or the moves after it would not come here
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
