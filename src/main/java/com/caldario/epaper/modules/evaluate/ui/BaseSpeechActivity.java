package com.caldario.epaper.modules.evaluate.ui;

import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.caldario.epaper.StringResourceIds;
import com.caldario.epaper.ViewResourceIds;
import com.caldario.epaper.modules.epaper.bean.Answer;
import com.caldario.epaper.modules.epaper.bean.Module;
import com.caldario.epaper.modules.epaper.bean.ModuleContent;
import com.caldario.epaper.modules.epaper.bean.WorkAnswers;
import com.caldario.epaper.modules.evaluate.bean.AnswerRecorder;
import com.caldario.epaper.modules.evaluate.bean.RepeatAnswerInfo;
import com.caldario.epaper.modules.me.bean.RequirementContent;
import com.caldario.epaper.util.PreferenceHelper;
import com.caldario.epaper.util.download.DownloadInfo;
import com.caldario.eventbus.EventBusHolder;
import com.caldario.libs.utils.CWSys;
import com.caldario.mobilelib.callback.BaseCallback;
import com.caldario.mobilelib.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * What the word and sentence reading screens share: the extras WorkNavigator passes, one button for
 * start, pause, resume and restart (toggleRecording), progress, time and total, the bottom panel
 * (practise again), saving the progress, and posting the answer on the event bus once all is done.
 */
public abstract class BaseSpeechActivity extends BaseActivity {

	static final String TAG_RUNNING = "running";
	static final String TAG_PAUSED = "paused";
	static final String TAG_RESTART = "restart";

	protected String workId;
	protected DownloadInfo workInfo;
	protected Module moduleInfo;
	protected RequirementContent requirement;
	protected int resourceIndex;
	/** Replay the learner's recording after each item. */
	protected boolean playSetting;
	/** Milliseconds the recording window adds to the prompt's length. */
	protected int recordSetting;

	protected TextView contentView;
	protected Button actionButton;
	protected View bottomPanel;
	protected View panelButton;
	protected boolean isPanelShown;
	/** A practice has started and is not finished. */
	protected boolean isLearn;

	/** Seconds. */
	protected long elapsedTime;
	protected String answerUuid;
	protected Answer currentAnswer;
	protected List<WorkAnswers<RepeatAnswerInfo>> workAnswerList;
	protected ArrayList<AnswerRecorder> answerRecorders;

	private TextView progressView;
	private TextView timeView;
	private TextView scoreView;
	private final Handler timerHandler = new Handler();
	private final Runnable timerTask = new Runnable() {
		@Override
		public void run() {
			elapsedTime++;
			showTime();
			timerHandler.postDelayed(this, 1000);
		}
	};

	/** The action button: start, pause, resume or restart. */
	public abstract void toggleRecording(boolean play);

	@Override
	protected void preCreate() {
		workId = getIntent().getStringExtra("INTENT_FLAG_WORK_ID");
		workInfo = (DownloadInfo) getIntent().getSerializableExtra("INTENT_FLAG_DOWNLOAD_INFO");
		moduleInfo = (Module) getIntent().getSerializableExtra("INTENT_FLAG_MODULE");
		requirement = (RequirementContent) getIntent().getSerializableExtra("INTENT_FLAG_REQUIREMENT");
		resourceIndex = getIntent().getIntExtra("INTENT_FLAG_POSITION", 0);
	}

