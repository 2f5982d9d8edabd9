package com.caldario.epaper.widget.evaluate;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.caldario.epaper.modules.evaluate.bean.Sentence;

import java.util.List;

/**
 * The words of a unit, a SpeechTextView row each, the current one larger. The state image below is
 * a speaker while a prompt plays and a microphone while recording (a tap on it ends the recording).
 */
public class UnitSpeechView extends LinearLayout {

	private final LinearLayout wordsLayout;

	private final ImageView stateImg;

	private int current;

	private boolean recording;

	public UnitSpeechView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		wordsLayout = new LinearLayout(context);
		wordsLayout.setOrientation(VERTICAL);
		addView(wordsLayout);
		stateImg = new ImageView(context);
		stateImg.setVisibility(INVISIBLE);
		addView(stateImg);
	}

	public void setSentences(List<Sentence> sentences) {
		wordsLayout.removeAllViews();
		for (Sentence sentence : sentences) {
			SpeechTextView view = new SpeechTextView(getContext());
			view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			view.setSentence(sentence);
			wordsLayout.addView(view);
		}
		setCurrent(0);
	}

	public void setCurrent(int index) {
		for (int i = 0; i < wordsLayout.getChildCount(); i++) {
			((SpeechTextView) wordsLayout.getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_SP, i == index ? 26 : 18);
		}
		current = index;
	}

	/** Null once past the last row. */
	public SpeechTextView getCurrentSpeech() {
		return current < wordsLayout.getChildCount() ? (SpeechTextView) wordsLayout.getChildAt(current) : null;
	}

	public ImageView getStateImg() {
		return stateImg;
	}

	/** While recording the image stays a microphone. */
	public void showPlayState() {
		stateImg.setVisibility(View.VISIBLE);
		if (!recording) {
			stateImg.setImageResource(android.R.drawable.ic_lock_silent_mode_off);
		}
	}

	public void startRecordState() {
		recording = true;
		stateImg.setImageResource(android.R.drawable.ic_btn_speak_now);
		stateImg.setVisibility(View.VISIBLE);
	}

	public void stopRecordState() {
		recording = false;
		stateImg.setOnClickListener(null);
		stateImg.setImageResource(android.R.drawable.ic_lock_silent_mode_off);
	}

	/** On pause or end the state image is hidden. */
	public void resetPlayState() {
		stopRecordState();
		stateImg.setVisibility(View.INVISIBLE);
	}
}
