/*
 * Drives the word-reading screen under Robolectric against a local EvalServer, with a generated
 * tone as the learner's voice and two words written with their prompts in setUp. The screen is
 * opened either directly through WorkNavigator (open) or from a submitted row of the main screen's
 * work tab (openFromWorkTab), which also needs ApiTestServer data and a work package on disk.
 * Tests step the main looper's clock while the screen's threads run in real time. They check the
 * progress text, the action button's tag, the answers, the saved progress and the score shown on
 * the work row.
 */
package com.caldario.epaper.modules.evaluate.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldario.epaper.R;
import com.caldario.epaper.StringResourceIds;
import com.caldario.epaper.ViewResourceIds;
import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.ApiTestServer;
import com.caldario.epaper.modules.epaper.bean.Module;
import com.caldario.epaper.modules.epaper.bean.ModuleContent;
import com.caldario.epaper.modules.epaper.util.WorkNavigator;
import com.caldario.epaper.modules.evaluate.bean.AnswerRecorder;
import com.caldario.epaper.modules.me.bean.SchoolDetail;
import com.caldario.epaper.modules.me.ui.MyWorkFragment;
import com.caldario.epaper.ui.MainActivity;
import com.caldario.epaper.util.BitmapUtils;
import com.caldario.epaper.util.ImageOptions;
import com.caldario.epaper.util.PreferenceHelper;
import com.caldario.epaper.util.download.DownloadInfo;
import com.caldario.epaper.widget.evaluate.UnitSpeechView;
import com.caldario.mobilelib.widget.ConfirmDialog;

