/*
 * Ends word recording after audioDuration: it stops the evaluator normally, or releases the
 * controller if it is already stopped.
 */
package com.caldario.epaper.modules.evaluate.speech;

class WordRecordStopTask implements Runnable {
	final WordRecordTask recordTask;

	WordRecordStopTask(WordRecordTask recordTask) {
		this.recordTask = recordTask;
	}

	@Override
	public void run() {
		if (!recordTask.controller.isStopped()) {
			recordTask.controller.evaluator.stop();
		}else{
			recordTask.controller.release();
		}
	}
}
