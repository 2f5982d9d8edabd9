package com.caldario.epaper.modules.evaluate.speech;

/**
 * 步进线程每到一个单词时在主线程显示它。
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