import cn.gardario.evalserver.EvalServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class WordReadActivityTest {
	/**
	 * A fresh evaluation server per test; a test sets its code field to make evaluations fail, and
	 * back to 0 to let them pass.
	 */
	private final EvalServer server = new EvalServer();
	private ActivityController<WordReadActivity> controller;
	private ActivityController<MainActivity> main;
	private WordReadActivity activity;

	@Before
	public void setUp() throws Exception {
		System.setProperty("epaper.user.id", "7");
		server.start();
		// the learner: a 440 Hz tone, 16 kHz mono PCM
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			// Sample index, kept across calls so the tone continues smoothly between buffers.
			long n;

			@Override
			public int readInByteArray(byte[] buf, int off, int size, boolean blocking) {
				// Two bytes per 16-bit sample, low byte first; e.g. a 640-byte read holds 320
				// samples, 20 ms at 16 kHz.
				for (int i = 0; i < size / 2; i++, n++) {
					short s = (short) (8000 * Math.sin(2 * Math.PI * 440 * n / 16000));
					buf[off + 2 * i] = (byte) s;
					buf[off + 2 * i + 1] = (byte) (s >> 8);
				}
				// Every read is reported as full.
				return size;
			}
		});
		// Two words, each with a one-byte prompt file that the shadow player treats as 400 ms
		// long; the JSON is built by concatenation, so words must contain no quotes.
		String words = "[";
		for (String w : new String[] {"good", "morning"}) {
			File prompt = new File(BitmapUtils.getResourceDir(), w + ".mp3");
			Files.write(prompt.toPath(), new byte[1]);
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("file://" + prompt), new ShadowMediaPlayer.MediaInfo(400, 0));
			// words.length() > 1 is false only while it holds just the opening bracket, so commas
			// go between entries only.
			words += (words.length() > 1 ? "," : "") + "{\"text\":\"" + w + "\",\"words\":\"" + w + "\",\"wordFile\":\"" + w + ".mp3\"}";
		}
		Files.write(new File(BitmapUtils.getResourceDir(), "words.json").toPath(), (words + "]").getBytes(StandardCharsets.UTF_8));
		// EApplication prepares the engine on a thread of its own
		for (int i = 0; i < 600 && ImageOptions.speechInitStatus == 0; i++) {
			Thread.sleep(50);
		}
		assertEquals(1, ImageOptions.speechInitStatus);
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
		System.clearProperty("epaper.user.id");
		if (controller != null) {
			controller.pause().stop().destroy();
		}
		if (main != null) {
			// Lets pending API calls finish before the main screen is destroyed.
			ApiTestServer.settle();
			main.pause().stop().destroy();
		}
	}

	/** Opens the screen as MyWorkFragment does, through WorkNavigator, and waits for the word list. */
	private void open() {
		// WorkNavigator starts from this host; the intent it starts for result is reused to build
		// the word screen with the app's extras.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ModuleContent resource = new ModuleContent();
		resource.setResourceFile("words.json");
		resource.setResourceName("Unit 1 words");
		resource.setVersionId("v1");
		Module module = new Module();
		module.setResourceList(Collections.singletonList(resource));
		DownloadInfo info = new DownloadInfo();
		info.setPackageId("p1");
		WorkNavigator.openRequirement(StringResourceIds.go_back, host, "w1", info, module, null, null, 0, 1, 23);
		Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
		controller = Robolectric.buildActivity(WordReadActivity.class, intent).setup();
		activity = controller.get();
		// The action button becomes visible once the word list has loaded.
		waitFor(() -> activity.actionButton.getVisibility() == View.VISIBLE);
	}

	/**
	 * Opens the screen from a submitted row (score 12) of the work tab, as a person does: the row,
	 * then its redo button. Returns the work tab's list.
	 */
	private ExpandableListView openFromWorkTab() throws Exception {
		// Folder of the work package for package p1 and content c1; main.json points at res.json,
		// whose resource matches the work content below by module 10, versionId v1 and
		// parentVersionId pv.
		String dir = BitmapUtils.getWorkPath("p1", "c1");
		new File(dir).mkdirs();
		Files.write(new File(dir, "main.json").toPath(), "{\"resourcePath\":\"res.json\"}".getBytes(StandardCharsets.UTF_8));
		Files.write(new File(dir, "res.json").toPath(), ("[{'moduleInfo':{'moduleId':10},'resourceList':[{'versionId':'v1','parentVersionId':'pv',"
				+ "'resourceFile':'words.json','resourceName':'Unit 1 words','resourceType':'x'}]}]").replace('\'', '"').getBytes(StandardCharsets.UTF_8));
		// Server data for user 7: one unexpired service of type 1 and one work, w1, whose single
		// content was submitted once with score 12.
		ApiTestServer.write("service-details.json", "{\"7\":[{\"serviceType\":1,\"bExpired\":false}]}");
		ApiTestServer.write("works.json", ("{'7':[{'workId':'w1','serviceType':1,'workContents':[{'packageId':'p1','cId':'c1','versionId':'v1',"
				+ "'parentVersionId':'pv','moduleId':10,'resourceName':'Unit 1 words','resourceType':'x','doWorkPackageUrl':'',"
				+ "'requirementContent':'{}','submitCount':1,'actualScore':12}]}]}").replace('\'', '"'));
		((EApplication) RuntimeEnvironment.getApplication()).setCurrentSchool(new SchoolDetail());
		main = Robolectric.buildActivity(MainActivity.class).setup();
		// The main screen starts on the work tab.
		MyWorkFragment tab = (MyWorkFragment) main.get().getCurrentFragment();
		ExpandableListView list = tab.getView().findViewById(R.id.my_work_exlistv);
		// Loads the works as a pull to refresh would.
		tab.onHeaderRefresh(null);
		ApiTestServer.await(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 1);
		// Maps child 0 of group 0 from its packed position to a flat list position and clicks that
		// row.
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
		// The redo button is clicked on a child view bound fresh from the adapter.
		list.getExpandableListAdapter().getChildView(0, 0, true, null, list).findViewById(R.id.work_child_redo).performClick();
		// The redo starts the word screen after asynchronous steps, so wait until the main screen
		// has started an activity.
		ApiTestServer.await(() -> shadowOf(main.get()).peekNextStartedActivity() != null);
		// the word screen covers the main screen, which Android pauses and stops
		ApiTestServer.settle();
		main.pause();
		controller = Robolectric.buildActivity(WordReadActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup();
		main.stop();
		activity = controller.get();
		waitFor(() -> activity.actionButton.getVisibility() == View.VISIBLE);
		return list;
	}

	private static String rowState(ExpandableListView list) {
		// A freshly bound child view reflects the adapter's current data, so the row's state text
		// can be read without a layout pass.
		return ((TextView) list.getExpandableListAdapter().getChildView(0, 0, true, null, list).findViewById(R.id.work_child_state)).getText().toString();
	}

	/** Moves Robolectric's clock in 20 ms steps (the SDK's and the player's timers run on it) until done. */
	private static void waitFor(BooleanSupplier done) {
		// At most 3000 steps, 60 s of looper time.
		for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
			step();
		}
		assertTrue(done.getAsBoolean());
	}

	private static void step() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		try {
			// A short real sleep lets recording and evaluation threads run between clock steps.
			Thread.sleep(2);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private ImageView stateImg() {
		return ((UnitSpeechView) activity.findViewById(ViewResourceIds.unitSpeech)).getStateImg();
	}

	private void clickAction() {
		activity.actionButton.performClick();
	}

	@Test
	public void opensWordListAndResumesSavedProgress() {
		open();
		assertEquals("Unit 1 words", activity.getTitleText());
		assertEquals("1/2", text(ViewResourceIds.tv_progress));
		assertEquals(View.VISIBLE, activity.findViewById(ViewResourceIds.unitSpeech).getVisibility());

		// progress saved as the screen saves it after a word: one word done
		AnswerRecorder done = new AnswerRecorder();
		done.setScore(80);
		// A recording path in the audio folder of answer key u1.
		done.setSoundUrl(new File(BitmapUtils.getAudioDir("u1"), "good.mp3").getPath());
		// Saves one finished word under answer key u1, as the screen does after each word.
		activity.setAnswerRecords(new ArrayList<>(), new ArrayList<>(Collections.singletonList(done)), "u1", 2);
		// Destroyed so that the next open builds a new instance, which loads the saved progress.
		controller.pause().stop().destroy();
		open();
		assertEquals("u1", activity.evaluateController.answerUuid);
		// One word is done, so the run resumes at index 1 and the progress shows position plus
		// one: "2/2".
		assertEquals(1, activity.evaluateController.position);
		assertEquals("2/2", text(ViewResourceIds.tv_progress));
	}

	@Test
	public void runsEachWordAndReportsAnswersAndTotalOnItsRow() throws Exception {
		ExpandableListView list = openFromWorkTab();
		// Before the run, the row shows the submitted score 12.
		assertEquals(activity.getString(R.string.achievement, 12), rowState(list));
		clickAction();
		assertTrue(activity.isRunning(activity.actionButton));
		waitFor(() -> activity.currentAnswer != null);
		assertEquals(2, activity.workAnswerList.size());
		float first = activity.workAnswerList.get(0).getScore();
		assertTrue(first > 50);
		// The total is the mean of the two word scores, rounded: 70 and 81 give 75.5, shown as 76.
		assertEquals(Math.round((first + activity.workAnswerList.get(1).getScore()) / 2), activity.currentAnswer.getActualScore(), 0);
		assertEquals("v1", activity.currentAnswer.getVersionId());
		assertEquals("p1", activity.currentAnswer.getPackageId());
		assertEquals("2/2", text(ViewResourceIds.tv_progress));
		assertEquals("restart", activity.actionButton.getTag());
		assertFalse(activity.isLearn);
		// each recording is MP3 in the answer's folder, and the progress is saved under the answer's key
		byte[] mp3 = Files.readAllBytes(new File(activity.answerRecorders.get(1).getSoundUrl()).toPath());
		assertTrue((mp3[0] & 0xff) == 0xff && (mp3[1] & 0xe0) == 0xe0);
		// Recordings go in a folder named by the answer key under the answer directory.
		assertEquals(new File(BitmapUtils.getAnswerDir(), activity.answerUuid).getPath(),
				new File(activity.answerRecorders.get(0).getSoundUrl()).getParent());
		// The saved progress under the answer key holds both words.
		assertEquals(2, ((ArrayList<?>) PreferenceHelper.getInstance().get(activity.answerUuid)).size());
		// Captured before the restart; the work row must show this text afterwards.
		String score = activity.getString(R.string.achievement, Math.round(activity.currentAnswer.getActualScore()));

		clickAction(); // restart
		assertEquals("running", activity.actionButton.getTag());
		assertEquals("", text(ViewResourceIds.tv_total_score));
		// The restart goes back to the first word.
		assertEquals(0, activity.evaluateController.position);

		// back on the work tab, the row shows the new score
		controller.pause();
		main.restart().resume();
		controller.stop().destroy();
		controller = null;
		assertEquals(score, rowState(list));
	}

	@Test
	public void startWaitsForEngineAndBackWithProgressAsksToConfirm() {
		open();
		// Status 0, engine still preparing: the start is refused with the initing toast.
		ImageOptions.speechInitStatus = 0;
		clickAction();
		assertEquals(activity.getString(StringResourceIds.initing_yzs), ShadowToast.getTextOfLatestToast());
		// Status 2: the failure toast, and no tag shows that no run began.
		ImageOptions.speechInitStatus = 2;
		clickAction();
		assertEquals(activity.getString(StringResourceIds.speek_init_status_failure), ShadowToast.getTextOfLatestToast());
		assertNull(activity.actionButton.getTag());

		ImageOptions.speechInitStatus = 1;
		clickAction();
		// Back while running pauses the run before asking to confirm.
		activity.onBackPressed();
		assertEquals("paused", activity.actionButton.getTag());
		// 100 steps move 2 s of looper time.
		for (int i = 0; i < 100; i++) {
			step();
		}
		assertTrue(activity.evaluateController.isPaused());
		assertEquals(View.INVISIBLE, stateImg().getVisibility()); // no prompt was played
		ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Confirming leaving with progress finishes the screen.
		button(dialog.getWindow().getDecorView(), activity.getText(android.R.string.ok)).performClick();
		assertTrue(activity.isFinishing());
	}

	private static View button(View view, CharSequence text) {
		// Depth-first search of the view tree; returns the first Button whose text equals text, or
		// null.
		if (view instanceof Button && text.equals(((Button) view).getText())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = button(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void pauseDuringRecordingDropsItAndResumeRedoesTheWord() {
		open();
		clickAction();
		waitFor(() -> stateImg().hasOnClickListeners()); // recording: a tap would end it
		controller.pause(); // the screen leaves the foreground while the learner speaks
		assertTrue(activity.evaluateController.isPaused());
		assertEquals("paused", activity.actionButton.getTag());
		// 200 steps move 4 s of looper time.
		for (int i = 0; i < 200; i++) {
			step();
		}
		// Still on word 0 with no score shown: the dropped recording was not evaluated.
		assertEquals(0, activity.evaluateController.position);
		assertEquals("", text(ViewResourceIds.tv_show_score));

		controller.resume();
		// After resuming, the action tap continues from word 0.
		clickAction();
		assertEquals("running", activity.actionButton.getTag());
		waitFor(() -> activity.currentAnswer != null);
		assertEquals(2, activity.workAnswerList.size());
		// The redone word scores as normal.
		assertTrue(activity.workAnswerList.get(0).getScore() > 50);
	}

	@Test
	public void failedEvaluationStopsOnTheWordUntilContinued() {
		// A non-zero code fails the evaluation; the run pauses on the word with the unknown-error
		// toast.
		server.code = 3;
		open();
		clickAction();
		waitFor(() -> "paused".equals(activity.actionButton.getTag()));
		assertEquals(activity.getString(StringResourceIds.evaluate_unknown), ShadowToast.getTextOfLatestToast());
		assertEquals(0, activity.evaluateController.position);
		assertEquals("", text(ViewResourceIds.tv_show_score));

		server.code = 0;
		// Continuing evaluates word 0 again, now with passing evaluations.
		clickAction();
		waitFor(() -> activity.currentAnswer != null);
		assertEquals(2, activity.workAnswerList.size());
	}
}
