package com.caldario.epaper.modules.evaluate.bean;

import java.io.Serializable;

/**
 * 跟读作答的一条记录，随作答包提交。
 */
public class RepeatAnswerInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 跟读的文本 */
	private String word;
	/** 录音在作答包中的相对路径 */
	private String audioUrl;
	/** 要求跟读的次数 */
	private int readTimes;
	/** 录音时长（毫秒） */
	private long audioDuration;

	public String getWord() {
		return word;
	}

	public void setWord(String word) {
		this.word = word;
	}

	public String getAudioUrl() {
		return audioUrl;
	}

	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	public int getReadTimes() {
		return readTimes;
	}

	public void setReadTimes(int readTimes) {
		this.readTimes = readTimes;
	}

	public long getAudioDuration() {
		return audioDuration;
	}

	public void setAudioDuration(long audioDuration) {
		this.audioDuration = audioDuration;
	}
}
