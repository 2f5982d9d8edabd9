package com.caldario.epaper.modules.evaluate.ui;

import com.caldario.epaper.modules.evaluate.bean.WordDetail;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * 单词资源文件的内容类型：单词列表。
 */
class AnswerTypeProvider extends TypeToken<ArrayList<WordDetail>> {
	AnswerTypeProvider(WordReadActivity activity) {
	}
}
