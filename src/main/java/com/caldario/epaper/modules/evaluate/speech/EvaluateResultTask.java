package com.caldario.epaper.modules.evaluate.speech;

import android.widget.Toast;

import com.caldario.epaper.ColorResourceIds;
import com.caldario.epaper.R;
import com.caldario.epaper.StringResourceIds;
import com.caldario.epaper.modules.evaluate.bean.AnswerRecorder;
import com.caldario.epaper.modules.evaluate.bean.Sentence;
import com.caldario.epaper.widget.evaluate.SpeechTextView;
import com.caldario.libs.oralevaluate.bean.EvaluateResult;
import com.caldario.libs.utils.CWLog;

/**
 * The evaluation of the current sentence, on the main thread. It counts only while recording
 * (status 2); a result after pause, stop or restart is dropped. A failed evaluation leaves the
 * loop on this sentence as if paused while recording, so that resume redoes it. A score goes to
 * the sentence's recorder, colours the sentence (green from 60) and wakes the loop.
 */
class EvaluateResultTask implements Runnable {
	final SpeechController controller;
	/** The evaluator's session number. */
	final int index;
	final EvaluateResult result;

	EvaluateResultTask(SpeechController controller, int index, EvaluateResult result) {
		this.controller = controller;
		this.index = index;
		this.result = result;
	}

	@Override
	public void run() {
		if (controller.operateStatus != 2) {
			return;
		}
		controller.speechView.stopRecordState();
		if (result.getError() != null) {
			CWLog.e("SpeechControler", "evaluation " + index + " failed: " + result.getError());
			controller.operateStatus = -2;
			controller.speechView.resetPlayState();
			Toast.makeText(controller.context, StringResourceIds.evaluate_unknown, Toast.LENGTH_SHORT).show();
			controller.resultReporter.onSentenceFinished(false, false);
			return;
		}
		AnswerRecorder recorder = controller.recordWord(controller.currentIndex, true);
		recorder.setScore(result.getScore());
		controller.currentScore = Math.round(result.getScore());
		Sentence sentence = controller.currentSentence;
		sentence.setHasGrade(true);
		sentence.setTextColor(controller.context.getResources().getColor(
				result.getScore() >= 60 ? R.color.theme_green : ColorResourceIds.default_text_color));
		SpeechTextView view = controller.speechView.getSpeechTextView(sentence);
		if (view != null) {
			view.setSentence(sentence);
		}
		controller.notifyLoop();
	}
}
