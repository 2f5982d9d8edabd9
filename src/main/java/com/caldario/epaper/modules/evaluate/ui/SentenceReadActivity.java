/*
 * Runs a sentence-reading exercise. loadData reads the current resource's sentence list from a
 * local file and hands it to a SpeechController bound to the sentence view and the recording list,
 * then resets the exercise. The controller reports back through the EvaluateCallback methods:
 * onAnswers stores answers and recorders, onSentenceFinished moves the progress, and submitAnswers
 * stamps the Answer with ids, shows the score and fills the recording list. The controller is
 * created only in loadData, and every other method that touches it (the reset, the toggle,
 * onDestroy and the callbacks) relies on that having run.
 */
package com.caldario.epaper.modules.evaluate.ui;

import android.widget.BaseAdapter;
import android.widget.ListView;

import com.caldario.epaper.LayoutResourceIds;
import com.caldario.epaper.StringResourceIds;
import com.caldario.epaper.ViewResourceIds;
import com.caldario.epaper.modules.epaper.bean.Answer;
import com.caldario.epaper.modules.epaper.bean.ModuleContent;
import com.caldario.epaper.modules.epaper.bean.WorkAnswers;
import com.caldario.epaper.modules.epaper.dao.EpaperApi;
import com.caldario.epaper.modules.evaluate.bean.AnswerRecorder;
import com.caldario.epaper.modules.evaluate.bean.RepeatAnswerInfo;
import com.caldario.epaper.modules.evaluate.bean.SentencesDetail;
import com.caldario.epaper.modules.evaluate.speech.EvaluateCallback;
import com.caldario.epaper.modules.evaluate.speech.SpeechController;
import com.caldario.epaper.util.BitmapUtils;
import com.caldario.epaper.widget.evaluate.SentenceSpeechView;
import com.caldario.mobilelib.callback.BaseCallBack;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Sentence reading, opened by WorkNavigator.openSpeakingRequirement. INTENT_FLAG_TYPE is the mode
 * (1 or 11; 21 is fill-blank). SpeechController starts as soon as the SentencesDetail list of the
 * resource file is read; progress, total and answer come back through EvaluateCallback.
 */
public class SentenceReadActivity extends BaseSpeechActivity implements EvaluateCallback {

	/**
	 * Created in loadData; the rest of the class drives it and reads its sentences list for
	 * progress totals.
	 */
	SpeechController controller;

	@Override
	protected int setView() {
		return LayoutResourceIds.sentence_read;
	}

	@Override
	protected void loadData() {
		// resourceIndex picks the resource inside moduleInfo; its name titles the screen and its
		// file holds the sentences.
		ModuleContent resource = moduleInfo.getResourceList().get(resourceIndex);
		setTitleText(resource.getResourceName());
		controller = new SpeechController((SentenceSpeechView) findViewById(ViewResourceIds.sentenceSpeech));
		// The mode comes from the INTENT_FLAG_TYPE extra and falls back to 1 when the extra is
		// absent.
		controller.setBaseMode(getIntent().getIntExtra("INTENT_FLAG_TYPE", 1));
		controller.setRequirement(requirement);
		controller.setResultReporter(this);
		controller.setListView((ListView) findViewById(ViewResourceIds.recordList));
		// The file is parsed as a List of SentencesDetail through the anonymous TypeToken, and the
		// parsed list arrives in success.
		EpaperApi.getInstance().getLocalData(BitmapUtils.getResourcePath(resource.getResourceFile()),
				new TypeToken<List<SentencesDetail>>() {
				}.getType(), new BaseCallBack() {
					@SuppressWarnings("unchecked")
					@Override
					public void success(Object data) {
						// A fresh random UUID string is generated on every load and passed along
						// with the package id.
						controller.loadSentences((List<SentencesDetail>) data, workInfo.getPackageId(),
								UUID.randomUUID().toString(), null, 0, true);
						// Must come after loadSentences, since resetExercise reads
						// controller.sentences.size() for the progress total.
						resetExercise();
					}

					@Override
					public void failed(Object data) {
						// On failure the controller gets no sentences and resetExercise is never
						// called, so only the toast appears.
						showToastError(StringResourceIds.no_resources);
					}

					@Override
					public void failed(int errorCode, Object data) {
						// The error code is dropped and the same toast path is taken.
						failed(data);
					}
				});
	}

