package com.caldario.epaper.modules.epaper.ui;

import android.view.animation.Animation;

/**
 * Once the new background has faded in, the bookcase lets go of the old ones.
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
