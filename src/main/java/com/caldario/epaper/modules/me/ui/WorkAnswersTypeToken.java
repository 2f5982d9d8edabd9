package com.caldario.epaper.modules.me.ui;

import com.caldario.epaper.modules.epaper.bean.WorkAnswers;
import com.caldario.epaper.modules.evaluate.bean.RepeatAnswerInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The type of a submitted package's answer record: one WorkAnswers with its repeat answers per
 * resource.
 */
class WorkAnswersTypeToken extends TypeToken<List<WorkAnswers<RepeatAnswerInfo>>> {
    WorkAnswersTypeToken(MyWorkFragment fragment) {
    }
}
