/*
 * Starts recording one word on the handler thread. It switches the view into recording, sets phase
 * 2, gives the evaluator the word text and its audio file path, starts it, and schedules the stop
 * after audioDuration.
 */
package com.caldario.epaper.modules.evaluate.speech;

import com.caldario.epaper.modules.evaluate.bean.WordDetail;
import com.caldario.libs.utils.CWLog;

 class WordRecordTask implements Runnable {
	final EvaluateController controller;
	final int index;
	WordRecordTask(EvaluateController controller, int index) {
		this.controller = controller;
		this.index = index;
	}

	@Override
	public void run() {
		// Does nothing when the controller is paused or stopped by the time this task runs.
		if (controller.isStopped()) {
			return;
		}
		controller.wordView.startRecordState();
		controller.wordView.showPlayState(); 
		controller.wordView.getStateImg().setOnClickListener(new WordStateClickListener(this));
		controller.operateStatus = 2;
		CWLog.d("SpeechControler", "record start");
		WordDetail word = (WordDetail) controller.wordList.get(index);
		controller.evaluator.setText(word.getWords());
		controller.evaluator.setRecordPath(controller.getWordAudioFile(word).getAbsolutePath());
		controller.evaluator.start();
		controller.handler.postDelayed(new WordRecordStopTask(this), controller.audioDuration);
	}
	
}
