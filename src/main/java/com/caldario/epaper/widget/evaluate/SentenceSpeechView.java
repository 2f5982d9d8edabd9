package com.caldario.epaper.widget.evaluate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.caldario.epaper.ColorResourceIds;
import com.caldario.epaper.modules.evaluate.bean.Sentence;

import java.util.List;

/**
 * 跟读的句子：在 UnitSpeechView（每句一行、当前句放大、状态图标）之外，有原音的播放进度，
 * 以及填空显示（未评分的句子每个词只显示首字母，其余为下划线）。
 */
public class SentenceSpeechView extends UnitSpeechView {

	private final ProgressBar progressBar;

	private boolean fillblank;

	public SentenceSpeechView(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setVisibility(INVISIBLE);
		addView(progressBar);
	}

	/** 各句一行（imageView、duration 此处不用） */
	public void setSentences(List<Sentence> sentences, ImageView imageView, long duration) {
		setSentences(sentences);
		resetSentences();
	}

	private ViewGroup rows() {
		return (ViewGroup) getChildAt(0);
	}

	/** 显示该句的那一行，没有时为 null */
	public SpeechTextView getSpeechTextView(Sentence sentence) {
		for (int i = 0; i < rows().getChildCount(); i++) {
			SpeechTextView view = (SpeechTextView) rows().getChildAt(i);
			if (view.getSentence() == sentence) {
				return view;
			}
		}
		return null;
	}

	/** 重新显示第 index 句；isCurrentItem 时成为当前句，highlight 时以蓝色突出（running 此处不用） */
	public void refreshItem(int index, boolean isCurrentItem, boolean highlight, boolean running) {
		if (index >= rows().getChildCount()) {
			return;
		}
		if (isCurrentItem) {
			setCurrent(index);
		}
		SpeechTextView view = (SpeechTextView) rows().getChildAt(index);
		show(view, view.getSentence());
		if (highlight) {
			view.setTextColor(getResources().getColor(ColorResourceIds.word_blue));
		}
	}

	private void show(SpeechTextView view, Sentence sentence) {
		view.setSentence(sentence);
		if (fillblank && !sentence.isHasGrade()) {
			view.setText(sentence.getText().replaceAll("(?<=\\w)\\w", "_"));
		}
	}

	/** 未评分的句子恢复默认颜色，全部重新显示 */
	public void resetSentences() {
		for (int i = 0; i < rows().getChildCount(); i++) {
			SpeechTextView view = (SpeechTextView) rows().getChildAt(i);
			if (!view.getSentence().isHasGrade()) {
				view.getSentence().setTextColor(getResources().getColor(ColorResourceIds.default_text_color));
			}
			show(view, view.getSentence());
		}
	}

	public void setFillblank(boolean fillblank) {
		this.fillblank = fillblank;
		resetSentences();
	}

	/** 回到第一句，收起状态图标与进度 */
	public void reset() {
		setCurrent(0);
		resetPlayState();
		showProgress(-1);
	}

	/** 原音播放进度（百分比），-1 为收起 */
	public void showProgress(int percent) {
		progressBar.setVisibility(percent < 0 ? INVISIBLE : VISIBLE);
		progressBar.setProgress(Math.max(0, percent));
	}
}
