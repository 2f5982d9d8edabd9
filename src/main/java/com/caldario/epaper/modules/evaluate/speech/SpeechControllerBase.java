package com.caldario.epaper.modules.evaluate.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.caldario.epaper.modules.epaper.bean.WorkAnswers;
import com.caldario.epaper.modules.evaluate.bean.AnswerRecorder;
import com.caldario.epaper.modules.evaluate.bean.RepeatAnswerInfo;
import com.caldario.libs.oralevaluate.OnEvaluateListener;
import com.caldario.libs.oralevaluate.OralEvaluator;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * What the word and sentence controllers share: the evaluator, the loop's wait and wake-up, step
 * state, recordings, answers and the total.
 * operateStatus: 0 idle, 1 prompt, 2 recording, 3 replay, 5 ended; pausing negates it.
 */
public abstract class SpeechControllerBase implements OnEvaluateListener {

	Context context;
	final Handler handler = new Handler(Looper.getMainLooper());
	OralEvaluator evaluator;
	/** The recording directory as BitmapUtils.getAudioDir takes it. */
	String audioDir;
	ArrayList<AnswerRecorder> recorders = new ArrayList<AnswerRecorder>();
	ArrayList<WorkAnswers<RepeatAnswerInfo>> workAnswers = new ArrayList<WorkAnswers<RepeatAnswerInfo>>();
	HashMap<String, Object> answerCache;
	HashMap<String, Object> wordCache;
	volatile int operateStatus;
	volatile int playStatus;
	volatile int currentIndex;
	volatile int lastIndex;
	/** Items counted in the total; skipped ones are not. */
	int sentenceCount;
	int currentScore;
	int clickCount;
	/** Milliseconds. */
	long workTime;
	/** The recording window, in milliseconds. */
	long audioDuration = 3000;
	/** Pause between items, in milliseconds. */
	long stepDelay;
	volatile boolean needsDelay;
	volatile boolean skipNext;
	volatile boolean skipCurrent;
	/** Replay the learner's recording after each item. */
	boolean autoPlay;

	private final Object loopLock = new Object();
	private boolean loopNotified;

	protected SpeechControllerBase(Context context) {
		this.context = context;
	}

	final void initAudio() {
		if (evaluator == null) {
			evaluator = new OralEvaluator(context, this);
		}
	}

	/** Paused during a prompt (1), a recording (2) or a replay (3). */
	public boolean isStopped() {
		return operateStatus == -1 || operateStatus == -2 || operateStatus == -3;
	}

	/** The loop thread waits here for notifyLoop; a wake-up that comes first is not lost. */
	final void waitIfPaused() {
		synchronized (loopLock) {
			while (!loopNotified) {
				try {
					loopLock.wait();
				} catch (InterruptedException e) {
					return;
				}
			}
			loopNotified = false;
		}
	}

	final void notifyLoop() {
		synchronized (loopLock) {
			loopNotified = true;
			loopLock.notifyAll();
		}
	}

	/** Drops a wake-up not yet taken, before a new loop starts. */
	final void clearNotify() {
		synchronized (loopLock) {
			loopNotified = false;
		}
	}

	final void postRunnable(Runnable runnable) {
		handler.post(runnable);
	}

	/** Redoes the current item. */
	final void refreshCurrent() {
		skipNext = true;
		notifyLoop();
	}

	/** Item index's recorder, made if missing, gets path; isCompleted false clears its last score. */
	final AnswerRecorder startRecord(int index, String path, boolean isCompleted) {
		while (recorders.size() <= index) {
			recorders.add(new AnswerRecorder());
		}
		AnswerRecorder recorder = recorders.get(index);
		recorder.setSoundUrl(path);
		if (!isCompleted) {
			recorder.setScore(0);
		}
		return recorder;
	}

	/** The answers' scores summed, divided by sentenceCount and rounded. */
	final int calculateScore() {
		if (sentenceCount <= 0) {
			return 0;
		}
		float sum = 0;
		for (WorkAnswers<RepeatAnswerInfo> answer : workAnswers) {
			sum += answer.getScore();
		}
		return Math.round(sum / sentenceCount);
	}
}
