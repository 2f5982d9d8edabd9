package com.caldario.libs.oralevaluate;

import com.caldario.libs.oralevaluate.bean.EvaluateResult;

/**
 * Stand-in for the maker's oral-evaluation library (libs.oralevaluate): what {@link OralEvaluator}
 * reports, from the SDK's threads.
 */
public interface OnEvaluateListener {

	/** Recording began. */
	void onStart();

	/** Recording volume, 0 to 100. */
	void onVolume(int volume);

	/** The evaluation of session index (counted from 0) ended, with its score or its error. */
	void onStop(int index, EvaluateResult result);
}
