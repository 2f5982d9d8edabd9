/*
 * Runs when the recording window elapses and stops sentence recording unless the controller
 * already counts as stopped.
 */
package com.caldario.epaper.modules.evaluate.speech;

 class SentenceRecordStopTask implements Runnable {
	final SentenceRecordTask sentenceTask;

	SentenceRecordStopTask(SentenceRecordTask recordTask) {
		this.sentenceTask = recordTask;
	}

	@Override
	public void run() {
		if (!sentenceTask.controller.isStopped()) {
			sentenceTask.controller.stopRecording();
		}
	}
}
