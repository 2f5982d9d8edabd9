/*
 * Reacts to the avatar image loader: only a completed load does anything, and it passes the bitmap
 * to MeFragment for the blurred header.
 */
package com.caldario.epaper.modules.me.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Once the avatar is loaded, MeFragment shows a blurred copy of it as the header background.
 */
class HeadImageLoadingListener implements ImageLoadingListener {
	final MeFragment fragment;

	HeadImageLoadingListener(MeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	}

	/**
	 * Started, failed and cancelled loads do nothing, so the header keeps its previous background.
	 */
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		fragment.showBlurredBackground(loadedImage);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
}
