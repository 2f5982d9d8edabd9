package com.caldario.epaper.modules.evaluate.speech;

/**
 * Shows the loop's current word on the main thread.
 */
class LoopRefreshTask implements Runnable {
	final SpeechLoopThread loopThread;

	LoopRefreshTask(SpeechLoopThread loopThread) {
		this.loopThread = loopThread;
	}

	@Override
	public void run() {
		loopThread.controller.showCurrent();
	}
}
