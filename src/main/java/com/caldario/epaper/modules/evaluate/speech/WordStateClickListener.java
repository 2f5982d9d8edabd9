package com.caldario.epaper.modules.evaluate.speech;

import android.view.View;

/**
 * 录音时点状态图标：不等录音时长到，立即结束录音去评测。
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
			// 待办的只有录音时长到时的 WordRecordStopTask
			controller.handler.removeCallbacksAndMessages(null);
			controller.evaluator.stop();
		}
	}
}
