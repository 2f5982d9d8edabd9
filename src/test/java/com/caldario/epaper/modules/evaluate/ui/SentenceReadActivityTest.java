/*
 * Drives the sentence-reading screen under Robolectric against a local EvalServer, with
 * ShadowAudioRecord feeding a generated tone as the learner's voice and ShadowMediaPlayer given a
 * duration for each prompt. Each test calls open, which writes the sentence file and prompt files,
 * launches the screen through WorkNavigator from a host activity and waits for both sentences to
 * load. The test then moves the main looper's clock with waitFor while the screen's threads run in
 * real time. It checks the progress text, the action button's tag ("running", "paused",
 * "restart"), the per-sentence answers and the final answer.
 */
package com.caldario.epaper.modules.evaluate.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caldario.epaper.R;
import com.caldario.epaper.StringResourceIds;
import com.caldario.epaper.ViewResourceIds;
import com.caldario.epaper.modules.epaper.bean.Module;
import com.caldario.epaper.modules.epaper.bean.ModuleContent;
import com.caldario.epaper.modules.epaper.util.WorkNavigator;
import com.caldario.epaper.util.BitmapUtils;
import com.caldario.epaper.util.ImageOptions;
import com.caldario.epaper.util.download.DownloadInfo;
import com.caldario.epaper.widget.evaluate.SentenceSpeechView;

