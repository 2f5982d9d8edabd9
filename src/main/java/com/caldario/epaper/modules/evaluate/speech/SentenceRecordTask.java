/*
 * Starts recording one sentence on the handler thread. It gives the evaluator the formatted text
 * and an output path derived from that text, switches the view into recording, and schedules the
 * stop after audioDuration milliseconds.
 */
package com.caldario.epaper.modules.evaluate.speech;

import com.caldario.epaper.modules.evaluate.bean.Sentence;
import com.caldario.libs.utils.CWLog;

 class SentenceRecordTask implements Runnable {
	final int index;

	final SpeechController controller;

	SentenceRecordTask(SpeechController controller, int index) {
		this.controller = controller;
		this.index = index;
	}

	@Override
	public void run() {
		// The task runs 500 ms after being posted, so a pause in between makes it do nothing.
		if (controller.isStopped()) {
			return;
		}
		CWLog.d("SpeechControler","record start, audioDuration:"+controller.audioDuration);
		final Sentence sentence = controller.sentences.get(index);
		controller.evaluator.setText(TextFormatter.formatText(sentence.getText()));
		controller.evaluator.setRecordPath(controller.getAudioFile(sentence).getAbsolutePath());
		controller.speechView.startRecordState();
		controller.resultReporter.onRecordStart();
		controller.speechView.getStateImg().setOnClickListener(new SentenceStateClickListener(this));
		// Phase 2 lets pause cancel the evaluator and lets stopRecording reset the view's
		// recording state.
		controller.operateStatus = 2;
		controller.evaluator.start();
		controller.handler.postDelayed(new SentenceRecordStopTask(this), controller.audioDuration);
	}
}
