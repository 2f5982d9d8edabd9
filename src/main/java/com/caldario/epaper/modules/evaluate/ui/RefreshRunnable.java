package com.caldario.epaper.modules.evaluate.ui;

import com.caldario.epaper.ViewResourceIds;
import com.caldario.epaper.widget.evaluate.UnitSpeechView;

/**
 * One frame of the microphone image while recording; the level is the screen's currentIndex.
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
