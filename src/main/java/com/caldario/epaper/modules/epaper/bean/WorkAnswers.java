package com.caldario.epaper.modules.epaper.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The answers to one question, that is one resource version. MyWorkFragment reads a list of them
 * from a submitted package's answer file.
 */
public class WorkAnswers<T> implements Serializable {
	private static final long serialVersionUID = 1L;

	/** Set by the speech controllers; nothing in this app reads it. */
	private String versionId;
	private float score;
	/** Assessment mode; the speech controllers always set 4 and nothing in this app reads it. */
	private int assess;
	private List<T> answers;

	public void setVersionId(String versionId) {
		this.versionId = versionId;
	}

	public float getScore() {
		return score;
	}

	public void setScore(float score) {
		this.score = score;
	}

	public void setAssess(int assess) {
		this.assess = assess;
	}

	public List<T> getAnswers() {
		return answers;
	}

	public void setAnswers(List<T> answers) {
		this.answers = answers;
	}
}
