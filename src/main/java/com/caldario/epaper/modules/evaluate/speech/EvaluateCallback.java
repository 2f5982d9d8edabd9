package com.caldario.epaper.modules.evaluate.speech;

import com.caldario.epaper.modules.epaper.bean.Answer;
import com.caldario.epaper.modules.epaper.bean.WorkAnswers;
import com.caldario.epaper.modules.evaluate.bean.AnswerRecorder;
import com.caldario.epaper.modules.evaluate.bean.RepeatAnswerInfo;
import com.caldario.epaper.modules.evaluate.bean.Sentence;

import java.util.ArrayList;
import java.util.List;

/**
 * What a reading screen hears from its controller. EvaluateController (words) and SpeechController
 * (sentences) each call a part of it, so every method has an empty default.
 */
public interface EvaluateCallback {

	/**
	 * The total. Word reading sends it once, finished, with the answer and the answer uuid; sentence
	 * reading sends running totals without an answer.
	 */
	default void onScoreReceived(boolean isFinished, Answer answer, List<WorkAnswers<RepeatAnswerInfo>> recordList,
			String answerResult, int score) {
	}

	/** Called on the evaluator's thread. */
	default void onAudioLevel(float level) {
	}

	default void onIdle() {
	}

	/** success false: evaluation failed and the item waits, paused; complete: it was the last item. */
	default void onSentenceFinished(boolean success, boolean complete) {
	}

	/** The answers so far, after each word and at the end, for the progress to be saved. */
	default void onRecordsSubmitted(ArrayList<WorkAnswers<RepeatAnswerInfo>> workAnswers,
			ArrayList<AnswerRecorder> answerRecorders, String answerUuid) {
	}

	default void onSentencesLoaded(ArrayList<Sentence> sentenceList) {
	}

	/** A prompt failed to play; the controller then ends the step. */
	default void onPlayError(boolean isRecording, boolean isFinished) {
	}

	default void onRecordStart() {
	}

	default void onRecordStop() {
	}

	/** Every sentence is done: the answer, the answer list, the recording directory and the total. */
	default void submitAnswers(boolean isSubmitted, Answer answer, List<WorkAnswers<RepeatAnswerInfo>> workAnswers,
			String audioDir, int score) {
	}

	/** Prompt playback in percent; -1 hides it. */
	default void setProgress(int progress) {
	}

	/** After each sentence, on the loop thread. */
	default void onAnswers(List<WorkAnswers<RepeatAnswerInfo>> workAnswers, List<AnswerRecorder> recorders,
			String audioDir) {
	}

	default void onSentences(List<Sentence> sentences) {
	}
}