	@Override
	public void toggleRecording(boolean play) {
		// The restart tag is checked first, then the running state, so a finished exercise
		// restarts rather than pausing; the play argument is never read.
		if (TAG_RESTART.equals(actionButton.getTag())) {
			resetExercise();
		} else if (isRunning(actionButton)) {
			controller.pause();
			showPausedState();
		} else {
			controller.resume();
			startTimer();
			showRunningState();
		}
	}

	/** From the first sentence, both when the sentences are read and on restart. */
	@Override
	public void resetExercise() {
		// The base reset runs first, then the panel hides, the controller rewinds and progress
		// restarts; for 5 sentences the display reads 0 of 5.
		super.resetExercise();
		slideDown(bottomPanel);
		controller.restart();
		resetViews();
		updateProgress(0, controller.sentences.size());
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Only a running learn session is paused, through toggleRecording; that pauses the
		// controller unless the button carries TAG_RESTART.
		if (isLearn && isRunning(actionButton)) {
			toggleRecording(false);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The session is stopped before the controller is released.
		controller.stopSession();
		controller.release();
	}

	@Override
	public void onScoreReceived(boolean isFinished, Answer answer, List<WorkAnswers<RepeatAnswerInfo>> recordList,
			String answerResult, int score) {
		// Only the score and the finished flag are used here; the answer and lists wait for
		// submitAnswers.
		showScore(score, isFinished);
	}

	@Override
	public void onSentenceFinished(boolean success, boolean complete) {
		if (success) {
			// Progress counts the stored answers, 0 before onAnswers has run; with 3 answers and
			// 10 sentences it shows 3 of 10.
			updateProgress(workAnswerList == null ? 0 : workAnswerList.size(), controller.sentences.size());
		} else {
			// A failed sentence switches the screen to its paused state.
			showPausedState();
		}
	}

	/** On the loop thread. */
	@Override
	public void onAnswers(List<WorkAnswers<RepeatAnswerInfo>> workAnswers, List<AnswerRecorder> recorders, String audioDir) {
		// The answer list is kept by reference, while the recorders are copied into a new list so
		// later changes to the passed list do not reach this screen.
		workAnswerList = workAnswers;
		answerRecorders = new ArrayList<AnswerRecorder>(recorders);
	}

	@Override
	public void onPlayError(boolean isRecording, boolean isFinished) {
		showToastError(StringResourceIds.speech_word_url_invalid_1);
	}

	/** The answer gets package, cId and resource ids and is sent; the recording list shows this round. */
	@Override
	public void submitAnswers(boolean isSubmitted, Answer answer, List<WorkAnswers<RepeatAnswerInfo>> workAnswers,
			String audioDir, int score) {
		// The resource at resourceIndex supplies the version ids stamped on the answer.
		ModuleContent resource = moduleInfo.getResourceList().get(resourceIndex);
		answer.setPackageId(workInfo.getPackageId());
		answer.setcId(workInfo.getcId());
		answer.setVersionId(resource.getVersionId());
		answer.setParentVersionId(resource.getParentVersionId());
		answer.setActualScore(score);
		// Stored before onEvaluated is called.
		currentAnswer = answer;
		onEvaluated();
		showScore(score, true);
		// The work answers are copied before being handed on; the count of sentences is passed as
		// the total.
		setAnswerRecords(new ArrayList<WorkAnswers<RepeatAnswerInfo>>(workAnswers), answerRecorders, audioDir,
				controller.sentences.size());
		// The list may have no adapter yet, in which case the refresh is skipped.
		BaseAdapter records = (BaseAdapter) ((ListView) findViewById(ViewResourceIds.recordList)).getAdapter();
		if (records != null) {
			records.notifyDataSetChanged();
		}
	}
}
