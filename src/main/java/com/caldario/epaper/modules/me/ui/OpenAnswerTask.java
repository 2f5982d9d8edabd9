/*
 * Runs on the UI thread after AnswerLoadTask has read the stored answer. It opens the
 * failed-answer screen with that answer and the arguments the load task kept from openWork.
 */
package com.caldario.epaper.modules.me.ui;

import com.caldario.epaper.StringResourceIds;
import com.caldario.epaper.modules.epaper.bean.Answer;
import com.caldario.epaper.modules.epaper.util.WorkNavigator;

class OpenAnswerTask implements Runnable {
    final AnswerLoadTask task;
    final Answer answer;

    OpenAnswerTask(AnswerLoadTask task, Answer answer) {
        this.task = task;
        this.answer = answer;
    }

    @Override
    public void run() {
        WorkNavigator.openFailedAnswer(StringResourceIds.go_back, task.fragment.activity, task.answerKey, task.downloadInfo, task.module, task.resourceIndex, task.resourcePath, task.contents.getCheckedResource(), 0, answer, 23);
    }
}