	@Override
	protected void findViews() {
		contentView = (TextView) findViewById(ViewResourceIds.content_view);
		actionButton = (Button) findViewById(ViewResourceIds.btn_action);
		bottomPanel = findViewById(ViewResourceIds.bottom_panel);
		panelButton = findViewById(ViewResourceIds.btn_panel);
		progressView = (TextView) findViewById(ViewResourceIds.tv_progress);
		timeView = (TextView) findViewById(ViewResourceIds.tv_time);
		scoreView = (TextView) findViewById(ViewResourceIds.tv_total_score);
		actionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleRecording(true);
			}
		});
		panelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isPanelShown = !isPanelShown;
				bottomPanel.setVisibility(isPanelShown ? View.VISIBLE : View.GONE);
			}
		});
		findViewById(ViewResourceIds.btn_reset).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				resetExercise();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		onResumeTask();
	}

	@Override
	protected void onStop() {
		onStopTask();
		super.onStop();
	}

	/** Reads the playback and recording settings. */
	public void onResumeTask() {
		playSetting = CWSys.getSharedBoolean("speech_play_record", false);
		recordSetting = Integer.parseInt(CWSys.getSharedString("speech_record_extra", "2000"));
	}

	public void onStopTask() {
		stopTimer();
	}

	/** isPanelShown is left to the panel button. */
	protected void slideDown(View panel) {
		panel.setVisibility(View.GONE);
	}

	/** Practise again: time and answers start from zero and the timer runs at once. */
	public void resetExercise() {
		isPanelShown = false;
		isLearn = true;
		elapsedTime = 0;
		showTime();
		startTimer();
		currentAnswer = null;
		workAnswerList = null;
		answerRecorders = null;
	}

	/** The screen as a new round starts. */
	protected void resetViews() {
		currentAnswer = null;
		scoreView.setText("");
		showRunningState();
	}

	protected void startTimer() {
		timerHandler.removeCallbacks(timerTask);
		timerHandler.postDelayed(timerTask, 1000);
	}

	protected void stopTimer() {
		timerHandler.removeCallbacks(timerTask);
	}

	private void showTime() {
		timeView.setText(String.format(Locale.US, "%02d:%02d", elapsedTime / 60, elapsedTime % 60));
	}

	protected void updateProgress(int current, int total) {
		progressView.setText(current + "/" + total);
	}

	protected boolean isRunning(View button) {
		return TAG_RUNNING.equals(button.getTag());
	}

	protected void showRunningState() {
		actionButton.setTag(TAG_RUNNING);
		actionButton.setText(StringResourceIds.repeat_read_btn_pause);
		actionButton.setVisibility(View.VISIBLE);
	}

	protected void showPausedState() {
		stopTimer();
		actionButton.setTag(TAG_PAUSED);
		actionButton.setText(StringResourceIds.study_continue);
	}

	/** Everything is scored. */
	protected void onEvaluated() {
		isLearn = false;
		stopTimer();
	}

	/** Once finished the button turns into restart. */
	protected void showScore(int score, boolean isFinished) {
		scoreView.setText(getString(StringResourceIds.speech_word_score, score));
		if (isFinished) {
			actionButton.setTag(TAG_RESTART);
			actionButton.setText(StringResourceIds.restart);
		}
	}

	/** The setting that keeps this resource's answer uuid, per user and work. */
	protected String getUuidKey() {
		ModuleContent resource = moduleInfo.getResourceList().get(resourceIndex);
		return "answer_uuid_" + getUserInfoBase().getUserId() + "_" + workId + "_" + resource.getVersionId();
	}

	/**
	 * With a uuid the recorders are saved as the progress, for a later visit to go on from. Once total
	 * items are done and there is an answer, the answer goes out on the event bus.
	 */
	protected void setAnswerRecords(ArrayList<WorkAnswers<RepeatAnswerInfo>> workAnswers,
			ArrayList<AnswerRecorder> recorders, String uuid, int total) {
		workAnswerList = workAnswers;
		answerRecorders = recorders;
		if (uuid != null && recorders != null) {
			answerUuid = uuid;
			CWSys.setSharedString(getUuidKey(), uuid);
			PreferenceHelper.getInstance().put(uuid, recorders);
			if (recorders.size() >= total && currentAnswer != null) {
				currentAnswer.setWorkId(workId);
				EventBusHolder.getDefault().post(currentAnswer);
			}
		}
	}

	/** Reads back the recorders saved under answerUuid (an ArrayList&lt;AnswerRecorder&gt;). */
	protected void loadRecords(BaseCallback callback) {
		PreferenceHelper.getInstance().readObject(answerUuid, callback);
	}
}
