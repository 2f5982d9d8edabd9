package com.caldario.epaper.modules.evaluate.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 跟读的一句话及其显示状态。
 */
public class Sentence implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 资源版本 id */
	private String textId;
	/** 句子文本 */
	private String text;
	/** 原音地址 */
	private String sentenceMp3;
	/** 句中的单词 */
	private List<WordDetail> words;
	/** 是否已评分 */
	private boolean hasGrade;
	/** 文字颜色 */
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

	public List<WordDetail> getWords() {
		return words;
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
