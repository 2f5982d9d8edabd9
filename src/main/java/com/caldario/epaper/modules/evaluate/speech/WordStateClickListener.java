package com.caldario.epaper.modules.evaluate.speech;

import android.view.View;

/**
 * A tap on the state image while recording ends the recording now instead of when its window runs
 * out.
 */
class WordStateClickListener implements View.OnClickListener {
	final WordRecordTask recordTask;

	WordStateClickListener(WordRecordTask recordTask) {
		this.recordTask = recordTask;
	}

	@Override
	public void onClick(View v) {
		EvaluateController controller = recordTask.controller;
		if (controller.operateStatus == 2) {
			v.setOnClickListener(null);
			// the only pending task is the WordRecordStopTask for the end of the window
			controller.handler.removeCallbacksAndMessages(null);
			controller.evaluator.stop();
		}
	}
}
