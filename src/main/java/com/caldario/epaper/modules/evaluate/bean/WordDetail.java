package com.caldario.epaper.modules.evaluate.bean;

import java.io.Serializable;

/**
 * One word. Gson fills it from a word-reading resource file; SpeechController also builds them
 * from a sentence's text.
 */
public class WordDetail implements Serializable {
	private static final long serialVersionUID = 1L;

	/** The text shown. */
	private String text;
	/** The text the evaluator gets; its md5 names the recording file. */
	private String words;
	/** The prompt: a web address or a path in the resource directory. */
	private String wordFile;
	/** A colour value, not a resource id. */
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

	public String getWordFile() {
		return wordFile;
	}

	public void setColor(int color) {
		this.color = color;
	}
}
