/*
 * Background loop that walks controller.wordList from currentIndex to the end. For each item it
 * shows the item, calls waitIfPaused, replays it, calls waitIfPaused again, then reports the score
 * and saves the attempt. The loop returns as soon as operateStatus is 5 at any of its checks.
 * skipCurrent moves past an item, and skipNext repeats the pass for the same index. If the loop
 * ends without phase 5, it posts a finish task and sets operateStatus 0.
 */
package com.caldario.epaper.modules.evaluate.speech;

import android.os.SystemClock;

import com.caldario.epaper.modules.evaluate.bean.AnswerRecorder;
import com.caldario.libs.utils.CWLog;

import java.util.ArrayList;

class SpeechLoopThread extends Thread {

	final EvaluateController controller;

	SpeechLoopThread(EvaluateController controller) {
		super();
		this.controller = controller;
	}

	@Override
	public void run() {
		// Created lazily so recorders can be added as the loop reaches each index.
		if (controller.recorders == null) {
			controller.recorders = new ArrayList<AnswerRecorder>();
		}
		controller.operateStatus = 1;
		 
		while (controller.currentIndex < controller.wordList.size()) {
			if(controller.operateStatus == 5){
				return;
			}
			// needsDelay adds a 500 ms pause before the first item and is cleared after the first
			// show.
			if (controller.needsDelay) {
				SystemClock.sleep(500);
			}
			if (controller.isStopped()) {
				controller.waitIfPaused();
				if (controller.operateStatus == 5) {
					return;
				}
			}
			controller.handler.post(new LoopRefreshTask(this));
			controller.lastIndex = controller.currentIndex ;
			// skipNext consumes one pass: that pass shows the item without creating a recorder or
			// resetting the score.
			if (controller.skipNext) {
				controller.skipNext = false;
			} else {
				// The first visit to an index creates its recorder, and later visits reuse it.
				if(controller.recorders.size() <= controller.currentIndex){
					AnswerRecorder recorder = new AnswerRecorder();
					controller.recorders.add(recorder);
				}
				
				controller.recordStartTime = System.currentTimeMillis();
				controller.currentScore = 0;
				controller.reportScore(0);
			}
			CWLog.i("SpeechControler", "------run1 operateStatus:"+controller.operateStatus);
			if (controller.isStopped()) {
				controller.waitIfPaused();
				if (controller.operateStatus == 5) {
					return;
				}
			}
			
			synchronized (controller.wordList){
				controller.operateStatus = 1;
				controller.playStatus = 1;
				controller.showSentence(controller.currentIndex, controller.listenMode == 1);
			}
			controller.needsDelay = false;
			controller.waitIfPaused();
			if (controller.skipCurrent) {
				//跳过当前，进行下一句
				controller.currentIndex++;
				// sentenceCount drops so the skipped item is not counted.
				controller.sentenceCount--;
				controller.skipCurrent = false;
				SystemClock.sleep(500);
				continue;
			}
			if (controller.operateStatus == 5) {
				return;
			}
			// If skipNext was set while the thread waited, the pass repeats for the same index
			// without advancing.
			if (controller.skipNext) {
				continue;
			}
			CWLog.i("SpeechControler", "------run2 operateStatus:"+controller.operateStatus);
			if (controller.isStopped()) {
				controller.waitIfPaused();
				if (controller.operateStatus == 5) {
					return;
				}
			}
			
			synchronized (controller.wordList){
				controller.replaySentence(controller.currentIndex);
				CWLog.i("SpeechControler", "------run4 operateStatus:"+controller.operateStatus);
			}

			controller.waitIfPaused();
			if (controller.operateStatus == 5) {
				return;
			}
			if (controller.skipNext) {
				continue;
			}

			AnswerRecorder recorder = null;
			if(controller.currentIndex < controller.recorders.size()){
				recorder = controller.recorders.get(controller.currentIndex);
			}  
			// stepDelay spaces out the score report after the replay.
			if(controller.currentIndex < controller.wordList.size()){
				SystemClock.sleep(controller.stepDelay);
			}  
			controller.reportScore(recorder==null?0:recorder.getScore());
			if (controller.skipNext) {
				continue;
			}

			controller.onRecordFinished(controller.currentIndex);
			controller.currentIndex++;
		}

		// Phase 5 means the session was stopped, so no finish task is posted.
		if (controller.operateStatus != 5) {
			if (controller.wordView != null) {
				controller.handler.post(new LoopFinishTask(this));
			}
			controller.operateStatus = 0;
			CWLog.i("SpeechControler", "complete");
		}
	}
}
