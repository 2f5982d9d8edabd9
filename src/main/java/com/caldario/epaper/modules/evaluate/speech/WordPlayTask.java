/*
 * Plays one word's audio on the handler thread. A missing file URL marks the item to be skipped,
 * wakes the loop and shows an error. Otherwise, unless it is replaying (playStatus 3),
 * highlighting is suppressed or there is no word view, it highlights the current sentence blue and
 * shows the play state. It then plays through the controller's play listener so the end of
 * playback reaches it.
 */
package com.caldario.epaper.modules.evaluate.speech;

import com.caldario.epaper.ColorResourceIds;
import com.caldario.epaper.StringResourceIds;
import com.caldario.epaper.modules.evaluate.bean.Sentence;
import com.caldario.epaper.modules.evaluate.bean.WordDetail;
import com.caldario.epaper.util.BitmapUtils;
import com.caldario.epaper.widget.evaluate.SpeechTextView;
import com.caldario.libs.audio.play.AudioPlayer;
import com.caldario.libs.utils.CWLog;

class WordPlayTask implements Runnable {
	final boolean autoPlay;
	final WordDetail wordDetail;
	final EvaluateController controller;
	WordPlayTask(EvaluateController controller, WordDetail word, boolean autoPlay) {
		this.controller = controller;
		this.wordDetail = word;
		this.autoPlay = autoPlay;
	}
	@Override
	public void run() {
		String url = BitmapUtils.getFileUrl(wordDetail.getWordFile());
		CWLog.d("SpeechControler", "url:"+url);
		// skipCurrent is set before the loop is woken, so on waking the loop advances past this
		// item instead of continuing with it.
		if (url == null || "".equals(url)) {
			controller.skipCurrent = true;
			controller.notifyLoop();
			controller.showError(StringResourceIds.speech_word_url_invalid_1);
			return;
		}
		if (controller.playStatus != 3 && !controller.suppressHighlight && controller.wordView != null) {
			SpeechTextView sentenceView = controller.wordView.getCurrentSpeech();
			if (sentenceView != null) {
				Sentence sentence=sentenceView.getSentence();
				sentence.setTextColor(controller.context.getResources().getColor(ColorResourceIds.word_blue));
				sentenceView.highlightSentence(sentence, controller.highlightColor);
				sentenceView.setTextColor(controller.context.getResources().getColor(ColorResourceIds.word_blue));
			}
			controller.wordView.showPlayState();
		}
		AudioPlayer.getInstance().setOnPlayListener(controller.playListener).play(url, autoPlay);
	}
}
