package com.caldario.epaper.modules.evaluate.ui;

import android.view.View;

import com.caldario.epaper.StringResourceIds;
import com.caldario.epaper.modules.evaluate.bean.WordDetail;
import com.caldario.mobilelib.callback.BaseCallback;

import java.util.List;

/**
 * The word list goes to the controller and the progress and start button show; without a list the
 * learner is told there are no resources.
 */
class AnswerCallback extends BaseCallback {
	final WordReadActivity activity;
	final String answerKey;
	final int savedCount;

	AnswerCallback(WordReadActivity activity, String key, int count) {
		this.activity = activity;
		answerKey = key;
		savedCount = count;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void success(Object data) {
		activity.wordDetails = (List<WordDetail>) data;
		activity.startEvaluation(answerKey);
		activity.showProgress(savedCount);
		activity.actionButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void failed(Object cause) {
		activity.showToastError(StringResourceIds.no_resources);
	}

	@Override
	public void failed(int code, Object cause) {
		failed(cause);
	}
}
