package com.caldario.epaper.modules.evaluate.ui;

import com.caldario.epaper.modules.evaluate.bean.WordDetail;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * The type Gson reads a word resource file as.
 */
class AnswerTypeProvider extends TypeToken<ArrayList<WordDetail>> {
	AnswerTypeProvider(WordReadActivity activity) {
	}
}
