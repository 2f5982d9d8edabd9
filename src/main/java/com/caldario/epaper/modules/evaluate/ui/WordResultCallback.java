/*
 * Receives the saved records for a result key and uses them to resume an evaluation before the
 * answer data loads. On success the controller takes the records and moves its position past them;
 * on either failure nothing is restored. Every outcome ends in WordReadActivity.loadAnswer with
 * the same key, so the answer load is never skipped.
 */
package com.caldario.epaper.modules.evaluate.ui;

import com.caldario.mobilelib.callback.BaseCallback;

import java.util.ArrayList;

class WordResultCallback extends BaseCallback {
    final WordReadActivity activity;
    final String resultKey;

    WordResultCallback(WordReadActivity activity, String key) {
        this.activity = activity;
        resultKey = key;
    }

    @Override
    public void success(Object data) {
        int savedCount = 0;
        ArrayList savedRecords = (ArrayList) data;
        if (savedRecords != null) {
            activity.evaluateController.savedRecords = savedRecords;
            // Position becomes the number of saved records, so with 4 saved the controller
            // continues at index 4, the fifth word.
            activity.evaluateController.position = savedRecords.size();
            savedCount = savedRecords.size();
        }
        // savedCount stays 0 when the data is null, which gives the same start as a failure.
        activity.loadAnswer(resultKey, savedCount);
    }

    @Override
    public void failed(Object cause) {
        activity.loadAnswer(resultKey, 0);
    }

    @Override
    public void failed(int errorCode, Object data) {
        activity.loadAnswer(resultKey, 0);
    }
}
