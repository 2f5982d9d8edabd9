package com.caldario.epaper.modules.evaluate.bean;

import java.io.Serializable;

/**
 * 跟读中一句（一个单词）的录音与评分。
 */
public class AnswerRecorder implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 录音文件路径 */
	private String soundUrl;
	/** 评分 */
	private float score;
	/** 用时（毫秒） */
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
