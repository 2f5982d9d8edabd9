package com.caldario.epaper.modules.evaluate.speech;

/**
 * Shows the total so far through the reporter's onScoreReceived (not finished, no answer yet:
 * submitAnswers brings that). isWord, one item's score rather than a finished sentence's, shows
 * the same total.
 */
class ScoreUpdateTask implements Runnable {
	final SpeechController controller;
	final int score;

	ScoreUpdateTask(SpeechController controller, int score, boolean isWord) {
		this.controller = controller;
		this.score = score;
	}

	@Override
	public void run() {
		controller.resultReporter.onScoreReceived(false, null, controller.workAnswers, controller.audioDir, score);
	}
}
