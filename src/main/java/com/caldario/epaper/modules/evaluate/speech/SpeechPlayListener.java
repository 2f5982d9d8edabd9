/*
 * Handles AudioPlayer callbacks for the controller and turns playback events into the next session
 * step. Playback tagged asideTag, the start-record cue, is ignored. onReadPlayer sets the
 * recording window and may wake the loop. stop() dispatches on playStatus to wake the loop, play
 * the user's recording when autoPlay is set, or finish recording playback. onError cancels
 * evaluation, resets the view and reports the failure.
 */
package com.caldario.epaper.modules.evaluate.speech;

import com.caldario.epaper.ColorResourceIds;
import com.caldario.epaper.widget.evaluate.SpeechTextView;
import com.caldario.libs.audio.play.AudioPlayer;
import com.caldario.libs.audio.play.OnPlayListener;
import com.caldario.libs.utils.CWLog;

class SpeechPlayListener implements OnPlayListener {

	final SpeechController speechController;

	SpeechPlayListener(SpeechController controller) {
		speechController = controller;
	}

	@Override
	public void onPlayStart(Object model) {

	}

	@Override
	public void onReadPlayer(long duration, Object model) {
		if("asideTag".equals(model)){
			return;
		}
		// For example, a 3000 ms clip gives audioDuration 5000, the delay before recording is
		// stopped; pcm playback leaves it unchanged.
		if (!"pcm".equals(""+model)) {
			speechController.audioDuration = 2000 + duration; 
		}
		speechController.handler.postDelayed(new PlayProgressTask(this), 100);
		
		// In the normal mode with baseMode other than 1, the loop is woken as soon as a sentence
		// starts playing (playStatus 1), not when it ends.
		if (speechController.baseMode != 1
				&& speechController.operateMode == speechController.baseMode && speechController.playStatus == 1) {
			speechController.notifyLoop();
		}

	}

	@Override
	public void onPlaying(long current, long total) {

	}

	@Override
	public void onBuffer(Object model, long bufferStart, long bufferEnd) {

	}

	@Override
	public void onError(final int errorCode, Object model) {
		// A pcm error is handled like the end of playback.
		if("pcm".equals(""+model)){
			stop(model);
			return;
		}
		
		if(speechController.evaluator != null){
			speechController.evaluator.cancel();
		}
		speechController.speechView.stopRecordState();
		speechController.resultReporter.onPlayError(false, false);
		AudioPlayer.getInstance().stop();
		speechController.postRunnable(new PlayErrorTask(this));
		
	}

	@Override
	public void stop(Object model) {
		if("asideTag".equals(model)){
			return;
		}
		CWLog.i("SpeechControler", "stop1 operateStatus:"+speechController.operateStatus);
		// Nothing advances while the start delay is pending, after stopSession (5), or when paused
		// during replay (-3).
		if(speechController.needsDelay|| speechController.operateStatus == 5||speechController.operateStatus == -3){
			return;
		}
		// Case 1 falls through into case 6, and only 6 also resets the sentence's grade and
		// colour.
		switch (speechController.playStatus) {
		case 1:
			
			
		case 6:
			if (speechController.playStatus == 6) {
				speechController.currentSentence.setHasGrade(false);
				speechController.currentSentence.setTextColor(speechController.context.getResources().getColor(ColorResourceIds.default_text_color));
				SpeechTextView textView = speechController.speechView.getSpeechTextView(speechController.currentSentence);
				if(textView != null){
					textView.setTextColor(speechController.context.getResources().getColor(ColorResourceIds.default_text_color));
					textView.setSentence(speechController.currentSentence);
				}
			
			}
			// Paused in phase 1 or 4 the loop is not woken; resume redoes the sentence instead.
			if (speechController.operateStatus == -1 ||speechController.operateStatus == -4) {
				return;
			}

			speechController.notifyLoop();
			break;
		case 3:
			CWLog.i("SpeechControler", "------- PLAY_STATUS_PLYAING_2 operateStatus:"+speechController.operateStatus);
			if(speechController.operateStatus == -3){
				return;
			}
			// With autoPlay, phase 3 plays the user's recording, whose end returns here as
			// playStatus 4.
			if (speechController.autoPlay) {
				speechController.operateStatus = 3;
				speechController.playRecord(speechController.currentIndex);
			} else {
				speechController.notifyLoop();
			}

			break;
		// End of recording playback: reset the play button, return to phase 1 and let the loop
		// continue.
		case 4:
			CWLog.i("SpeechControler", "------- PLAY_STATUS_PLYAING_3 operateStatus:"+speechController.operateStatus);
			if(speechController.operateStatus == -3){
				return;
			}
			speechController.speechView.resetPlayState();
			speechController.operateStatus = 1;
			speechController.notifyLoop();
			break;
		case 5:
			if (speechController.operateStatus == -3) {
				return;
			}
			CWLog.i("SpeechControler", "PLAY_STATUS_PLYAING_4 operateMode:"+speechController.operateMode);
			if(speechController.autoPlay){
				speechController.operateStatus = 3;
				speechController.playRecord(speechController.currentIndex);
			}else{
				speechController.notifyLoop();
			}
			break;
		}
		 
	}

}
