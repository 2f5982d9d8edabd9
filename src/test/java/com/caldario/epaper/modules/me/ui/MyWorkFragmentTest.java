/*
 * Robolectric tests that drive the first tab of MainActivity, MyWorkFragment, against JSON files
 * written through ApiTestServer under the key of the signed-in user id. signIn sets that id as a
 * system property and writes an unexpired service. Each test then writes its own works, package,
 * disk or database data and calls launch, which builds the activity and waits for service details.
 * pull, drag, open and clickChild act on the list through synthetic touches and clicks. Results
 * are read from the fragment's fields, ShadowToast, ShadowDialog and the next started intent.
 * close settles pending server work before it destroys the activity and clears the user id.
 */
package com.caldario.epaper.modules.me.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.AnimationDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldario.epaper.R;
import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.ApiTestServer;
import com.caldario.epaper.modules.epaper.bean.Answer;
import com.caldario.epaper.modules.epaper.util.WorkNavigator;
import com.caldario.epaper.modules.me.bean.Clazz;
import com.caldario.epaper.modules.me.bean.MyWork;
import com.caldario.epaper.modules.me.bean.SchoolDetail;
import com.caldario.epaper.modules.me.bean.WorkContents;
import com.caldario.epaper.modules.me.dao.db.db.StudyRecordDB;
import com.caldario.epaper.modules.me.util.MeNavigator;
import com.caldario.epaper.modules.scan.util.ScanLauncher;
import com.caldario.epaper.ui.MainActivity;
import com.caldario.epaper.util.BitmapUtils;
import com.caldario.epaper.util.PreferenceHelper;
import com.caldario.epaper.util.download.DownloadInfo;
import com.caldario.epaper.util.download.DownloadInfoStore;
import com.caldario.epaper.util.download.DownloadManager;
import com.caldario.eventbus.EventBusHolder;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static android.os.Looper.getMainLooper;
import static com.caldario.epaper.modules.ApiTestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The work tab as the app shows it: the first tab of MainActivity, against the API server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MyWorkFragmentTest {

	/**
	 * Zips written by zip() into ApiTestServer.DATA/files are downloaded from under this URL.
	 */
	private static final String FILES = ApiTestServer.SERVER.getBaseUrl() + "files/";
	private ActivityController<MainActivity> controller;
	private Activity activity;
	private MyWorkFragment fragment;
	private ExpandableListView listView;
	/**
	 * Set by open so that a test can read the extras of the screen it just started.
	 */
	private Intent started;

	@Before
	public void signIn() throws Exception {
		// The user id 8 matches the "8" key in every JSON file written below.
		System.setProperty("epaper.user.id", "8");
		((EApplication) RuntimeEnvironment.getApplication()).setCurrentSchool(new SchoolDetail());
		// Single quotes are swapped for double quotes to give valid JSON. Service type 1 is not
		// expired, so works of type 1 open, while a work of type 2 (work x in opening) finds no
		// service.
		ApiTestServer.write("service-details.json", "{'8':[{'serviceType':1,'bExpired':false}]}".replace('\'', '"'));
	}

	/** settle also waits for the last download event to reach the main thread. */
	@After
	public void close() throws Exception {
		// Settling comes first so no late download event reaches an activity that is already
		// destroyed.
		ApiTestServer.settle();
		if (controller != null) {
			controller.pause().stop().destroy();
		}
		System.clearProperty("epaper.user.id");
	}

	private void launch() throws Exception {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		fragment = (MyWorkFragment) controller.get().getCurrentFragment();
		listView = fragment.getView().findViewById(R.id.my_work_exlistv);
		// Rows are only clicked after this wait, so the service check on a click always has data
		// to compare with.
		await(() -> !((EApplication) activity.getApplication()).getServiceDetails().isEmpty());
	}

	/** Drags down (or up) over the list, scrolled to its top (end), and lets go. */
	private void drag(boolean down) {
		// The list must sit at the matching edge, or the refresh view would scroll the list
		// instead of opening its header or footer.
		listView.setSelection(down ? 0 : listView.getCount() - 1);
		shadowOf(getMainLooper()).idle();
		long t = SystemClock.uptimeMillis();
		// Sends five events: i = 0 is DOWN, i = 4 is UP and 1 to 3 are MOVE. For a pull down, y
		// runs 10, 110, 210, 310, 410, a 400 px drag; for a pull up it runs the same values in
		// reverse.
		for (int i = 0; i <= 4; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			fragment.refreshView.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 50, down ? 10 + 100 * i : 410 - 100 * i, 0));
		}
	}

	/** Pulls down (or up) and waits until the load has ended and its header (footer) has closed. */
	private void pull(boolean down) throws Exception {
		drag(down);
		// Child 0 is the header and child 2 is the footer. A load counts as over when that bar's
		// height has returned to 0.
		View bar = ((ViewGroup) fragment.refreshView).getChildAt(down ? 0 : 2);
		await(() -> {
			// Each poll moves the main looper's clock on by 100 ms, so the bar's closing steps run
			// between checks.
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
			return bar.getLayoutParams().height == 0;
		});
	}

	/** A content of package p/c; later keys in more replace the defaults. */
	private static String content(String version, int module, String more) {
		// With no extra keys, this yields package p, cId c, module and version as given, and an
		// empty doWorkPackageUrl.
		return "{'packageId':'p','cId':'c','versionId':'" + version + "','parentVersionId':'v','moduleId':" + module
				+ ",'resourceName':'" + version + "','resourceType':'x','doWorkPackageUrl':''" + more + "}";
	}

	private static String work(String id, int serviceType, String... contents) {
		return "{'workId':'" + id + "','serviceType':" + serviceType + ",'workContents':[" + String.join(",", contents) + "]}";
	}

	/**
	 * With no arguments this writes {"8":[]}, which listing uses to empty the list.
	 */
	private static void works(String... works) throws Exception {
		ApiTestServer.write("works.json", ("{'8':[" + String.join(",", works) + "]}").replace('\'', '"'));
	}

	private static void file(String path, String json) throws Exception {
		new File(path).getParentFile().mkdirs();
		Files.write(new File(path).toPath(), json.replace('\'', '"').getBytes("UTF-8"));
	}

	/**
	 * Each zip holds a single empty main.json entry; tests detect unpacking by the appearance of
	 * that file.
	 */
	private static void zip(String name) throws Exception {
		new File(ApiTestServer.DATA, "files").mkdirs();
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(new File(ApiTestServer.DATA, "files/" + name)))) {
			out.putNextEntry(new ZipEntry("main.json"));
		}
	}

	private static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	private String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private void clickChild(int group, int child) {
		// The packed (group, child) position is turned into the flat list position; no row view is
		// passed.
		listView.performItemClick(null, listView.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
	}

	/** Clicks a row and tells what came of it: the screen started and its type, a toast, or "dialog". */
	private String open(int group, int child) throws Exception {
		ShadowToast.reset();
		ShadowDialog.reset();
		clickChild(group, child);
		// Waits for whichever outcome comes first: a started screen, a toast or a dialog.
		await(() -> shadowOf(activity).peekNextStartedActivity() != null || toast() != null || ShadowDialog.getLatestDialog() != null);
		started = shadowOf(activity).getNextStartedActivity();
		if (started == null) {
			// A toast is reported ahead of a dialog.
			return toast() != null ? toast() : "dialog";
		}
		// An explicit screen is named by its class and an implicit one by its action. Only the
		// part after the last dot is kept, plus INTENT_FLAG_TYPE, or -1 when that extra is absent;
		// an action ending in OFFLINE_ANSWER with no type gives "OFFLINE_ANSWER -1".
		String name = started.getComponent() != null ? started.getComponent().getClassName() : started.getAction();
		return name.substring(name.lastIndexOf('.') + 1) + " " + started.getIntExtra("INTENT_FLAG_TYPE", -1);
	}

	/** Clicks the view with this text inside root. */
	private static boolean click(View root, String text) {
		// Searches depth-first and clicks the first TextView whose text matches exactly, returning
		// what performClick returns.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root.performClick();
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			if (click(((ViewGroup) root).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	private WorkContents row(int child) {
		// Reads rows only from the first group.
		return fragment.works.get(0).getWorkContents().get(child);
	}

	/**
	 * Pages of ten come in on pulls; deleted works keep contents only when submitted; the list is
	 * saved, shown, and shown again at the next start; failures tell.
	 */
	@Test
	public void listing() throws Exception {
		// Builds twelve works, w0 to w11, each with contents a and b of module 10. Only w1's
		// content a carries a submission.
		String[] all = new String[12];
		for (int i = 0; i < 12; i++) {
			all[i] = work("w" + i, 1, content("a", 10, i == 1 ? ",'submitCount':1" : ""), content("b", 10, ""));
		}
		// Marks w0 and w1 deleted. Below, w0 keeps no contents, while w1, which has a submitted
		// content, keeps both a and b.
		all[0] = all[0].replace("{'workId'", "{'isDel':1,'workId'");
		all[1] = all[1].replace("{'workId'", "{'isDel':1,'workId'");
		works(all);
		launch();
		// nothing saved yet: no rows and no no-data view until a pull
		Thread.sleep(100);
		shadowOf(getMainLooper()).idle();
		assertTrue(fragment.works.isEmpty());
		assertEquals(View.GONE, fragment.getView().findViewById(R.id.no_data).getVisibility());
		pull(true);
		// The first pull brings 10 of the 12 works and saves those 10 in preferences.
		assertEquals(10, fragment.works.size());
		assertTrue(fragment.works.get(0).getWorkContents().isEmpty());
		assertEquals(2, fragment.works.get(1).getWorkContents().size());
		assertEquals(10, ((List<?>) PreferenceHelper.getInstance().get("SHARE_KEY_NOTIFICATION_LIST")).size());
		for (int i = 0; i < 10; i++) {
			assertTrue(listView.isGroupExpanded(i));
		}

		// A pull up adds the last 2 works (10 + 2 = 12); the next pull up finds nothing more and
		// shows the toast.
		pull(false);
		assertEquals(12, fragment.works.size());
		pull(false);
		assertEquals(text(R.string.no_anymore_news), toast());
		// Once the end is reached, a further drag up leaves the footer at height 0 without
		// waiting.
		drag(false);
		assertEquals(0, ((ViewGroup) fragment.refreshView).getChildAt(2).getLayoutParams().height);

		// a closed screen is let go: no bus holds it and a saved list no longer reaches its tab
		controller.pause().stop().destroy();
		assertFalse(EventBusHolder.getMain().isRegistered(activity) || EventBusHolder.getMain().isRegistered(fragment));
		// The saved list is set aside and put back after the check, so the next start still finds
		// the ten works.
		Serializable saved = (Serializable) PreferenceHelper.getInstance().get("SHARE_KEY_NOTIFICATION_LIST");
		PreferenceHelper.getInstance().put("SHARE_KEY_NOTIFICATION_LIST", new ArrayList<>(Arrays.asList(new MyWork())));
		shadowOf(getMainLooper()).idle();
		assertEquals(12, fragment.works.size());
		PreferenceHelper.getInstance().put("SHARE_KEY_NOTIFICATION_LIST", saved);

		// a new start (new application, same files) shows the saved page before any pull
		PreferenceHelper.init(RuntimeEnvironment.getApplication());
		launch();
		await(() -> fragment.works.size() == 10);
		assertTrue(listView.isGroupExpanded(9));

		// a list saved elsewhere reaches the tab
		PreferenceHelper.getInstance().put("SHARE_KEY_NOTIFICATION_LIST", new ArrayList<>(Arrays.asList(new MyWork())));
		await(() -> fragment.works.size() == 1);

		// An empty list from the server clears the rows and starts the no-data animation.
		works();
		pull(true);
		assertTrue(fragment.works.isEmpty());
		View noData = fragment.getView().findViewById(R.id.no_data);
		assertEquals(View.VISIBLE, noData.getVisibility());
		assertTrue(((AnimationDrawable) ((ImageView) noData.findViewById(R.id.no_data_iv)).getDrawable()).isRunning());

		// failures: nobody signed in is refused and AuthHelper tells; a broken answer shows the connection message
		System.clearProperty("epaper.user.id");
		((EApplication) activity.getApplication()).setUserInfo(null);
		pull(true);
		assertEquals(text(R.string.token_expire), toast());
		System.setProperty("epaper.user.id", "8");
		// A truncated JSON body makes the parse fail.
		ApiTestServer.write("works.json", "{\"8\":[");
		pull(true);
		assertEquals(text(R.string.connect_disable), toast());
	}

	/**
	 * Each resource points to p/c/<version>.json. Version b gets a different resourceType from all
	 * the others, which use x.
	 */
	private static String module(int id, String... versions) {
		String list = "";
		for (String v : versions) {
			list += (list.isEmpty() ? "" : ",") + "{'versionId':'" + v + "','parentVersionId':'v','resourceFile':'p/c/" + v + ".json','resourceType':'"
					+ (v.equals("b") ? "992a5055-e9d0-453f-ab40-666b4d7030bb" : "x") + "'}";
		}
		return "{'moduleInfo':{'moduleId':" + id + "},'resourceList':[" + list + "]}";
	}

	/** Each module opens what openWork's rules say; an expired service and a package not on disk take their own ways. */
	@Test
	public void opening() throws Exception {
		// Package p/c is written to disk: main.json points to res.json, which lists the modules.
		// Only e.json exists among the resource files, so case e and case f end differently.
		String dir = BitmapUtils.getWorkPath("p", "c");
		file(dir + "/main.json", "{'resourcePath':'res.json'}");
		file(dir + "/res.json", "[" + String.join(",", module(10, "a", "b", "c"), module(7, "d"), module(5, "e", "f"), module(9),
				module(30, "g"), module(15, "h"), module(99, "i")) + "]");
		file(dir + "/e.json", "{}");
		StudyRecordDB.answerIsExistFail("w");
		// The answer row for key w, with submit status 102 and actualScore 70, is what case h
		// reads: its FAILED_ANSWER intent carries an Answer with score 70.
		SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("study_record.db", 0, null);
		db.execSQL("INSERT INTO answer (answer_key, submit_status, content) VALUES (?, ?, ?)", new Object[]{"w", 102, "{\"actualScore\":70}"});
		db.close();
		// Columns: versionId, moduleId, extra content keys, and the outcome open must report. Case
		// j is absent from module 9's resources, and z from module 10's.
		String[][] cases = {
				{"a", "10", ",'requirementContent':'{\\\"speekingtype\\\":2}'", "WordReadActivity 2"},
				{"b", "10", ",'requirementContent':'{\\\"speekingtype\\\":3}'", "SentenceReadActivity 21"},
				{"c", "10", "", "dialog"},
				{"d", "7", "", "MODULE 1"},
				{"e", "5", "", "OFFLINE_ANSWER -1"},
				{"f", "5", "", text(R.string.offline_answer)},
				{"j", "9", "", text(R.string.offline_answer)},
				{"g", "30", "", "OFFLINE_ANSWER -1"},
				{"h", "15", "", "FAILED_ANSWER 0"},
				{"i", "99", "", text(R.string.no_support_work_type)},
				{"z", "10", "", text(R.string.no_resources)}};
		String[] contents = new String[cases.length];
		for (int i = 0; i < cases.length; i++) {
			contents[i] = content(cases[i][0], Integer.parseInt(cases[i][1]), cases[i][2]);
		}
		// Work x has service type 2, which user 8 lacks, so it gets the shop dialog. Work y uses
		// package p9, which is not on disk but is listed in packages.json, so clicking it
		// downloads and unpacks p9.zip.
		works(work("w", 1, contents), work("x", 2, content("a", 10, "")), work("y", 1, content("a", 10, ",'packageId':'p9'")));
		ApiTestServer.write("packages.json", "[{\"cId\":\"c\",\"packageId\":\"p9\",\"downLoadUrl\":\"/files/p9.zip\"}]");
		zip("p9.zip");
		launch();
		pull(true);
		for (int i = 0; i < cases.length; i++) {
			assertEquals(cases[i][0], cases[i][3], open(0, i));
			// Index 8 is case h, the FAILED_ANSWER screen.
			if (i == 8) {
				assertEquals(70f, ((Answer) started.getSerializableExtra("INTENT_FLAG_OBJ")).getActualScore(), 0);
			}
		}
		// without a requirement the resource dialog opens the word screen the default way
		open(0, 2);
		assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text(R.string.confirm)));
		started = shadowOf(activity).getNextStartedActivity();
		assertEquals(WorkNavigator.WORD_READ, started.getComponent().getClassName());
		assertEquals(1, started.getIntExtra("INTENT_FLAG_TYPE", -1));

		assertEquals("dialog", open(1, 0));
		assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text(R.string.to_go_shopping)));

		// No screen, toast or dialog is expected here, so open would not return; the test waits
		// for p9's unpacked main.json instead.
		clickChild(2, 0);
		await(() -> new File(BitmapUtils.getWorkPath("p9", "c"), "main.json").exists());
	}

	private static DownloadInfo download(String packageId, String url) {
		return new Gson().fromJson("{'packageId':'" + packageId + "','cId':'c','type':1,'url':'" + url + "'}", DownloadInfo.class);
	}

	/**
	 * Stored statuses reach the rows; the badge counts downloads under way and follows each event;
	 * a submitted package missing on disk is fetched again with progress shown.
	 */
	@Test
	public void downloads() throws Exception {
		// p2 is downloaded before launch, so its finished status is already stored when the rows
		// load.
		zip("p2.zip");
		DownloadManager.getInstance().addTask(download("p2", FILES + "p2.zip"));
		await(() -> DownloadInfoStore.getDownloads().isEmpty());
		// Content a uses the stored p2, b uses p3 with a null doWorkPackageUrl, and s is submitted
		// with sub.zip as its answer package.
		works(work("w", 1, content("a", 10, ",'packageId':'p2'"), content("b", 10, ",'packageId':'p3','doWorkPackageUrl':null"),
				content("s", 15, ",'submitCount':1,'doWorkPackageUrl':'" + FILES + "sub.zip'")));
		launch();
		pull(true);
		await(() -> row(0).getDownloadStatus() == DownloadManager.STATUS_FINISHED);
		View icon = fragment.getView().findViewById(R.id.my_work_iv_downing);
		assertEquals(View.GONE, icon.getVisibility());

		// The socket is never accepted, so the p3 download stays under way with a badge count of
		// 1. When the try block closes the socket, the download fails and the badge hides.
		try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			DownloadManager.getInstance().addTask(download("p3", "http://127.0.0.1:" + silent.getLocalPort() + "/p3.zip"));
			await(() -> icon.getVisibility() == View.VISIBLE && row(1).getDownloadStatus() == DownloadManager.STATUS_DOWNLOADING);
			assertEquals("1", fragment.downloadingCount.getText().toString());
		}
		await(() -> icon.getVisibility() == View.GONE && row(1).getDownloadStatus() == DownloadManager.STATUS_FAILED);

		// Package p's folder exists but sub.zip is not yet unpacked, so clicking row s fetches it
		// behind a ProgressDialog until its main.json appears.
		new File(BitmapUtils.getWorkPath("p", "c")).mkdirs();
		zip("sub.zip");
		clickChild(0, 2);
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		await(() -> new File(BitmapUtils.getWorkDir("sub"), "main.json").exists());
		assertEquals(0, row(2).getDownloadStatus());
	}

	/** A submission counts on its row with its package; the score only rises. */
	@Test
	public void answerEvent() throws Exception {
		works(work("w", 1, content("a", 10, "")));
		launch();
		pull(true);
		String answer = "{'workId':'w','packageId':'p','cId':'c','versionId':'a','parentVersionId':'v',";
		// Status 101 with score 80 counts once and takes the package URL. The later status 100
		// with score 50 changes neither the count nor the score.
		EventBusHolder.getDefault().post(new Gson().fromJson(answer + "'submitStatus':101,'actualScore':80,'doWorkPackageUrl':'u.zip'}", Answer.class));
		EventBusHolder.getDefault().post(new Gson().fromJson(answer + "'submitStatus':100,'actualScore':50}", Answer.class));
		assertEquals(1, row(0).getSubmitCount());
		assertEquals("u.zip", row(0).getDoWorkPackageUrl());
		assertEquals(80f, row(0).getActualScore(), 0);

		// a view made again registers once and still hears answers
		activity.getFragmentManager().beginTransaction().detach(fragment).commitNow();
		activity.getFragmentManager().beginTransaction().attach(fragment).commitNow();
		await(() -> !fragment.works.isEmpty());
		EventBusHolder.getDefault().post(new Gson().fromJson(answer + "'submitStatus':101,'actualScore':90}", Answer.class));
		assertEquals(90f, row(0).getActualScore(), 0);
	}

	private String clickView(int id) {
		fragment.getView().findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity().getAction();
	}

	/** The tip shows while no class is chosen; the buttons open class choice, scan and the download list. */
	@Test
	public void buttons() throws Exception {
		launch();
		assertEquals(View.VISIBLE, fragment.noClassTipView.getVisibility());
		assertEquals(MeNavigator.ACTION_CLASS_SELECT, clickView(R.id.no_class_tip));
		assertEquals(ScanLauncher.ACTION_SCAN, clickView(R.id.iv_my_work_scan));
		assertEquals(MeNavigator.ACTION_DOWNLOAD_LIST, clickView(R.id.my_work_iv_downing));
		((EApplication) activity.getApplication()).setCurrentClazz(new Clazz());
		// Pausing and resuming re-runs the class check after a class has been set.
		controller.pause().resume();
		assertEquals(View.GONE, fragment.noClassTipView.getVisibility());
	}

	/** A submitted row, once checked, opens the audio list of its answers' recordings. */
	@Test
	public void repeatAudios() throws Exception {
		// The answer package x/r.zip gives the resource name r, whose answers file is written
		// next.
		works(work("w", 1, content("a", 10, ",'submitCount':1,'doWorkPackageUrl':'x/r.zip'")));
		file(BitmapUtils.getResourceFile("r"), "[{'answers':[{'audioUrl':'1.mp3'},{'audioUrl':'2.mp3'}]},{'answers':[{'audioUrl':'3.mp3'}]}]");
		launch();
		pull(true);
		// Clicking a submitted row shows its action buttons, as the freshly made child view
		// checks.
		clickChild(0, 0);
		View item = fragment.adapter.getChildView(0, 0, true, null, listView);
		assertEquals(View.VISIBLE, item.findViewById(R.id.work_child_actions).getVisibility());
		item.findViewById(R.id.work_child_audio).performClick();
		await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(WorkNavigator.ACTION_AUDIO_LIST, intent.getAction());
		String dir = "file://" + BitmapUtils.getWorkDir("r") + "/";
		assertEquals(Arrays.asList(dir + "1.mp3", dir + "2.mp3", dir + "3.mp3"), intent.getSerializableExtra("INTENT_FLAG_OBJ_LIST"));
	}
}
