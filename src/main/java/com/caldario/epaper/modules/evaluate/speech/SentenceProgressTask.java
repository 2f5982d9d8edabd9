package com.caldario.epaper.modules.evaluate.speech;

/**
 * Made on the loop thread when a sentence is done (scored or skipped), so it keeps that
 * sentence's place. It reports the sentence finished, and after the last one submits the answers.
 */
class SentenceProgressTask implements Runnable {
	final SpeechController controller;
	/** Sentences done, this one included. */
	final int done;

	SentenceProgressTask(SpeechController controller) {
		this.controller = controller;
		done = controller.currentIndex + 1;
	}

	@Override
	public void run() {
		if (controller.operateStatus == 5) {
			return;
		}
		boolean complete = done >= controller.sentences.size();
		controller.resultReporter.onSentenceFinished(true, complete);
		if (complete) {
			controller.submitAnswers(true);
		}
	}
}
