package com.caldario.epaper.modules.evaluate.bean;

import java.io.Serializable;

/**
 * 一个单词：显示文本、评测文本、音频文件与颜色。
 */
public class WordDetail implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 显示的文本 */
	private String text;
	/** 评测的文本 */
	private String words;
	/** 音频文件（相对资源目录的路径） */
	private String wordFile;
	/** 文字颜色 */
	private int color;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getWords() {
		return words;
	}

	public void setWords(String words) {
		this.words = words;
	}

	public String getWordFile() {
		return wordFile;
	}

	public void setWordFile(String wordFile) {
		this.wordFile = wordFile;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}
}
