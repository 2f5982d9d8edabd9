package com.caldario.epaper.modules.evaluate.ui;

/**
 * 作答 key 的录音目录已在：接着上次的作答，在主线程读回保存的进度。
 */
class LoadSavedTask implements Runnable {
	final WordReadActivity activity;
	final String resultKey;

	LoadSavedTask(WordReadActivity activity, String key) {
		this.activity = activity;
		resultKey = key;
	}

	@Override
	public void run() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.answerUuid = resultKey;
				activity.loadWordList(resultKey);
			}
		});
	}
}
