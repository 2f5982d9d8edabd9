package com.caldario.epaper.modules.evaluate.speech;

import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.caldario.epaper.ColorResourceIds;
import com.caldario.epaper.R;
import com.caldario.epaper.StringResourceIds;
import com.caldario.epaper.modules.epaper.bean.Answer;
import com.caldario.epaper.modules.epaper.bean.WorkAnswers;
import com.caldario.epaper.modules.evaluate.bean.AnswerRecorder;
import com.caldario.epaper.modules.evaluate.bean.RepeatAnswerInfo;
import com.caldario.epaper.modules.evaluate.bean.Sentence;
import com.caldario.epaper.modules.evaluate.bean.WordDetail;
import com.caldario.epaper.util.BitmapUtils;
import com.caldario.epaper.util.download.DownloadInfo;
import com.caldario.epaper.widget.evaluate.SpeechTextView;
import com.caldario.epaper.widget.evaluate.UnitSpeechView;
import com.caldario.libs.audio.play.AudioPlayer;
import com.caldario.libs.audio.play.OnPlayListener;
import com.caldario.libs.oralevaluate.bean.EvaluateResult;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Word evaluation: SpeechLoopThread plays each word's prompt (WordPlayTask), then records and
 * evaluates it (WordRecordTask), shows the score, keeps the answer, optionally replays the
 * recording, and reports the total at the end. UI work goes through handler on the main thread.
 */
public class EvaluateController extends SpeechControllerBase {

	/** Words done; a resumed run starts here. */
	public int position;
	/** The saved records a resumed run starts from. */
	public ArrayList<AnswerRecorder> savedRecords;
	public String answerUuid;

	List<?> wordList = new ArrayList<WordDetail>();
	private final ArrayList<Sentence> sentences = new ArrayList<Sentence>();
	final UnitSpeechView wordView;
	private TextView contentView;
	private TextView scoreView;
	private ArrayAdapter<String> resultAdapter;
	EvaluateCallback callback;
	int listenMode;
	int highlightColor;
	boolean suppressHighlight;
	long recordStartTime;
	private int recordExtra = 2000;
	private long startDelay;
	private boolean continuable = true;
	private String versionId;
	private String parentVersionId;
	private DownloadInfo workInfo;
	private SpeechLoopThread loopThread;

	/**
	 * The end of a prompt (playStatus 1) starts recording, of a replay (3) the next step; an end
	 * while paused is ignored.
	 */
	final OnPlayListener playListener = new OnPlayListener() {
		@Override
		public void onPlayStart(Object model) {
		}

		@Override
		public void onReadPlayer(long duration, Object model) {
			if (playStatus == 1) {
				audioDuration = duration + recordExtra;
			}
		}

		@Override
		public void onPlaying(long current, long total) {
		}

		@Override
		public void onBuffer(Object model, long bufferStart, long bufferEnd) {
		}

		@Override
		public void onError(int errorCode, Object model) {
			if (operateStatus > 0 && operateStatus != 5) {
				skipCurrent = true;
				notifyLoop();
				showError(StringResourceIds.speech_word_url_invalid_1);
			}
		}

		@Override
		public void stop(Object model) {
			if (playStatus == 1 && operateStatus == 1) {
				handler.post(new WordRecordTask(EvaluateController.this, currentIndex));
			} else if (playStatus == 3 && operateStatus == 3) {
				notifyLoop();
			}
		}
	};

	public EvaluateController(UnitSpeechView view) {
		super(view.getContext());
		wordView = view;
		highlightColor = context.getResources().getColor(ColorResourceIds.word_blue);
		initAudio();
	}

	public void setMode(int mode) {
		listenMode = mode;
	}

	public void setPlaySetting(boolean playRecord) {
		autoPlay = playRecord;
	}

	public void setRecordSetting(int extraMillis) {
		recordExtra = extraMillis;
	}

	/** A null answerUuid starts a new answer. */
	public void setData(List<WordDetail> words, TextView contentView, TextView scoreView, String answerUuid, long userId) {
		wordList = words;
		this.contentView = contentView;
		this.scoreView = scoreView;
		this.answerUuid = answerUuid == null ? UUID.randomUUID().toString() : answerUuid;
		audioDir = this.answerUuid;
		sentences.clear();
		for (WordDetail word : words) {
			Sentence sentence = new Sentence();
			sentence.setText(word.getText());
			sentence.setTextColor(context.getResources().getColor(ColorResourceIds.default_text_color));
			sentences.add(sentence);
		}
		wordView.setSentences(sentences);
	}

	public void setCallback(EvaluateCallback callback) {
		this.callback = callback;
	}

