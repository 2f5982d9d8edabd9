package com.caldario.epaper.modules.epaper.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * The answers to one question, that is one resource version. MyWorkFragment reads a list of them
 * from a submitted package's answer file.
 */
public class WorkAnswers<T> implements Serializable {
	private static final long serialVersionUID = 1L;

	/** Set by the speech controllers; answers are equal by it, so a sentence's earlier answer is found. */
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

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof WorkAnswers)) {
			return false;
		}
		return Objects.equals(versionId, ((WorkAnswers<?>) o).versionId);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(versionId);
	}
}
