package com.caldario.epaper.modules.epaper.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 一道题（一个资源版本）的作答记录。
 */
public class WorkAnswers<T> implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 资源版本 id */
	private String versionId;
	/** 得分 */
	private float score;
	/** 评价方式 */
	private int assess;
	/** 各次作答 */
	private List<T> answers;

	public String getVersionId() {
		return versionId;
	}

	public void setVersionId(String versionId) {
		this.versionId = versionId;
	}

	public float getScore() {
		return score;
	}

	public void setScore(float score) {
		this.score = score;
	}

	public int getAssess() {
		return assess;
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
