package com.caldario.epaper.ui;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.widget.Toast;

/**
 * Base of the tab fragments. It keeps the activity it is attached to and shows toasts and a
 * loading box; once detached, all of these do nothing.
 */
public class BaseFragment extends Fragment {

	/** Set in onAttach, null again after onDetach. */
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

	/** Errors stay on screen longer than other toasts. */
	public void showError(String text) {
		if (activity != null) {
			Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
		}
	}

	/** The loading box closes on hideLoading or on back. */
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
