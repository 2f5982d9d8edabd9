package com.caldario.epaper.modules.evaluate.speech;

/**
 * Runs as the start cue begins: the prompt is over (playStatus 2, so its progress stops) and the
 * sentence loses its highlight.
 */
class RecordPrepareTask implements Runnable {
	final SpeechController controller;

	RecordPrepareTask(SpeechController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		if (controller.isStopped()) {
			return;
		}
		controller.playStatus = 2;
		controller.speechView.refreshItem(controller.currentIndex, true, false, false);
	}
}
