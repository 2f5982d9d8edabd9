package com.caldario.epaper.modules.evaluate.speech;

/**
 * A sound failed: a prompt (playStatus 1) ends its step, the sentence being skipped; a playback
 * of the learner's recording just lets the loop go on. A failed start cue (2), a paused or a
 * stopped session change nothing.
 */
class PlayErrorTask implements Runnable {
	final SpeechPlayListener listener;

	PlayErrorTask(SpeechPlayListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		SpeechController controller = listener.speechController;
		if (controller.operateStatus < 0 || controller.operateStatus == 5 || controller.playStatus == 2) {
			return;
		}
		if (controller.playStatus == 1) {
			controller.skipCurrent = true;
		}
		controller.speechView.resetPlayState();
		controller.notifyLoop();
	}
}
