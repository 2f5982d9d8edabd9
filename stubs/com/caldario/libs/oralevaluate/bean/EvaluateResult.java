package com.caldario.libs.oralevaluate.bean;

import org.json.JSONObject;

/**
 * Stand-in for the maker's oral-evaluation library (libs.oralevaluate): the result of one
 * evaluation: the score, the SDK's result text, or the error that ended it.
 */
public class EvaluateResult {

	private float score;

	private String sample;

	private String error;

	/** The SDK's result text, e.g. {"score":85.5}; text without a score is an error. */
	public static EvaluateResult parse(String text) {
		EvaluateResult result = new EvaluateResult();
		result.sample = text;
		try {
			result.score = (float) new JSONObject(text).getDouble("score");
		} catch (Exception e) {
			result.error = "no score: " + text;
		}
		return result;
	}

	public static EvaluateResult failure(String error) {
		EvaluateResult result = new EvaluateResult();
		result.error = error;
		return result;
	}

	public float getScore() {
		return score;
	}

	public void setScore(float score) {
		this.score = score;
	}

	public String getSample() {
		return sample;
	}

	/** Why the evaluation failed, or null when it gave a score. */
	public String getError() {
		return error;
	}
}
