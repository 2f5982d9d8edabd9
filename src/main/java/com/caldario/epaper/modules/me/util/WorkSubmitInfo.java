package com.caldario.epaper.modules.me.util;

import com.caldario.epaper.modules.epaper.bean.Answer;

/**
 * An answer waiting to be submitted.
 */
public class WorkSubmitInfo {

	private final Answer answer;

	public WorkSubmitInfo(Answer answer) {
		this.answer = answer;
	}

	public Answer getAnswer() {
		return answer;
	}
}
