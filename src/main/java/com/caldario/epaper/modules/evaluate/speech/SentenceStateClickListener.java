package com.caldario.epaper.modules.evaluate.speech;

import android.view.View;

/**
 * A tap on the state image while recording means the learner has finished: the recording stops
 * now. The pending stop task, the only task waiting on the handler while recording, is dropped so
 * that it cannot cut a later recording short.
 */
class SentenceStateClickListener implements View.OnClickListener {
	final SentenceRecordTask recordTask;

	SentenceStateClickListener(SentenceRecordTask recordTask) {
		this.recordTask = recordTask;
	}

	@Override
	public void onClick(View v) {
		SpeechController controller = recordTask.controller;
		if (controller.operateStatus == 2) {
			controller.handler.removeCallbacksAndMessages(null);
			controller.stopRecording();
		}
	}
}