import cn.gardario.evalserver.EvalServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class SentenceReadActivityTest {
	/**
	 * A fresh evaluation server per test; a test sets its code field before open to make
	 * evaluations fail, and back to 0 to let them pass.
	 */
	private final EvalServer server = new EvalServer();
	private ActivityController<SentenceReadActivity> controller;
	private SentenceReadActivity activity;
	/**
	 * Counts reads from the recorder source; volatile so that polling from the test thread sees
	 * increments made by whichever thread reads the recorder.
	 */
	private volatile int reads;

	@Before
	public void setUp() throws Exception {
		// Read as the current user's id; cleared again in tearDown so it does not carry into other
		// tests.
		System.setProperty("epaper.user.id", "7");
		server.start();
		// the learner: a 440 Hz tone, 16 kHz mono PCM
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			// Sample index, kept across calls so the sine wave continues without a jump from one
			// buffer to the next.
			long n;

			@Override
			public int readInByteArray(byte[] buf, int off, int size, boolean blocking) {
				reads++;
				// Each 16-bit sample takes two bytes, so size/2 samples: a 640-byte read writes
				// 320 samples, 20 ms at 16 kHz.
				for (int i = 0; i < size / 2; i++, n++) {
					// Amplitude 8000 stays well inside the signed 16-bit range of ±32767.
					short s = (short) (8000 * Math.sin(2 * Math.PI * 440 * n / 16000));
					// Little-endian order: low byte first, then the high byte.
					buf[off + 2 * i] = (byte) s;
					buf[off + 2 * i + 1] = (byte) (s >> 8);
				}
				// Reports the whole buffer as filled, so no read ever comes up short.
				return size;
			}
		});
		// Gives the start-recording cue a 300 ms duration and no preparation delay, so the shadow
		// player can prepare and complete it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
				Uri.parse("android.resource://com.caldario.epaper/" + R.raw.repeat_read_start_record)),
				new ShadowMediaPlayer.MediaInfo(300, 0));
		// Status 0 means the engine is still being prepared; any other value ends the wait, and
		// waitFor fails the test if it never changes.
		waitFor(() -> ImageOptions.speechInitStatus != 0); // EApplication prepares the engine in the background
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
		System.clearProperty("epaper.user.id");
		if (controller != null) {
			// Ends the screen's session; the pause test destroys the screen itself and sets
			// controller to null to skip this.
			controller.pause().stop().destroy();
		}
	}

	/** Writes the sentences (with a 400 ms prompt each, unless missing) and opens the screen as MyWorkFragment does. */
	private void open(int type, boolean secondPromptMissing) throws Exception {
		// Built by concatenation, so the names must contain no quote or backslash.
		String json = "[";
		String[] names = {"I am fine.", "Thank  you…"};
		for (int i = 0; i < 2; i++) {
			File prompt = new File(BitmapUtils.getResourceDir(), "s" + i + ".mp3");
			// The first prompt is always written; with secondPromptMissing, s1 has neither a file
			// nor media info, so its player cannot prepare.
			if (i == 0 || !secondPromptMissing) {
				Files.write(prompt.toPath(), new byte[1]);
				// A one-byte file is enough, because the shadow player takes its 400 ms duration
				// from this media info, not from the file.
				ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("file://" + prompt), new ShadowMediaPlayer.MediaInfo(400, 0));
			}
			json += (i > 0 ? "," : "") + "{\"versionId\":\"s" + i + "\",\"name\":\"" + names[i] + "\",\"audioUrl\":\"s" + i + ".mp3\"}";
		}
		// UTF-8 keeps the ellipsis in the second name intact.
		Files.write(new File(BitmapUtils.getResourceDir(), "sentences.json").toPath(), (json + "]").getBytes(StandardCharsets.UTF_8));
		// WorkNavigator needs an activity to start from; the intent it starts for result is taken
		// from this host and used to build the screen, so the screen gets the same extras it gets
		// in the app.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ModuleContent resource = new ModuleContent();
		resource.setResourceFile("sentences.json");
		resource.setResourceName("Unit 1 talk");
		resource.setVersionId("v1");
		Module module = new Module();
		module.setResourceList(Collections.singletonList(resource));
		DownloadInfo info = new DownloadInfo();
		info.setPackageId("p1");
		WorkNavigator.openSpeakingRequirement(StringResourceIds.go_back, host, "w1", info, module, null, null, 0, type, 23);
		Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
		controller = Robolectric.buildActivity(SentenceReadActivity.class, intent).setup();
		activity = controller.get();
		// Tests index sentences 0 and 1, so both must be loaded first.
		waitFor(() -> activity.controller.sentences.size() == 2);
	}

	/** Moves Robolectric's clock in 20 ms steps, no more than twice as fast as real time so that the SDK keeps up, until done. */
	private static void waitFor(BooleanSupplier done) {
		// At most 3000 steps, 60 s of looper time; each 20 ms step is followed by a 10 ms real
		// sleep so that recording and evaluation threads move on alongside the clock.
		for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		assertTrue(done.getAsBoolean());
	}

	private SentenceSpeechView speechView() {
		return (SentenceSpeechView) activity.findViewById(ViewResourceIds.sentenceSpeech);
	}

	private TextView row(int i) {
		// The row is looked up by the sentence object, so i follows the controller's list order.
		return speechView().getSpeechTextView(activity.controller.sentences.get(i));
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private boolean recording() {
		// The state image carries a click listener while recording, when a tap ends the recording.
		return shadowOf(speechView().getStateImg()).getOnClickListener() != null;
	}

	@Test
	public void opensTheSentencesInTheModeGiven() throws Exception {
		open(21, false);
		assertEquals("Unit 1 talk", activity.getTitleText());
		// fill-blank: only each word's first letter shows until the sentence is scored
		assertEquals("I a_ f___.", row(0).getText().toString());
		assertEquals("0/2", text(ViewResourceIds.tv_progress));
		assertEquals("running", activity.actionButton.getTag());
	}

	@Test
	public void runsEachSentenceToTheTotal() throws Exception {
		open(1, false);
		assertEquals("I am fine.", row(0).getText().toString());
		// The speech view's third child is the prompt's progress bar: it shows while the prompt
		// plays and hides once recording starts.
		ProgressBar progress = (ProgressBar) speechView().getChildAt(2);
		waitFor(() -> progress.getVisibility() == View.VISIBLE && progress.getProgress() > 0);
		waitFor(this::recording);
		assertEquals(View.INVISIBLE, progress.getVisibility());
		waitFor(() -> reads > 5); // 1.3 s of speech, then the learner taps to finish
		speechView().getStateImg().performClick();
		waitFor(() -> activity.controller.sentences.get(0).isHasGrade());
		assertEquals(activity.getResources().getColor(R.color.theme_green), row(0).getCurrentTextColor());
		// The progress counts scored sentences, so one score gives "1/2".
		waitFor(() -> "1/2".equals(text(ViewResourceIds.tv_progress)));
		// No final answer exists until the last sentence is done.
		assertNull(activity.currentAnswer);
		waitFor(() -> activity.currentAnswer != null); // the second recording ends on its own
		assertEquals(2, activity.workAnswerList.size());
		float first = activity.workAnswerList.get(0).getScore(), second = activity.workAnswerList.get(1).getScore();
		// Both tone scores must be above 50 and whole numbers; the message prints both if this
		// fails.
		assertTrue(first + " " + second, first > 50 && second > 50 && first == Math.round(first));
		// The total is the rounded mean: 87 and 92 give 89.5, which Math.round makes 90.
		int total = Math.round((first + second) / 2);
		assertEquals(total, activity.currentAnswer.getActualScore(), 0);
		assertEquals("v1", activity.currentAnswer.getVersionId());
		assertEquals("p1", activity.currentAnswer.getPackageId());
		assertEquals(activity.getString(StringResourceIds.speech_word_score, total), text(ViewResourceIds.tv_total_score));
		assertEquals("2/2", text(ViewResourceIds.tv_progress));
		assertEquals("restart", activity.actionButton.getTag());
		byte[] mp3 = Files.readAllBytes(new File(activity.answerRecorders.get(1).getSoundUrl()).toPath());
		// An MP3 frame starts with 11 set sync bits, all of the first byte and the top three of
		// the second, which these masks test.
		assertTrue((mp3[0] & 0xff) == 0xff && (mp3[1] & 0xe0) == 0xe0);
		// The answer names its audio by file name under media/, not by its local path.
		assertEquals("media/" + new File(activity.answerRecorders.get(0).getSoundUrl()).getName(),
				activity.workAnswerList.get(0).getAnswers().get(0).getAudioUrl());
	}

	@Test
	public void promptThatFailsEndsItsStepAndLeavesTheSentenceOut() throws Exception {
		open(1, true);
		waitFor(() -> activity.currentAnswer != null);
		// The second prompt could not be played, so the run ends after the first sentence.
		assertEquals(activity.getString(StringResourceIds.speech_word_url_invalid_1), ShadowToast.getTextOfLatestToast());
		assertEquals(1, activity.workAnswerList.size());
		// Only sentence 0 was scored, so the total equals its score alone.
		assertEquals(activity.workAnswerList.get(0).getScore(), activity.currentAnswer.getActualScore(), 0);
		assertFalse(activity.controller.sentences.get(1).isHasGrade());
	}

	@Test
	public void pauseResumeRestartRecordListAndStop() throws Exception {
		open(1, false);
		// A read means sentence 0's recording has started.
		waitFor(() -> reads > 0);
		activity.actionButton.performClick(); // pause while the learner speaks: the recording is dropped
		assertEquals("paused", activity.actionButton.getTag());
		int before = reads;
		// 200 steps move 4 s of looper time with no real sleep.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		// Allows one read that was already in flight when the pause came.
		assertTrue(reads - before <= 1);
		assertFalse(activity.controller.sentences.get(0).isHasGrade());
		activity.actionButton.performClick(); // resume redoes the sentence
		assertEquals("running", activity.actionButton.getTag());
		waitFor(() -> activity.currentAnswer != null);
		// Two answers after the redo show that the dropped recording added none.
		assertEquals(2, activity.workAnswerList.size());

		// the record list plays the recording tapped
		ListView list = (ListView) activity.findViewById(ViewResourceIds.recordList);
		assertEquals(2, list.getAdapter().getCount());
		String path = activity.answerRecorders.get(1).getSoundUrl();
		// A 500 ms duration for the tapped recording lets the shadow player prepare it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("file://" + path), new ShadowMediaPlayer.MediaInfo(500, 0));
		MediaPlayer[] played = new MediaPlayer[1];
		// Keeps the player created for the tap so its data source can be checked.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> played[0] = player);
		list.performItemClick(null, 1, 1);
		assertEquals(DataSource.toDataSource("file://" + path), shadowOf(played[0]).getDataSource());

		activity.actionButton.performClick(); // restart
		assertEquals("0/2", text(ViewResourceIds.tv_progress));
		assertEquals("", text(ViewResourceIds.tv_total_score));
		assertFalse(activity.controller.sentences.get(0).isHasGrade());
		list.requestLayout(); // the list keeps the last session's rows while the next one runs
		waitFor(this::recording);
		// Two rows remain from the finished session while the new one records.
		assertEquals(2, list.getChildCount());

		controller.pause().stop().destroy(); // stopSession: the loop ends
		controller = null;
		// Waits until no thread whose class is named SentenceLoopThread is alive, that is, until
		// the loop has exited.
		waitFor(() -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> t.getClass().getSimpleName().equals("SentenceLoopThread")));
		// The session stopped before sentence 0 was scored.
		assertFalse(activity.controller.sentences.get(0).isHasGrade());
	}

	@Test
	public void failedEvaluationStaysOnTheSentenceUntilContinued() throws Exception {
		// A non-zero code fails the evaluation: the screen pauses on the sentence and shows the
		// unknown-error toast.
		server.code = 3;
		open(1, false);
		waitFor(() -> "paused".equals(activity.actionButton.getTag()));
		assertEquals(activity.getString(StringResourceIds.evaluate_unknown), ShadowToast.getTextOfLatestToast());
		// The failed sentence is not counted.
		assertEquals("0/2", text(ViewResourceIds.tv_progress));
		server.code = 0;
		// Continuing evaluates from sentence 0 again, now with passing evaluations.
		activity.actionButton.performClick();
		waitFor(() -> activity.currentAnswer != null);
		assertEquals(2, activity.workAnswerList.size());
	}
}
