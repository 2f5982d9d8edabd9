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
 * 评测页面（单词评测、跟读）的共同部分：读入 WorkNavigator 给的作业、资源包、模块、资源序号与作业要求；
 * 开始、暂停、继续、重新开始的按钮（由 toggleRecording 处理），进度、用时与总分，底部的面板（重新练习），
 * 作答进度的保存与读回，全部做完时经事件总线送出作答。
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
	/** 评完一题后回放自己的录音 */
	protected boolean playSetting;
	/** 录音时长比原音多出的毫秒数 */
	protected int recordSetting;

	protected TextView contentView;
	protected Button actionButton;
	protected View bottomPanel;
	protected View panelButton;
	protected boolean isPanelShown;
	/** 练习已开始、尚未做完 */
	protected boolean isLearn;

	/** 用时（秒） */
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

	/** 开始、暂停、继续与重新开始 */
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

	/** 读入播放与录音的设置 */
	public void onResumeTask() {
		playSetting = CWSys.getSharedBoolean("speech_play_record", false);
		recordSetting = Integer.parseInt(CWSys.getSharedString("speech_record_extra", "2000"));
	}

	public void onStopTask() {
		stopTimer();
	}

	/** 收起面板（isPanelShown 由面板按钮改） */
	protected void slideDown(View panel) {
		panel.setVisibility(View.GONE);
	}

	/** 重新练习：用时、作答清零，立即开始 */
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

	/** 新一轮开始时的界面 */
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

	/** 全部评完 */
	protected void onEvaluated() {
		isLearn = false;
		stopTimer();
	}

	/** 显示总分；做完时按钮变为重新开始 */
	protected void showScore(int score, boolean isFinished) {
		scoreView.setText(getString(StringResourceIds.speech_word_score, score));
		if (isFinished) {
			actionButton.setTag(TAG_RESTART);
			actionButton.setText(StringResourceIds.restart);
		}
	}

	/** 本资源作答 uuid 的设置键 */
	protected String getUuidKey() {
		ModuleContent resource = moduleInfo.getResourceList().get(resourceIndex);
		return "answer_uuid_" + getUserInfoBase().getUserId() + "_" + workId + "_" + resource.getVersionId();
	}

	/**
	 * 记下作答；有作答 uuid 时保存进度（录音记录）以便下次接着做。做完 total 题且已有作答时，经事件总线送出作答。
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

	/** 读回作答 answerUuid 保存的录音记录（ArrayList&lt;AnswerRecorder&gt;） */
	protected void loadRecords(BaseCallback callback) {
		PreferenceHelper.getInstance().readObject(answerUuid, callback);
	}
}
