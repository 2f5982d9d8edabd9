package com.caldario.epaper.modules.evaluate.speech;

import android.media.MediaPlayer;

import com.caldario.epaper.modules.evaluate.bean.Sentence;
import com.caldario.epaper.util.BitmapUtils;
import com.caldario.libs.audio.play.AudioPlayer;

/**
 * Shows the sentence as the current one and plays its prompt; a replay (playStatus 3) leaves it
 * unhighlighted. Nothing happens while paused. A prompt that is not there is a play error, which
 * ends the step.
 */
class ShowSentenceTask implements Runnable {
	final SpeechController controller;
	final Sentence sentence;
	final boolean autoPlay;

	ShowSentenceTask(SpeechController controller, Sentence sentence, boolean autoPlay) {
		this.controller = controller;
		this.sentence = sentence;
		this.autoPlay = autoPlay;
	}

	@Override
	public void run() {
		if (controller.isStopped() || controller.operateStatus == 5) {
			return;
		}
		controller.currentSentence = sentence;
		controller.speechView.refreshItem(controller.currentIndex, true, controller.playStatus != 3, false);
		String url = BitmapUtils.getFileUrl(sentence.getSentenceMp3());
		if (url == null) {
			controller.playListener.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, autoPlay);
			return;
		}
		controller.speechView.showPlayState();
		AudioPlayer.getInstance().setOnPlayListener(controller.playListener).play(url, autoPlay);
	}
}