	public void setResultList(ListView resultList) {
		resultAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1);
		resultList.setAdapter(resultAdapter);
	}

	public void setStartDelay(long startDelay) {
		this.startDelay = startDelay;
	}

	public void setNextDelay(long nextDelay) {
		stepDelay = nextDelay;
	}

	public void setVersionId(String versionId) {
		this.versionId = versionId;
	}

	public void setParentVersionId(String parentVersionId) {
		this.parentVersionId = parentVersionId;
	}

	public void setWorkInfo(DownloadInfo workInfo) {
		this.workInfo = workInfo;
	}

	/** False when the saved progress is complete, so the next start begins again. */
	public void setContinuable(boolean continuable) {
		this.continuable = continuable;
	}

	public boolean isPaused() {
		return isStopped();
	}

	/** Resumes from the saved records when there are some and they are not complete. */
	public void start() {
		audioDir = answerUuid;
		recorders = new ArrayList<AnswerRecorder>();
		workAnswers.clear();
		workTime = 0;
		sentenceCount = wordList.size();
		if (continuable && savedRecords != null) {
			for (int i = 0; i < savedRecords.size() && i < wordList.size(); i++) {
				recorders.add(savedRecords.get(i));
				if (savedRecords.get(i).getSoundUrl() == null) {
					// A skipped word does not count.
					sentenceCount--;
				} else {
					saveAnswer(i);
					showGrade(i, savedRecords.get(i).getScore());
				}
			}
			currentIndex = recorders.size();
		} else {
			currentIndex = 0;
			position = 0;
		}
		savedRecords = null;
		needsDelay = true;
		recordStartTime = System.currentTimeMillis();
		skipNext = false;
		skipCurrent = false;
		operateStatus = 0;
		clearNotify();
		final SpeechLoopThread thread = new SpeechLoopThread(this);
		loopThread = thread;
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (loopThread == thread && operateStatus == 0) {
					thread.start();
				}
			}
		}, startDelay);
	}

	/** Stops the current run, clears the scores and starts again from the first word. */
	public void restart() {
		stop();
		if (loopThread != null && loopThread.isAlive()) {
			try {
				loopThread.join(2000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		handler.removeCallbacksAndMessages(null);
		continuable = true;
		savedRecords = null;
		position = 0;
		for (Sentence sentence : sentences) {
			sentence.setHasGrade(false);
			sentence.setTextColor(context.getResources().getColor(ColorResourceIds.default_text_color));
		}
		wordView.setSentences(sentences);
		if (resultAdapter != null) {
			resultAdapter.clear();
		}
		start();
	}

	/** Stops playing and drops a recording; a loop not yet started waits for resume. */
	public void pause() {
		if (operateStatus == 0 && loopThread != null && loopThread.getState() == Thread.State.NEW) {
			operateStatus = -1;
		} else if (operateStatus > 0 && operateStatus != 5) {
			operateStatus = -operateStatus;
			if (operateStatus == -2) {
				evaluator.cancel();
			} else {
				AudioPlayer.getInstance().stop();
			}
			wordView.resetPlayState();
		}
	}

	/** A pause during a replay goes on to the next word; any other redoes the current one. */
	public void resume() {
		if (operateStatus >= 0) {
			return;
		}
		operateStatus = -operateStatus;
		if (loopThread.getState() == Thread.State.NEW) {
			operateStatus = 0;
			loopThread.start();
			return;
		}
		currentIndex = lastIndex;
		if (operateStatus == 3) {
			notifyLoop();
		} else {
			refreshCurrent();
		}
	}

	/** Ends the loop thread; nothing more is recorded or played. */
	public void stop() {
		operateStatus = 5;
		AudioPlayer.getInstance().stop();
		evaluator.cancel();
		notifyLoop();
	}

	/** Drops pending UI tasks, then ends a recording under way (its result still comes). */
	public void release() {
		handler.removeCallbacksAndMessages(null);
		evaluator.release();
	}

	File getWordAudioFile(WordDetail word) {
		return new File(BitmapUtils.getAudioDir(audioDir), StringUtils.md5(word.getWords()) + ".mp3");
	}

	void showError(int msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/** Called from the loop thread. */
	void showSentence(int index, boolean autoPlay) {
		handler.post(new WordPlayTask(this, (WordDetail) wordList.get(index), autoPlay));
	}

	/** Replays the learner's recording when the setting asks for it, else goes on at once. */
	void replaySentence(final int index) {
		final AnswerRecorder recorder = index < recorders.size() ? recorders.get(index) : null;
		if (!autoPlay || recorder == null || recorder.getSoundUrl() == null) {
			notifyLoop();
			return;
		}
		operateStatus = 3;
		playStatus = 3;
		handler.post(new Runnable() {
			@Override
			public void run() {
				AudioPlayer.getInstance().setOnPlayListener(playListener).play("file://" + recorder.getSoundUrl(), null);
			}
		});
	}

	void reportScore(final float score) {
		currentScore = Math.round(score);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (scoreView != null) {
					scoreView.setText(score > 0 ? context.getString(StringResourceIds.speech_word_score, Math.round(score)) : "");
				}
			}
		});
	}

	/** Main thread. */
	void showCurrent() {
		if (currentIndex < wordList.size()) {
			wordView.setCurrent(currentIndex);
			if (contentView != null) {
				contentView.setText(((WordDetail) wordList.get(currentIndex)).getText());
			}
		}
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onVolume(int volume) {
		if (callback != null) {
			callback.onAudioLevel(volume);
		}
	}

	@Override
	public void onStop(final int index, final EvaluateResult result) {
		CWLog.d("SpeechControler", "evaluated " + index + ": " + result.getSample());
		handler.post(new Runnable() {
			@Override
			public void run() {
				onEvaluated(result);
			}
		});
	}

	/** A failure pauses on the current word; a success scores it and wakes the loop thread. */
	private void onEvaluated(EvaluateResult result) {
		if (operateStatus != 2) {
			return;
		}
		wordView.stopRecordState();
		if (result.getError() != null) {
			CWLog.e("SpeechControler", "evaluate failed: " + result.getError());
			operateStatus = -2;
			wordView.resetPlayState();
			showError(StringResourceIds.evaluate_unknown);
			callback.onSentenceFinished(false, false);
			return;
		}
		WordDetail word = (WordDetail) wordList.get(currentIndex);
		AnswerRecorder recorder = startRecord(currentIndex, getWordAudioFile(word).getAbsolutePath(), true);
		recorder.setScore(result.getScore());
		showGrade(currentIndex, result.getScore());
		position = currentIndex + 1;
		callback.onSentenceFinished(true, position >= wordList.size());
		notifyLoop();
	}

	/** Colours the word by its score and adds it to the result list. */
	private void showGrade(int index, float score) {
		Sentence sentence = sentences.get(index);
		sentence.setHasGrade(true);
		sentence.setTextColor(context.getResources().getColor(score >= 60 ? R.color.theme_green : ColorResourceIds.default_text_color));
		((WordDetail) wordList.get(index)).setColor(sentence.getTextColor());
		wordView.setCurrent(index);
		SpeechTextView view = wordView.getCurrentSpeech();
		if (view != null) {
			view.setSentence(sentence);
		}
		if (resultAdapter != null) {
			resultAdapter.add(sentence.getText() + "  " + context.getString(StringResourceIds.speech_word_score, Math.round(score)));
		}
	}

	/** Called from the loop thread when a word is done: the screen saves the progress. */
	void onRecordFinished(int index) {
		AnswerRecorder recorder = recorders.get(index);
		recorder.setUsetime(System.currentTimeMillis() - recordStartTime);
		workTime += recorder.getUsetime();
		saveAnswer(index);
		final ArrayList<WorkAnswers<RepeatAnswerInfo>> answers = new ArrayList<WorkAnswers<RepeatAnswerInfo>>(workAnswers);
		final ArrayList<AnswerRecorder> records = new ArrayList<AnswerRecorder>(recorders);
		handler.post(new Runnable() {
			@Override
			public void run() {
				callback.onRecordsSubmitted(answers, records, answerUuid);
			}
		});
	}

	private void saveAnswer(int index) {
		AnswerRecorder recorder = recorders.get(index);
		WordDetail word = (WordDetail) wordList.get(index);
		WorkAnswers<RepeatAnswerInfo> answer = new WorkAnswers<RepeatAnswerInfo>();
		answer.setVersionId(versionId);
		answer.setScore(recorder.getScore());
		answer.setAssess(4);
		RepeatAnswerInfo info = new RepeatAnswerInfo();
		info.setWord(word.getWords());
		if (recorder.getSoundUrl() != null) {
			info.setAudioUrl("media" + File.separator + new File(recorder.getSoundUrl()).getName());
		}
		info.setReadTimes(1);
		info.setAudioDuration(audioDuration);
		List<RepeatAnswerInfo> infos = new ArrayList<RepeatAnswerInfo>();
		infos.add(info);
		answer.setAnswers(infos);
		workAnswers.add(answer);
	}

	/** Main thread, after the last word: reports the answers and the total. */
	void finish() {
		wordView.resetPlayState();
		Answer answer = new Answer();
		if (workInfo != null) {
			answer.setPackageId(workInfo.getPackageId());
			answer.setcId(workInfo.getcId());
		}
		answer.setVersionId(versionId);
		answer.setParentVersionId(parentVersionId);
		answer.setWorkLong(workTime / 1000);
		int score = calculateScore();
		callback.onScoreReceived(true, answer, new ArrayList<WorkAnswers<RepeatAnswerInfo>>(workAnswers), answerUuid, score);
		callback.onRecordsSubmitted(new ArrayList<WorkAnswers<RepeatAnswerInfo>>(workAnswers),
				new ArrayList<AnswerRecorder>(recorders), answerUuid);
	}
}
