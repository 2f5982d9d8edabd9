package com.caldario.epaper.modules.evaluate.ui;

/**
 * The answer's recording directory exists, so that answer goes on: its saved progress is read back
 * on the main thread.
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
