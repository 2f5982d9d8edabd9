package com.caldario.epaper.ui;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.widget.Toast;

/**
 * 各页签 Fragment 的基类：记下所在的 Activity，并提供提示与加载框。
 * Fragment 已离开 Activity 时，这些提示什么也不做。
 */
public class BaseFragment extends Fragment {

	/** 所在的 Activity，onAttach 时设置 */
	public Activity activity;

	private ProgressDialog progressDialog;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void onDetach() {
		hideLoading();
		super.onDetach();
		activity = null;
	}

	public void showToast(int resId) {
		if (activity != null) {
			showToastText(activity.getString(resId));
		}
	}

	public void showToast(String text) {
		showToastText(text);
	}

	public void showToastText(String text) {
		if (activity != null) {
			Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
		}
	}

	public void showMessage(int resId) {
		showToast(resId);
	}

	public void showMessage(String text) {
		showToastText(text);
	}

	/** 出错信息显示得久一些 */
	public void showError(String text) {
		if (activity != null) {
			Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
		}
	}

	/** 显示加载框，hideLoading 或返回键关闭它 */
	public void showProgress(int resId) {
		if (activity == null) {
			return;
		}
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(activity);
			progressDialog.setCancelable(true);
		}
		progressDialog.setMessage(activity.getString(resId));
		progressDialog.show();
	}

	public void hideLoading() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
