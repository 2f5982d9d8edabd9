package com.caldario.epaper.modules.evaluate.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A sentence (or, in word reading, a word) with the state its row is shown in.
 */
public class Sentence implements Serializable {
	private static final long serialVersionUID = 1L;

	/** The version id its answer is filed under. */
	private String textId;
	private String text;
	/** The prompt: a web address or a path in the resource directory. */
	private String sentenceMp3;
	/** The text split into words on spaces and "…". */
	private List<WordDetail> words;
	/** Fill-blank shows the whole text only once this is set. */
	private boolean hasGrade;
	/** A colour value, not a resource id. */
	private int textColor;

	public String getTextId() {
		return textId;
	}

	public void setTextId(String textId) {
		this.textId = textId;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getSentenceMp3() {
		return sentenceMp3;
	}

	public void setSentenceMp3(String sentenceMp3) {
		this.sentenceMp3 = sentenceMp3;
	}

	public void setWords(List<WordDetail> words) {
		this.words = words;
	}

	public boolean isHasGrade() {
		return hasGrade;
	}

	public void setHasGrade(boolean hasGrade) {
		this.hasGrade = hasGrade;
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}
}
