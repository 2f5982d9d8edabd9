package com.caldario.epaper.widget.evaluate;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.caldario.epaper.modules.evaluate.bean.Sentence;

/**
 * 显示一句（一个单词）的文字，颜色取自该句。
 */
public class SpeechTextView extends TextView {

	private Sentence sentence;

	public SpeechTextView(Context context) {
		super(context);
	}

	public SpeechTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Sentence getSentence() {
		return sentence;
	}

	/** 显示该句，用它的文字颜色 */
	public void setSentence(Sentence sentence) {
		this.sentence = sentence;
		setText(sentence.getText());
		setTextColor(sentence.getTextColor());
	}

	/** 以 color 突出显示该句 */
	public void highlightSentence(Sentence sentence, int color) {
		this.sentence = sentence;
		setText(sentence.getText());
		setTextColor(color);
	}
}
