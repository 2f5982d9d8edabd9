package com.caldario.epaper.modules.evaluate.ui;

import com.caldario.epaper.ViewResourceIds;
import com.caldario.epaper.widget.evaluate.UnitSpeechView;

/**
 * 录音中随音量换话筒图标的一帧（帧号为页面的 currentIndex）。
 */
class RefreshRunnable implements Runnable {
	final WordReadActivity activity;

	RefreshRunnable(WordReadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		UnitSpeechView view = (UnitSpeechView) activity.findViewById(ViewResourceIds.unitSpeech);
		view.getStateImg().setImageLevel(activity.currentIndex);
	}
}
