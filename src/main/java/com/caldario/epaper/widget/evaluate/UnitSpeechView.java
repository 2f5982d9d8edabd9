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
 * 一个单元的单词：每个单词一行（SpeechTextView），当前单词放大；下方的状态图标在播放原音时为喇叭，
 * 录音时为话筒（点它可提前结束录音）。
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

	/** 第 index 个单词成为当前单词 */
	public void setCurrent(int index) {
		for (int i = 0; i < wordsLayout.getChildCount(); i++) {
			((SpeechTextView) wordsLayout.getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_SP, i == index ? 26 : 18);
		}
		current = index;
	}

	/** 当前单词，已过最后一个时为 null */
	public SpeechTextView getCurrentSpeech() {
		return current < wordsLayout.getChildCount() ? (SpeechTextView) wordsLayout.getChildAt(current) : null;
	}

	public ImageView getStateImg() {
		return stateImg;
	}

	/** 练习进行中：显示状态图标（录音时仍是话筒） */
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

	/** 暂停或结束：收起状态图标 */
	public void resetPlayState() {
		stopRecordState();
		stateImg.setVisibility(View.INVISIBLE);
	}
}
