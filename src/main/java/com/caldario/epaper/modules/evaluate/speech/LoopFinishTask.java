package com.caldario.epaper.modules.evaluate.speech;

/**
 * 步进线程做完全部单词后在主线程报告作答与总分。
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
