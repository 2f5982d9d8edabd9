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
 * 单词评测与跟读控制器共用的部分：评测器、步进线程的等待与唤醒、各步的状态、录音与作答记录、总分。
 * operateStatus：0 空闲，1 播放原音，2 录音，3 回放，5 已结束；暂停时取相反数。
 */
public abstract class SpeechControllerBase implements OnEvaluateListener {

	Context context;
	final Handler handler = new Handler(Looper.getMainLooper());
	OralEvaluator evaluator;
	/** 录音目录（BitmapUtils.getAudioDir 的参数） */
	String audioDir;
	ArrayList<AnswerRecorder> recorders = new ArrayList<AnswerRecorder>();
	ArrayList<WorkAnswers<RepeatAnswerInfo>> workAnswers = new ArrayList<WorkAnswers<RepeatAnswerInfo>>();
	HashMap<String, Object> answerCache;
	HashMap<String, Object> wordCache;
	volatile int operateStatus;
	volatile int playStatus;
	volatile int currentIndex;
	volatile int lastIndex;
	/** 计入总分的题数，跳过的题不计 */
	int sentenceCount;
	int currentScore;
	int clickCount;
	/** 作答用时（毫秒） */
	long workTime;
	/** 录音时长（毫秒） */
	long audioDuration = 3000;
	/** 每题之间的停顿（毫秒） */
	long stepDelay;
	volatile boolean needsDelay;
	volatile boolean skipNext;
	volatile boolean skipCurrent;
	/** 评完后回放自己的录音 */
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

	/** 播放原音（1）、录音（2）或回放（3）时被暂停 */
	public boolean isStopped() {
		return operateStatus == -1 || operateStatus == -2 || operateStatus == -3;
	}

	/** 步进线程在此等到 notifyLoop；先到的唤醒不会丢失 */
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

	/** 丢掉尚未取走的唤醒（新的步进线程开始前） */
	final void clearNotify() {
		synchronized (loopLock) {
			loopNotified = false;
		}
	}

	final void postRunnable(Runnable runnable) {
		handler.post(runnable);
	}

	/** 重做当前这一题 */
	final void refreshCurrent() {
		skipNext = true;
		notifyLoop();
	}

	/** 第 index 题的录音记录（没有时建立），录音文件为 path；isCompleted 为 false 时清掉上次的得分 */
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

	/** 总分：各题得分之和除以计入的题数，四舍五入 */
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
