package com.caldario.epaper.modules.evaluate.speech;

import com.caldario.epaper.modules.epaper.bean.Answer;
import com.caldario.epaper.modules.epaper.bean.WorkAnswers;
import com.caldario.epaper.modules.evaluate.bean.AnswerRecorder;
import com.caldario.epaper.modules.evaluate.bean.RepeatAnswerInfo;
import com.caldario.epaper.modules.evaluate.bean.Sentence;

import java.util.ArrayList;
import java.util.List;

/**
 * 评测页面接收控制器的通知。单词评测（EvaluateController）与跟读（SpeechController）各用其中一部分，
 * 页面只实现自己用到的。
 */
public interface EvaluateCallback {

	/** 全部单词评完：作答、各题作答记录、作答 uuid 与总分 */
	default void onScoreReceived(boolean isFinished, Answer answer, List<WorkAnswers<RepeatAnswerInfo>> recordList,
			String answerResult, int temp) {
	}

	/** 录音音量（在评测线程上） */
	default void onAudioLevel(float level) {
	}

	default void onIdle() {
	}

	/** 一个单词评完：success 为评测成功，complete 为已是最后一个 */
	default void onSentenceFinished(boolean success, boolean complete) {
	}

	/** 作答记录有变化（每评完一个单词及全部评完时），用于保存进度 */
	default void onRecordsSubmitted(ArrayList<WorkAnswers<RepeatAnswerInfo>> workAnswers,
			ArrayList<AnswerRecorder> answerRecoders, String answerUuid) {
	}

	default void onSentencesLoaded(ArrayList<Sentence> sentenceList) {
	}

	/** 原音播放出错；控制器随后结束这一步 */
	default void onPlayError(boolean isRecording, boolean isFinished) {
	}

	default void onRecordStart() {
	}

	default void onRecordStop() {
	}

	/** 跟读交卷：作答、各句作答记录、录音目录与总分 */
	default void submitAnswers(boolean isSubmitted, Answer answer, List<WorkAnswers<RepeatAnswerInfo>> workAnswers,
			String audioDir, int score) {
	}

	/** 原音播放进度（百分比），-1 为不再显示 */
	default void setProgress(int progress) {
	}

	/** 每句评完后的作答记录、录音与录音目录 */
	default void onAnswers(List<WorkAnswers<RepeatAnswerInfo>> workAnswers, List<AnswerRecorder> recorders,
			String audioDir) {
	}

	default void onSentences(List<Sentence> sentences) {
	}
}
