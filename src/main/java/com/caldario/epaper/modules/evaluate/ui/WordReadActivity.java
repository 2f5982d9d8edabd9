/*
 * Runs a spoken word-reading exercise: an EvaluateController plays and scores each word in
 * wordDetails and reports back through the EvaluateCallback methods, which update the score,
 * progress and running or paused state. loadData creates the controller, then either restores a
 * saved attempt through LoadSavedTask or starts fresh; both routes end in loadAnswer, which reads
 * the resource's local answer data. toggleRecording uses the action button's tag to choose between
 * first start, restart, resume and pause. resetExercise stores a new answer UUID under getUuidKey,
 * and the next loadData uses that key to look for saved results.
 */
package com.caldario.epaper.modules.evaluate.ui;

import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.epaper.LayoutResourceIds;
import com.caldario.epaper.StringResourceIds;
import com.caldario.epaper.ViewResourceIds;
import com.caldario.epaper.modules.epaper.bean.Answer;
import com.caldario.epaper.modules.epaper.bean.WorkAnswers;
import com.caldario.epaper.modules.epaper.dao.EpaperApi;
import com.caldario.epaper.modules.evaluate.bean.AnswerRecorder;
import com.caldario.epaper.modules.evaluate.bean.RepeatAnswerInfo;
import com.caldario.epaper.modules.evaluate.bean.Sentence;
import com.caldario.epaper.modules.evaluate.bean.WordDetail;
import com.caldario.epaper.modules.evaluate.speech.EvaluateCallback;
import com.caldario.epaper.modules.evaluate.speech.EvaluateController;
import com.caldario.epaper.util.BitmapUtils;
import com.caldario.epaper.util.ImageOptions;
import com.caldario.epaper.widget.evaluate.UnitSpeechView;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.CWSys;
import com.caldario.mobilelib.widget.ConfirmDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class WordReadActivity extends BaseSpeechActivity implements EvaluateCallback {
	/**
	 * Words being evaluated; its size caps the displayed progress and decides when the exercise
	 * can no longer continue.
	 */
	List<WordDetail> wordDetails;
	private TextView scoreView;
	private ListView resultListView;
	EvaluateController evaluateController;
	/**
	 * Cycles through 0..wordDetails.size() on each audio-level callback and is reset to 0 by
	 * resetExercise.
	 */
	int currentIndex = 0;
	/**
	 * Created with the activity, so posted runnables run on the thread that built the activity.
	 */
	private Handler handler = new Handler();
	private UnitSpeechView unitSpeechView;

	@Override
	protected int setView() {
		return LayoutResourceIds.word_read;
	}

	@Override
	protected void findViews() {
		super.findViews();
		unitSpeechView = (UnitSpeechView) findViewById(ViewResourceIds.unitSpeech);
		scoreView = (TextView) findViewById(ViewResourceIds.tv_show_score);
		resultListView = (ListView) findViewById(ViewResourceIds.resultList);
		// The button starts hidden with its pause label; showRunningState and showPausedState
		// manage it later.
		actionButton.setText(StringResourceIds.repeat_read_btn_pause);
		actionButton.setVisibility(View.GONE);
	}

	@Override
	protected void init() {
		super.init();
		setTitleText(moduleInfo.getResourceList().get(resourceIndex).getResourceName());
		setGoBackListener(new BackListener(this));
	}
	
	private void createController(){
		evaluateController = new EvaluateController(unitSpeechView);
	}
	
	void startEvaluation(String content) {
		// Mode defaults to 1 when the intent carries no INTENT_FLAG_TYPE extra.
		int mode = getIntent().getIntExtra("INTENT_FLAG_TYPE", 1);
		evaluateController.setMode(mode);
		evaluateController.setPlaySetting(playSetting);
		evaluateController.setRecordSetting(recordSetting);
		evaluateController.setData(wordDetails, contentView, scoreView, content, getUserInfoBase().getUserId());
		evaluateController.setCallback(this);
		evaluateController.setResultList(resultListView);
		// The same value, 1000, is used for the delay before the first word and between words.
		evaluateController.setStartDelay(1000);
		evaluateController.setNextDelay(1000);
		evaluateController.setVersionId(moduleInfo.getResourceList().get(resourceIndex).getVersionId());
		evaluateController.setParentVersionId(moduleInfo.getResourceList().get(resourceIndex).getParentVersionId());
		evaluateController.setWorkInfo(workInfo);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The controller only exists once loadData has called createController, so a resume before
		// that skips the settings refresh.
		if (evaluateController != null) {
			evaluateController.setPlaySetting(playSetting);
			evaluateController.setRecordSetting(recordSetting);
		}
	}

	@Override
	public void goBack() {
		// An open bottom panel is closed first, and the panel button is clicked to keep its toggle
		// state in step; the activity stays open.
		if (isPanelShown) {
			slideDown(bottomPanel);
			panelButton.performClick();
			return;
		}
		CWLog.d("WordReadActivity", "isLearn=" + isLearn);
		// While an exercise is in progress the user must confirm leaving, which pauses recording
		// first; otherwise the activity closes at once.
		if (isLearn) {
			showConfirmBack();
		} else {
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (isLearn && !evaluateController.isPaused()) {
			pauseEvaluation();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopTimer();
		// The controller is stopped before it is released.
		if (evaluateController != null) {
			evaluateController.stop();
			evaluateController.release();
		}
	}

	@Override
	protected void loadData() {
		createController();
		// A new random UUID is the default when no key is stored, so a fresh key does not match a
		// saved answer file.
		String resultKey = CWSys.getSharedString(getUuidKey(),
				UUID.randomUUID().toString());
		String resultKeyPath = BitmapUtils.getAnswerDir() + File.separator
				+ resultKey;
		File resultKeyFile = new File(resultKeyPath);
		// A file named after the key in the answer directory means an earlier attempt was saved,
		// and it is restored in the background.
		if (resultKeyFile.exists()) {
			executeTask(new LoadSavedTask(this, resultKey));
		} else {
			// With nothing saved, the answer records are cleared with a count of 0 and the answer
			// data is loaded from the start.
			setAnswerRecords(null, null, null, 0);
			loadAnswer(null, 0);
		}
	}

	void loadWordList(String key) {
		// WordResultCallback seeds the controller with any saved records and then calls loadAnswer
		// with the number restored.
		loadRecords(new WordResultCallback(this, key));
	}

	private void showConfirmBack() {
		// While running, toggleRecording pauses it, so the dialog appears over a paused exercise;
		// Cancel leaves it paused.
		if (!evaluateController.isPaused()) {
			toggleRecording(true);
		}
		ConfirmDialog alert = new ConfirmDialog(this);
		alert.setMessageId(StringResourceIds.confirm_back_work);
		alert.setNegativeButton(android.R.string.cancel, null);
		alert.setPositiveButton(android.R.string.ok, new ConfirmBackListener(this));
		alert.show();
	}

	public void loadAnswer(String key, int count) {
		String url = BitmapUtils.getResourcePath(moduleInfo.getResourceList().get(resourceIndex).getResourceFile());
		EpaperApi.getInstance().getLocalData(url, new AnswerTypeProvider(this).getType(), new AnswerCallback(this, key, count));
	}

	/**
	 * count is the number of words already answered. If it reaches the word count (for example 10
	 * of 10), the controller is told not to continue.
	 */
	void showProgress(int count) {
		unitSpeechView.setVisibility(View.VISIBLE);
		updateProgress(evaluateController.position + 1, wordDetails.size());
		if (count >= wordDetails.size()) {
			evaluateController.setContinuable(false);
		}
	}

	private void pauseEvaluation() {
		// The check prevents a second pause and a redundant UI update when the controller is
		// already paused.
		if (!evaluateController.isPaused()) {
			evaluateController.pause();
			showPausedState();
		}
	}

	@Override
	public void toggleRecording(boolean play) {
		// A speechInitStatus of 0 only shows the initialising message and 2 only shows the failure
		// message; any other value lets recording proceed.
		if (evaluateController != null && ImageOptions.speechInitStatus != 0) {
			if (ImageOptions.speechInitStatus == 2) {
				showToastAlert(StringResourceIds.speek_init_status_failure);
			} else {
				isLearn = true;
				// With no tag the exercise has never started, so the timer is reset and the
				// controller starts from the first word.
				if (actionButton.getTag() == null) {
					elapsedTime = 0;
					startTimer();
					evaluateController.start();
					showRunningState();
					return;
				}
				// A "restart" tag zeroes the timer and runs the exercise again from the beginning.
				if ("restart".equals(actionButton.getTag())) {
					elapsedTime = 0;
					startTimer();
					restartRecording();
					return;
				}
				if (!isRunning(actionButton)) {
					startTimer();
					evaluateController.resume();
					// Position is zero-based, so one is added; with 10 words and position 10 the
					// sum is 11, which is capped and shown as 10 of 10.
					int sentCount = evaluateController.position + 1;
					updateProgress(sentCount > wordDetails.size() ? wordDetails.size() : sentCount,
							wordDetails.size());
					showRunningState();
				} else {
					stopTimer();
					pauseEvaluation();
				}
			}
		} else {
			showToastAlert(StringResourceIds.initing_yzs);
		}
	}

	private void restartRecording() {
		evaluateController.restart();
		resetViews();
	}

	@Override
	public void resetExercise() {
		// The fresh UUID goes to both the controller and the activity and is persisted, so a later
		// loadData looks for results under it.
		evaluateController.answerUuid = answerUuid = UUID.randomUUID().toString();
		CWSys.setSharedString(getUuidKey(), answerUuid);
		super.resetExercise();
		currentIndex = 0;
		restartRecording();
		slideDown(bottomPanel);
	}

	@Override
	public void onScoreReceived(boolean isFinished, Answer answer,
			List<WorkAnswers<RepeatAnswerInfo>> recordList, String answerResult,
			int score) {
		onEvaluated();
		showScore(score, isFinished);
		// Keeps the scored answer, the controller's record list and the answer UUID it returns,
		// for later saving and submitting.
		currentAnswer = answer;
		currentAnswer.setActualScore(score);
		workAnswerList = recordList;
		answerUuid = answerResult;
	}

	@Override
	public void onAudioLevel(float level) {
		// Wraps only after passing the size; with 3 words the sequence is 1, 2, 3, 0.
		currentIndex++;
		if (currentIndex > wordDetails.size()) {
			currentIndex = 0;
		}
		// The refresh is posted through the handler so it runs on the activity's thread instead of
		// inside the callback.
		handler.post(new RefreshRunnable(this));
	}

	@Override
	public void onIdle() {
	}

	@Override
	public void onSentenceFinished(boolean success, boolean complete) {
		// A successful word advances the progress with the same cap as toggleRecording; a failed
		// one leaves the exercise paused.
		if (success) {
			int sentCount = evaluateController.position + 1;
			updateProgress(sentCount > wordDetails.size() ? wordDetails.size() : sentCount,
					wordDetails.size());
			showRunningState();
		} else {
			showPausedState();
		}
	}

	@Override
	public void onRecordsSubmitted(
			ArrayList<WorkAnswers<RepeatAnswerInfo>> workAnswers,
			ArrayList<AnswerRecorder> answerRecorders, String answerUuid) {
		// Submitted records are stored with the full word count as their count.
		setAnswerRecords(workAnswers, answerRecorders, answerUuid, wordDetails.size());
	}

	@Override
	public void onSentencesLoaded(
			ArrayList<Sentence> sentenceList) {
	}
	
	@Override
	public void onResumeTask() {
		super.onResumeTask();
	}
	
	@Override
	public void onStopTask() {
		super.onStopTask();
	}
}
