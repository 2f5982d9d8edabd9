package com.caldario.epaper.modules.evaluate.speech;

import android.os.SystemClock;

/**
 * Every 100 ms while a prompt plays (playStatus and operateStatus 1), the share of it played, in
 * percent, goes to the view and the reporter; -1 once it is over. Made when the prompt starts;
 * its length is audioDuration less the 2000 ms added for recording.
 */
class PlayProgressTask implements Runnable {
	final SpeechPlayListener listener;
	private final long start = SystemClock.uptimeMillis();

	PlayProgressTask(SpeechPlayListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		SpeechController controller = listener.speechController;
		boolean playing = controller.playStatus == 1 && controller.operateStatus == 1;
		int percent = -1;
		if (playing) {
			long length = Math.max(1, controller.audioDuration - 2000);
			percent = (int) Math.min(100, (SystemClock.uptimeMillis() - start) * 100 / length);
			controller.handler.postDelayed(this, 100);
		}
		controller.speechView.showProgress(percent);
		controller.resultReporter.setProgress(percent);
	}
}
