package com.caldario.epaper.modules.evaluate.speech;

import android.os.SystemClock;

import com.caldario.epaper.modules.evaluate.bean.AnswerRecorder;

/**
 * Steps SpeechController through its sentences in the background: each sentence is shown and its
 * prompt played, the learner is recorded and evaluated after the start cue, and the answer is
 * saved and the score shown before the next sentence. It blocks in
 * waitIfPaused while a step runs on the main thread, and returns at status 5 or once a newer loop
 * (restart) has taken its place.
 */
class SentenceLoopThread extends Thread {

	final SpeechController controller;

	/** The loop this one replaces; it has to be gone before this one steps. */
	private final Thread previous;

	SentenceLoopThread(SpeechController controller) {
		this.controller = controller;
		previous = controller.loopThread;
	}

	private boolean ended() {
		return controller.operateStatus == 5 || controller.loopThread != this;
	}

	/** Waits until the step wakes the loop; false when the loop has to return. */
	private boolean await() {
		controller.waitIfPaused();
		return !ended();
	}

	@Override
	public void run() {
		// an older loop still waiting would take this loop's wake-ups: wake it until it returns
		while (previous != null && previous.isAlive()) {
			controller.notifyLoop();
			try {
				previous.join(50);
			} catch (InterruptedException e) {
				return;
			}
		}
		controller.clearNotify();
		controller.operateStatus = 1;
		while (controller.currentIndex < controller.sentences.size()) {
			if (ended()) {
				return;
			}
			// needsDelay (set by restart) gives the first sentence an extra 500 ms.
			if (controller.needsDelay) {
				SystemClock.sleep(500);
			}
			if (controller.isStopped() && !await()) {
				return;
			}
			int index = controller.currentIndex;
			controller.lastIndex = index;
			// A set skipNext redoes this step without a new recorder or resetting the score.
			if (controller.skipNext) {
				controller.skipNext = false;
			} else {
				if (controller.recorders.size() <= index) {
					controller.recorders.add(new AnswerRecorder());
				}
				controller.recordStartTime = System.currentTimeMillis();
				controller.currentScore = 0;
			}
			synchronized (controller.sentences) {
				controller.operateStatus = 1;
				controller.playStatus = 1;
				controller.showSentence(index, true);
			}
			controller.needsDelay = false;
			if (!await()) {
				return;
			}
			// The prompt could not play: the sentence is left out of the total.
			if (controller.skipCurrent) {
				controller.skipCurrent = false;
				controller.sentenceCount--;
				controller.finishSentence();
				controller.currentIndex++;
				continue;
			}
			if (controller.skipNext) {
				continue;
			}
			controller.playSentenceAndRecord(index);
			if (!await()) {
				return;
			}
			if (controller.skipNext) {
				continue;
			}
			controller.onRecordFinished(index);
			controller.finishSentence();
			controller.currentIndex++;
		}
		if (!ended()) {
			controller.operateStatus = 0;
		}
	}
}
