/*
 * Looks up the stored answer for a module 15 row on a pool thread, then posts OpenAnswerTask to
 * the UI thread to open it. MyWorkFragment.openWork creates it, and OpenAnswerTask reads its
 * fields.
 */
package com.caldario.epaper.modules.me.ui;

import com.caldario.epaper.modules.epaper.bean.Answer;
import com.caldario.epaper.modules.epaper.bean.Module;
import com.caldario.epaper.modules.me.bean.WorkContents;
import com.caldario.epaper.modules.me.dao.db.db.StudyRecordDB;
import com.caldario.epaper.util.download.DownloadInfo;

class AnswerLoadTask implements Runnable {
    final MyWorkFragment fragment;
    final Module module;
    final WorkContents contents;
    final DownloadInfo downloadInfo;
    final String answerKey;
    final int resourceIndex;
    final String resourcePath;

    AnswerLoadTask(MyWorkFragment fragment, String answerKey, DownloadInfo downloadInfo, Module module, int resourceIndex, String resourcePath, WorkContents contents) {
        this.fragment = fragment;
        this.answerKey = answerKey;
        this.downloadInfo = downloadInfo;
        this.module = module;
        this.resourceIndex = resourceIndex;
        this.resourcePath = resourcePath;
        this.contents = contents;
    }

    @Override
    public void run() {
        // The database read runs here, off the UI thread, and the result is handed on unchanged.
        final Answer answer = StudyRecordDB.answerIsExistFail(answerKey);
        fragment.activity.runOnUiThread(new OpenAnswerTask(this, answer));
    }
}
