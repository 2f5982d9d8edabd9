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
 * The sentences of sentence reading: UnitSpeechView (a row each, the current one larger, the state
 * image) plus prompt progress and fill-blank, where an unscored sentence shows only each word's first
 * letter and underscores.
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

	/** imageView and duration are not used. */
	public void setSentences(List<Sentence> sentences, ImageView imageView, long duration) {
		setSentences(sentences);
		resetSentences();
	}

	private ViewGroup rows() {
		return (ViewGroup) getChildAt(0);
	}

	/** The row showing sentence, or null. */
	public SpeechTextView getSpeechTextView(Sentence sentence) {
		for (int i = 0; i < rows().getChildCount(); i++) {
			SpeechTextView view = (SpeechTextView) rows().getChildAt(i);
			if (view.getSentence() == sentence) {
				return view;
			}
		}
		return null;
	}

	/** Shows row index again; isCurrentItem makes it current, highlight blue. running is not used. */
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

	/** Unscored sentences go back to the default colour, and every row is shown again. */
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

	/** Back to the first sentence, with the state image and the progress hidden. */
	public void reset() {
		setCurrent(0);
		resetPlayState();
		showProgress(-1);
	}

	/** Prompt progress in percent; -1 hides it. */
	public void showProgress(int percent) {
		progressBar.setVisibility(percent < 0 ? INVISIBLE : VISIBLE);
		progressBar.setProgress(Math.max(0, percent));
	}
}
