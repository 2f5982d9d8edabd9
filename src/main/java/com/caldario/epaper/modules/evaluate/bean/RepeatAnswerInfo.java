package com.caldario.epaper.modules.evaluate.bean;

import java.io.Serializable;

/**
 * One read-aloud answer inside a WorkAnswers entry. The controllers build them, and Gson fills
 * them from the server's answer lists.
 */
public class RepeatAnswerInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	/** The text read, a word or a whole sentence. */
	private String word;
	/** The recording's path inside the answer package, "media/<file>". */
	private String audioUrl;
	/** Times the requirement asks for; 1 without one. */
	private int readTimes;
	/** The recording window, in milliseconds. */
	private long audioDuration;

	public void setWord(String word) {
		this.word = word;
	}

	public String getAudioUrl() {
		return audioUrl;
	}

	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	public void setReadTimes(int readTimes) {
		this.readTimes = readTimes;
	}

	public void setAudioDuration(long audioDuration) {
		this.audioDuration = audioDuration;
	}
}
