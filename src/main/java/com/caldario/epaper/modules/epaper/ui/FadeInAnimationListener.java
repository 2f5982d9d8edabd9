package com.caldario.epaper.modules.epaper.ui;

import android.view.animation.Animation;

/**
 * 新背景淡入完毕后，放掉被替换下来的旧背景。
 */
class FadeInAnimationListener implements Animation.AnimationListener {
	final BookcaseFragment page;

	FadeInAnimationListener(BookcaseFragment page) {
		this.page = page;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		page.clearBitmaps();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
