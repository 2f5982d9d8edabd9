package com.caldario.epaper.modules.evaluate.bean;

import java.io.Serializable;

/**
 * The recording and score of one sentence or word. BaseSpeechActivity saves the list of them as
 * the progress of an answer.
 */
public class AnswerRecorder implements Serializable {
	private static final long serialVersionUID = 1L;

	/** A file path, not a URL. */
	private String soundUrl;
	private float score;
	/** Milliseconds. */
	private long usetime;

	public String getSoundUrl() {
		return soundUrl;
	}

	public void setSoundUrl(String soundUrl) {
		this.soundUrl = soundUrl;
	}

	public float getScore() {
		return score;
	}

	public void setScore(float score) {
		this.score = score;
	}

	public long getUsetime() {
		return usetime;
	}

	public void setUsetime(long usetime) {
		this.usetime = usetime;
	}
}
