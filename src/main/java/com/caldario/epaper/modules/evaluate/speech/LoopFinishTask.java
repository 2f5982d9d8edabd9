package com.caldario.epaper.modules.evaluate.speech;

/**
 * Once the loop has done every word, reports the answer and the total on the main thread.
 */
class LoopFinishTask implements Runnable {
	final SpeechLoopThread loopThread;

	LoopFinishTask(SpeechLoopThread loopThread) {
		this.loopThread = loopThread;
	}

	@Override
	public void run() {
		loopThread.controller.finish();
	}
}
