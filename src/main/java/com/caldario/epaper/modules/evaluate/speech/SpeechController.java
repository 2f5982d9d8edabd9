/*
 * Drives a listen-and-repeat session over a list of sentences. loadSentences builds Sentence
 * objects with per-word details, and startSession or restart launch a background loop thread; the
 * loop, the play listener and posted tasks then move through the sentences, playing, recording and
 * scoring them. operateStatus holds the current phase: pause stores it as its negative and resume
 * negates it back, so any negative value marks a paused phase, while stopSession sets 5. Evaluator
 * results reach onStop and go to the handler, and saveAnswer keeps only the best attempt per
 * sentence in workAnswers.
 */
package com.caldario.epaper.modules.evaluate.speech;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.caldario.epaper.ColorResourceIds;
import com.caldario.epaper.RawResourceIds;
import com.caldario.epaper.modules.epaper.bean.Answer;
import com.caldario.epaper.modules.epaper.bean.WorkAnswers;
import com.caldario.epaper.modules.evaluate.bean.AnswerRecorder;
import com.caldario.epaper.modules.evaluate.bean.RepeatAnswerInfo;
import com.caldario.epaper.modules.evaluate.bean.Sentence;
import com.caldario.epaper.modules.evaluate.bean.SentencesDetail;
import com.caldario.epaper.modules.evaluate.bean.WordDetail;
import com.caldario.epaper.modules.me.bean.RequirementContent;
import com.caldario.epaper.util.BitmapUtils;
import com.caldario.epaper.widget.evaluate.SentenceSpeechView;
import com.caldario.epaper.widget.evaluate.SpeechTextView;
import com.caldario.libs.audio.play.AudioPlayer;
import com.caldario.libs.audio.play.OnPlayListener;
import com.caldario.libs.oralevaluate.bean.EvaluateResult;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SpeechController extends SpeechControllerBase implements AdapterView.OnItemClickListener {
	
	/**
	 * Sentence the view last showed; resume resets its grade and colour in phases 1, 2 and 4, so
	 * it must be non-null by then.
	 */
	Sentence currentSentence ;
	/**
	 * Wall-clock start of the current attempt; onRecordFinished subtracts it from the current time
	 * to get the time spent.
	 */
	long recordStartTime;
	/**
	 * Replaced by every startLoop call; start() launches a loop only while this is null and
	 * otherwise wakes the existing one.
	 */
	Thread loopThread;
	private String md5Key;
	
	/**
	 * start() raises this to baseMode + 2 and exitMode() drops it back, so operateMode == baseMode
	 * means the normal mode.
	 */
	int operateMode;
	/**
	 * Mode chosen by the caller; 21 means fill-in-the-blank (see isFillBlank), and start() turns
	 * that into 23, where fill-blank display is switched off.
	 */
	int baseMode;
	/**
	 * Grows only in loadSentences with isNeedSave true; positions here line up with the recorders
	 * list used by playRecord and saveAnswer.
	 */
	public ArrayList<Sentence> sentences = new ArrayList<Sentence>();
	SentenceSpeechView speechView;
	EvaluateCallback resultReporter;
	private RequirementContent requirement;
	private ListView listView;
	private ListAdapter adapter;
	/**
	 * Highest score seen by updateMaxScore; it starts at 0, so only a positive score replaces it.
	 */
	private float maxScore;
	private int maxScoreIndex;
	OnPlayListener playListener = new SpeechPlayListener(this);
	/**
	 * Passed to refreshItem; only start() sets it true, and restart, exitMode, startSession,
	 * resume and pause clear it.
	 */
	private boolean running = false;
	/**
	 * Set by startSession; until then start() only raises pendingStart.
	 */
	private boolean started;
	boolean pendingStart;
	boolean userClicked;
	
	protected SpeechController(Context context) {
		super(context);
	}
	
	public void setRequirement(RequirementContent requirement){
		this.requirement = requirement;
	}
	
	/**
	 * Takes its context from the view and initialises audio, so the view must be non-null.
	 */
	public SpeechController(SentenceSpeechView speechView) {
		this(speechView.getContext());
		this.speechView = speechView;
		setupContext();
	} 
	private void setupContext() {
		context = speechView.getContext();
		initAudio();
	} 
	public void setOperateMode(int mode) {
		this.operateMode = mode;
	}

	public void setBaseMode(int baseMode) {
		this.baseMode = baseMode;
		setOperateMode(baseMode);
	}

	/**
	 * The file is named after the MD5 of the sentence text, so two sentences with identical text
	 * share one recording path in the audio directory.
	 */
	File getAudioFile(Sentence word) { 
		return new File(BitmapUtils.getAudioDir(this.audioDir), StringUtils.md5(word.getText()) + ".mp3");
	}

	/**
	 * Out-of-range indexes are ignored. It posts the preparation task, plays the start-record cue
	 * tagged asideTag (which SpeechPlayListener ignores), and posts the record task 500 ms later.
	 */
	final void playSentenceAndRecord(int index) {
		if(index < sentences.size()){
			handler.post(new RecordPrepareTask(this));
			
			AudioPlayer.getInstance().play(RawResourceIds.repeat_read_start_record, context, "asideTag");
			handler.postDelayed(new SentenceRecordTask(this, index), 500);
		}
	}
	
	/**
	 * Only phase 2 resets the view's recording state; the reporter and the evaluator are stopped
	 * in every case.
	 */
	final void stopRecording() {
		if(this.operateStatus == 2){
			speechView.stopRecordState();
		}
			
		resultReporter.onRecordStop();
		evaluator.stop();
	}
	
	
	/**
	 * playStatus 4 makes the listener's stop callback, once this playback ends, reset the play
	 * state, set phase 1 and wake the loop. Indexes past recorders are ignored.
	 */
	final void playRecord(int index){
		if(index < recorders.size()){
			playStatus = 4;
			speechView.showPlayState();
			CWLog.i("SpeechControler", "playRecord mp3");
			AnswerRecorder recorder = recorders.get(index);
			AudioPlayer.getInstance()
			.play("file://"+recorder.getSoundUrl(), null);

		}
	}
	
	private void replaySentence(int index) {
		showSentence(index, true);
	}
	
	/**
	 * sentences.get runs before posting, so an out-of-range index throws on the caller's thread.
	 */
	void showSentence(final int index, final boolean autoPlay ) {
		final Sentence s = sentences.get(index);
		handler.post(new ShowSentenceTask(this, s, autoPlay));
	}
	
	/**
	 * Clears all per-session state (answers, recorders, caches, grades, index and score) and
	 * restores sentenceCount to the full list size before starting a new session.
	 */
	public boolean restart() {
		running = false;
		AudioPlayer.getInstance().stop();
		needsDelay = true;
		userClicked = false;
		CWLog.i("debug", "reStart");
		workAnswers.clear();
		currentIndex = 0;
		currentScore = 0;
		sentenceCount = sentences.size();
		skipNext = false;
		recorders.clear();
		speechView.reset();
		if(answerCache != null){
			answerCache.clear();
		}
		if(wordCache != null){
			wordCache.clear();
		}
		
		operateStatus = 0;

		for(Sentence s:sentences){
			s.setHasGrade(false);
		}
		if (speechView != null) {
			speechView.resetSentences();
		}
		return startSession();
	}

	 
	/**
	 * Besides the base rule, operateStatus -4 also counts as stopped.
	 */
	@Override
	public boolean isStopped() {
		return super.isStopped()||operateStatus == -4;
	}

	/**
	 * Enters the raised mode from sentence 0 with skipNext set. If a loop thread already exists,
	 * it sets phase 4 and wakes that thread instead of starting another.
	 */
	public void start() {
		running = true;
		if (!started) {
			pendingStart = true;
		}
		operateMode = baseMode + 2;
		currentIndex = 0;
		skipNext = true;
		if(operateMode == 23){
			speechView.setFillblank(false);
		}
		if (loopThread == null) {
			startLoop();
		} else {
			operateStatus = 4;
			notifyLoop();
		}
	}
	
	/**
	 * Sets phase 1 before pausing, so pause turns it into -1 and stops audio playback; mode 23
	 * gets fill-blank display restored.
	 */
	public void exitMode() {
		running = false;
		clearCurrent();
		if(operateMode == 23){
			speechView.setFillblank(true);
		}
		operateMode = baseMode;
		operateStatus = 1;
		pause();
	}

	final void clearCurrent() {
		if (currentSentence != null) {
		}
	}
	private void startLoop() {
		loopThread = new SentenceLoopThread(this);
		loopThread.start();
	}

	/**
	 * Always starts a fresh loop thread from phase 0 and reports success.
	 */
	public boolean startSession() {
		running = false;
		started = true;
		operateStatus = 0;
		speechView.reset();
		startLoop();
		return true;
	}

	final void finishCurrent() {
		updateMaxScore(true);
	}
	/**
	 * Keeps the highest calculated score in maxScore and posts a ScoreUpdateTask with the current
	 * score. isWord is true from finishCurrent and false from finishSentence.
	 */
	private void updateMaxScore(boolean isWord) {
		final int score = calculateScore();
		if (maxScore < score) {
			maxScore = score;
			CWLog.i("SpeechControler", "maxScoreIndex:"+maxScoreIndex);
		}
		handler.post(new ScoreUpdateTask(this, score, isWord));
	}
	
	final void finishSentence() {
		updateMaxScore(false);
		handler.post(new SentenceProgressTask(this));
	}
	

	/**
	 * saveAnswer accumulates workTime in milliseconds, so dividing by 1000 reports whole seconds;
	 * for example, 12500 ms becomes 12.
	 */
	public void submitAnswers(boolean isSubmitted) {
		Answer answer = new Answer();
		answer.setWorkLong(workTime/1000);
		resultReporter.submitAnswers(isSubmitted, answer, workAnswers, audioDir, calculateScore());
		refreshList();
	}

	/**
	 * The first call creates and attaches the adapter; later calls only scroll the list back to
	 * the top.
	 */
	private void refreshList() {
		if (listView != null) {
			if (adapter == null) {
				adapter = new RecordListAdapter(this);
				listView.setAdapter(adapter);
			} else {
				listView.setSelection(0);
			}
		}
	}

	/**
	 * Reverses pause. In the normal mode it rewinds to lastIndex. Phases 1, 2 and 4 redo the
	 * current sentence from an ungraded, default-coloured display; phase 3 replays the sentence
	 * when baseMode is 1 and otherwise just wakes the loop.
	 */
	public void resume() {
		running = false; 
		skipCurrent = false;
		if(speechView !=null){
			speechView.resetPlayState();
			
		}
		// For example, pausing during recording left -2, and this restores 2.
		operateStatus = -operateStatus;
		if(operateMode == baseMode){
			currentIndex = lastIndex;
		}
		CWLog.i("SpeechControler", "------resume operateStatus:"+operateStatus+"    currentListenAndRepeatIndex:"+currentIndex);
		if(operateStatus == 2||operateStatus == 1||operateStatus == 4){
			currentSentence.setHasGrade(false);
			currentSentence.setTextColor(context.getResources().getColor(ColorResourceIds.default_text_color));
			if(speechView!=null){
				SpeechTextView textView = speechView.getSpeechTextView(currentSentence);
				if(textView != null){
					textView.setSentence(currentSentence);
				}
			}
			refreshCurrent();
		}else if(operateStatus == 3){
			if(baseMode == 1){
				playStatus = 3;
				replaySentence(currentIndex);
			}else{
				notifyLoop();
			}
			
		}
	}

	public void pause() {
		running = false;
		if(operateStatus >= 0){
			//当前值为非负时取相反数作为暂停状态，已暂停不再处理
			operateStatus = -operateStatus;
			CWLog.i("SpeechControler", "------pause operateStatus:"+operateStatus+"    currentListenAndRepeatIndex:"+currentIndex);
			// Phases 1, 3 and 4 stop audio playback, and phase 2 cancels the evaluator instead of
			// stopping it.
			if(operateStatus == -1||operateStatus == -3||operateStatus == -4){
				AudioPlayer.getInstance().stop();
			}else if(operateStatus == -2){
				evaluator.cancel();
			}
			speechView.resetPlayState();
		}
	}

	/**
	 * Phase 5 makes the play listener ignore stop events. The loop is woken so a waiting thread
	 * can observe the new phase.
	 */
	public void stopSession() {
		CWLog.i("SpeechControler", "stopSession operateStatus:"+operateStatus);
		operateStatus = 5;
		AudioPlayer.getInstance().stop();
		speechView.stopRecordState();
		notifyLoop();
		if(evaluator != null)
			evaluator.stop();
	}

	/**
	 * removeCallbacksAndMessages(null) also drops every pending handler task, including delayed
	 * record and stop tasks.
	 */
	public void release() {
		if (evaluator != null) {
			evaluator.release();
		}
		handler.removeCallbacksAndMessages(null);
	}

  

	public void setResultReporter(EvaluateCallback resultReporter) {
		this.resultReporter = resultReporter;
	}

	public void setListView(ListView historyList) {
		this.listView = historyList;
		if(listView !=null){
			listView.setOnItemClickListener(this);
		}
	} 
	
	/**
	 * Builds one Sentence per detail with a word list split from its normalised text. Sentences
	 * are appended only when isNeedSave is true; with false, the view is just refreshed with the
	 * existing list. audiodir replaces the current directory only when it is non-empty.
	 */
	public boolean loadSentences(List<SentencesDetail> sentencesDetail,String bookid,String audiodir,ImageView imageview,long duration,boolean isNeedSave) {
		this.md5Key = StringUtils.md5(bookid);
		if(!TextUtils.isEmpty(audiodir)){
			this.audioDir = audiodir;
		}  
		if (this.sentences == null) {
			this.sentences = new ArrayList<Sentence>();
		}
		 
		for(SentencesDetail detail:sentencesDetail){
			Sentence sentence = new Sentence();
			sentence.setTextId(detail.getVersionId());
			String text = detail.getName().trim();
			sentence.setText(text);
			sentence.setSentenceMp3(detail.getAudioUrl());
			text = TextFormatter.formatText(text);
			
			text = TextFormatter.normalizeText(text);
			// Splits on each space and each ellipsis character, so consecutive separators yield
			// empty strings that still become WordDetail entries.
			String[] wordTexts = text.split(" |…");
			List<WordDetail> words = new ArrayList<WordDetail>();
			for(String word:wordTexts){
				WordDetail wordDetail = new WordDetail();
				wordDetail.setText(word);
				wordDetail.setColor(context.getResources().getColor(ColorResourceIds.default_text_color));
				words.add(wordDetail);
			}  
			sentence.setWords(words);
			if(isNeedSave){
				this.sentences.add(sentence);
			}
			 
		}
		sentenceCount = this.sentences.size();
		if ( speechView != null) {
			// Fill-blank display is on only in mode 21.
			speechView.setFillblank(operateMode == 21);
			speechView.setSentences(this.sentences, imageview, duration);
		}
		 
		return true;
	} 
	
	/**
	 * Index -1 only clears the progress; otherwise it records the elapsed time on the attempt and
	 * saves the answer.
	 */
	final void onRecordFinished(int index) {

		resultReporter.setProgress(-1);
		if (index != -1) {
			AnswerRecorder recorder = recorders.get(index);
			CWLog.i("debug", "onOneWordComplete transcoding:"+recorder.getSoundUrl());
			recorder.setUsetime(System.currentTimeMillis() - recordStartTime);
			saveAnswer(recorder, index);
		}
	}
	
	/**
	 * Keeps one answer per sentence, found by indexOf with a probe that carries only the
	 * versionId. A new attempt replaces the stored one only if its score is strictly higher;
	 * otherwise the method returns before adding time. For example, with 70 stored, 85 replaces
	 * it, while 70 is dropped.
	 */
	private void saveAnswer(AnswerRecorder recorder, int index) {
		String versionId = sentences.get(index).getTextId();
		WorkAnswers<RepeatAnswerInfo> answer = new WorkAnswers<RepeatAnswerInfo>();
		answer.setVersionId(versionId);
		int answerIndex = workAnswers.indexOf(answer);
		if (answerIndex != -1) {
			if (workAnswers.get(answerIndex).getScore() < recorder.getScore()) {
				workAnswers.remove(answerIndex);
			} else {
				return;
			}
		}

		AnswerRecorder savedRecorder = recorders.get(index);
		
		answer.setScore(savedRecorder.getScore());
		answer.setAssess(4);

		List<RepeatAnswerInfo> repeatAnswerList = new ArrayList<RepeatAnswerInfo>();
		RepeatAnswerInfo repeatAnswer = new RepeatAnswerInfo();
		repeatAnswer.setWord(sentences.get(index).getText());
		
		CWLog.d("SpeechControler", "submit onAllSentenceComplete url="+savedRecorder.getSoundUrl());
		String path = recorder.getSoundUrl();
		if (!TextUtils.isEmpty(path)) {
			File soundFile = new File(path);
			if (soundFile != null && soundFile.exists()) {
				repeatAnswer.setAudioUrl("media" + File.separator+ soundFile.getName());
			}
		}
 
		// Without a requirement, the read count defaults to 1.
		repeatAnswer.setReadTimes(requirement == null? 1:requirement.getReadtimes());
		repeatAnswer.setAudioDuration(audioDuration);
		// Time accrues only for attempts that are actually saved.
		workTime += (int)savedRecorder.getUsetime();
		repeatAnswerList.add(repeatAnswer);
		answer.setAnswers(repeatAnswerList);
		workAnswers.add(answer);
		
		resultReporter.onAnswers(workAnswers, recorders, this.audioDir);
		resultReporter.onSentences(sentences);
	} 

	final boolean isFillBlank() {
		return baseMode == 21;
	}

	public void refreshSpeechView(boolean isCurrentItem) {
		if(speechView != null){
			speechView.refreshItem(currentIndex, isCurrentItem, false, running);
		}
	}
	 
	/**
	 * Records into the audio file of the sentence at currentIndex and returns null once
	 * currentIndex is past the last sentence.
	 */
	final AnswerRecorder recordWord(int index,boolean isCompleted){
		CWLog.d("SpeechControler", "sentences="+sentences);
		CWLog.d("SpeechControler", "currentListenAndRepeatIndex="+currentIndex+" sentences.size="+sentences.size());
		return currentIndex <sentences.size() ?startRecord(index, getAudioFile(sentences.get(currentIndex)).getAbsolutePath(),isCompleted):null;
	}
	 
	@Override
	public void onStart() {

	}
 
	@Override
	public void onVolume(int volume) {
		
	}

	/**
	 * The score is normalised through TextFormatter before the result is posted, so
	 * EvaluateResultTask sees the formatted score.
	 */
	@Override
	public void onStop(final int index, final EvaluateResult result) {
		CWLog.d("SpeechControler", "sample:"+result.getSample());
		result.setScore(TextFormatter.formatScore(result.getScore()));
		
		handler.post(new EvaluateResultTask(this, index, result));
	}
	
	private void onItemPlay(int position) { 
		clickCount++; 
		playRecord(position); 
	}
 
	/**
	 * Marks the click as user-driven and plays the history recording at that position; clickCount
	 * counts these plays.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		this.userClicked = true;
		onItemPlay(position);
	}
	
}
