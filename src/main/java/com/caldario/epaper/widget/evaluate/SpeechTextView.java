package com.caldario.epaper.widget.evaluate;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.caldario.epaper.modules.evaluate.bean.Sentence;

/**
 * The text of one sentence or word, in the sentence's colour.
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

	public void setSentence(Sentence sentence) {
		this.sentence = sentence;
		setText(sentence.getText());
		setTextColor(sentence.getTextColor());
	}

	/** Like setSentence, but in color instead of the sentence's colour. */
	public void highlightSentence(Sentence sentence, int color) {
		this.sentence = sentence;
		setText(sentence.getText());
		setTextColor(color);
	}
}
