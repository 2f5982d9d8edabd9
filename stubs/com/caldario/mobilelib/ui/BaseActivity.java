package com.caldario.mobilelib.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.caldario.mobilelib.bean.UserInfoBase;
import com.caldario.mobilelib.login.SignIn;
import com.caldario.mobilelib.utils.ThreadPoolManager;

/**
 * Stand-in for the maker's shared library (mobilelib): the skeleton of every screen. onCreate
 * runs {@link #preCreate()}, puts the layout of {@link #setView()} under a title bar (built in
 * code: back, title, right button), then runs {@link #findViews()}, {@link #init()},
 * {@link #initEvent()} and {@link #loadData()}. It also gives the middle progress overlay, toasts,
 * the signed-in user and a background task runner.
 */
public abstract class BaseActivity extends Activity {

	/** Screens of the app that are started (between onStart and onStop). */
	private static int startedCount;

	private LinearLayout titleBar;

	private TextView titleView;

	private TextView backView;

	private Button rightButton;

	private View progressOverlay;

	private TextView progressText;

	private boolean valideSource = true;

	/** False when this screen last started a screen while {@link #valideSource} was off. */
	private boolean warnOnLeave = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preCreate();
		LinearLayout column = new LinearLayout(this);
		column.setOrientation(LinearLayout.VERTICAL);
		column.addView(buildTitleBar(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
		FrameLayout content = new FrameLayout(this);
		getLayoutInflater().inflate(setView(), content, true);
		column.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		FrameLayout root = new FrameLayout(this);
		root.addView(column);
		root.addView(buildProgressOverlay());
		setContentView(root);
		findViews();
		init();
		initEvent();
		loadData();
	}

	private View buildTitleBar() {
		titleBar = new LinearLayout(this);
		titleBar.setGravity(Gravity.CENTER_VERTICAL);
		titleBar.setBackgroundColor(Color.rgb(0x2c, 0xb5, 0xf2));
		backView = new TextView(this);
		backView.setText("返回");
		backView.setTextColor(Color.WHITE);
		backView.setPadding(dp(12), 0, dp(12), 0);
		backView.setGravity(Gravity.CENTER);
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		titleBar.addView(backView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		titleView = new TextView(this);
		titleView.setTextColor(Color.WHITE);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		titleView.setGravity(Gravity.CENTER);
		titleView.setSingleLine(true);
		titleBar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		rightButton = new Button(this);
		rightButton.setId(View.generateViewId());
		rightButton.setVisibility(View.INVISIBLE);
		titleBar.addView(rightButton);
		return titleBar;
	}

	private View buildProgressOverlay() {
		FrameLayout overlay = new FrameLayout(this);
		overlay.setBackgroundColor(0x66000000);
		overlay.setClickable(true);
		overlay.setVisibility(View.GONE);
		LinearLayout box = new LinearLayout(this);
		box.setOrientation(LinearLayout.VERTICAL);
		box.setGravity(Gravity.CENTER_HORIZONTAL);
		box.addView(new ProgressBar(this));
		progressText = new TextView(this);
		progressText.setTextColor(Color.WHITE);
		box.addView(progressText);
		overlay.addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		progressOverlay = overlay;
		return overlay;
	}

	private int dp(int value) {
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	/** Runs first in onCreate, before the views exist (e.g. to read the intent). */
	protected void preCreate() {
	}

	/** The screen's layout id, placed under the title bar. */
	protected abstract int setView();

	protected void findViews() {
	}

	protected void init() {
	}

	protected void initEvent() {
	}

	protected void loadData() {
	}

	public void setTitleText(CharSequence text) {
		titleView.setText(text);
	}

	public String getTitleText() {
		return titleView.getText().toString();
	}

	public void hideTitleBar() {
		titleBar.setVisibility(View.GONE);
	}

	/** Replaces what the title bar's back button does (by default the back key's work). */
	public void setGoBackListener(View.OnClickListener listener) {
		backView.setOnClickListener(listener);
	}

	/** What the back key and the title bar's back button do: closes the screen. */
	public void goBack() {
		finish();
	}

	@Override
	public void onBackPressed() {
		goBack();
	}

	public void setRightBtnText(int resId) {
		rightButton.setText(resId);
		rightButton.setVisibility(View.VISIBLE);
	}

	public void setRightBtnListener(View.OnClickListener listener) {
		rightButton.setOnClickListener(listener);
	}

	/** The view id of the title bar's right button. */
	public int getRightId() {
		return rightButton.getId();
	}

	/** Covers the screen with a progress indicator and the text until hidden. */
	public void showMiddleProgressBar(String text) {
		progressText.setText(text);
		progressOverlay.setVisibility(View.VISIBLE);
	}

	public void hideMiddleProgressBar() {
		progressOverlay.setVisibility(View.GONE);
	}

	public void showToastSuccess(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}

	public void showToastError(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}

	public void showToastError(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public void showToastAlert(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}

	/** The signed-in user from the sign-in service, or null when nobody is signed in. */
	public UserInfoBase getUserInfoBase() {
		return SignIn.getUser();
	}

	public Application getBaseApplication() {
		return getApplication();
	}

	/**
	 * While on (the default), screens started from here are the app's own: when the app goes to
	 * the background from this screen (e.g. by the Home key), a toast warns that it now runs in
	 * the background. A screen turns it off around starting another app's screen (e.g. payment),
	 * so that leaving for that screen shows no warning.
	 */
	public void setValideSource(boolean valideSource) {
		this.valideSource = valideSource;
	}

	/** Runs the task on the background pool. */
	public void executeTask(Runnable task) {
		ThreadPoolManager.getInstance().execute(task, 10);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
		warnOnLeave = valideSource;
		super.startActivityForResult(intent, requestCode, options);
	}

	@Override
	protected void onStart() {
		super.onStart();
		startedCount++;
		warnOnLeave = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		startedCount--;
		if (warnOnLeave && startedCount == 0 && !isFinishing() && !isChangingConfigurations()) {
			Toast.makeText(getApplicationContext(), "程序已切换到后台运行",
					Toast.LENGTH_SHORT).show();
		}
	}
}
