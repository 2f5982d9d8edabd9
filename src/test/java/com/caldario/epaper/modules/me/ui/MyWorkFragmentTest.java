package com.caldario.epaper.modules.me.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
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
import com.caldario.epaper.modules.me.bean.WorkContents;
import com.caldario.epaper.modules.me.dao.db.db.StudyRecordDB;
import com.caldario.epaper.modules.me.util.MeNavigator;
import com.caldario.epaper.modules.scan.util.ScanLauncher;
import com.caldario.epaper.util.BitmapUtils;
import com.caldario.epaper.util.PreferenceHelper;
import com.caldario.epaper.util.download.DownloadInfo;
import com.caldario.epaper.util.download.DownloadInfoStore;
import com.caldario.epaper.util.download.DownloadManager;
import com.caldario.eventbus.EventBusHolder;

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
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyWorkFragmentTest {

	public static class Host extends Activity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			getFragmentManager().beginTransaction().add(android.R.id.content, MyWorkFragment.newInstance()).commitNow();
		}
	}

	private static final String TALKING = "992a5055-e9d0-453f-ab40-666b4d7030bb";
	private static final String FILES = ApiTestServer.SERVER.getBaseUrl() + "files/";
	private ActivityController<Host> controller;
	private Activity activity;
	private MyWorkFragment fragment;
	private ExpandableListView listView;
	private Intent started;

	@Before
	public void signIn() throws Exception {
		System.setProperty("epaper.user.id", "8");
		ApiTestServer.write("service-details.json", "{\"8\":[{\"serviceType\":1,\"serviceTypeName\":\"同步\",\"bExpired\":false}]}");
	}

	@After
	public void close() {
		if (controller != null) {
			controller.pause().stop().destroy();
		}
		System.clearProperty("epaper.user.id");
	}

	private void launch() {
		controller = Robolectric.buildActivity(Host.class).setup();
		activity = controller.get();
		fragment = (MyWorkFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
		listView = fragment.getView().findViewById(R.id.my_work_exlistv);
		EApplication app = (EApplication) activity.getApplication();
		app.setServiceDetails(new ArrayList<>(Arrays.asList(new com.caldario.epaper.modules.me.bean.ServiceDetail())));
		app.getServiceDetails().get(0).setServiceType(1);
	}

	/** Drags over the list from one height to another and lets go. */
	private void drag(float from, float to) {
		long t = SystemClock.uptimeMillis();
		fragment.refreshView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, from, 0));
		for (int i = 1; i <= 4; i++) {
			float y = from + (to - from) * i / 4;
			fragment.refreshView.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 50, y, 0));
		}
	}

	/** Pulls down (or up) and waits until the load has ended and its header (footer) has closed. */
	private void pull(boolean down) throws Exception {
		listView.setSelection(down ? 0 : listView.getCount() - 1);
		shadowOf(getMainLooper()).idle();
		drag(down ? 10 : 400, down ? 400 : 10);
		View bar = ((ViewGroup) fragment.refreshView).getChildAt(down ? 0 : 2);
		await(() -> {
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
			return bar.getLayoutParams().height == 0;
		});
			}

	private static String content(String version, int module, String more) {
		return "{\"packageId\":\"p\",\"cId\":\"c\",\"versionId\":\"" + version + "\",\"parentVersionId\":\"v\",\"moduleId\":" + module
				+ ",\"resourceName\":\"" + version + "\",\"resourceType\":\"x\",\"doWorkPackageUrl\":\"\"" + more + "}";
	}

	private static String work(String id, int serviceType, String... contents) {
		return "{\"workId\":\"" + id + "\",\"serviceType\":" + serviceType + ",\"workContents\":[" + String.join(",", contents) + "]}";
	}

	private static void works(String... works) throws Exception {
		ApiTestServer.write("works.json", "{\"8\":[" + String.join(",", works) + "]}");
	}

	private static void file(String path, String text) throws Exception {
		File file = new File(path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	private static void zip(String name) throws Exception {
		File zip = new File(ApiTestServer.DATA, "files/" + name);
		zip.getParentFile().mkdirs();
		try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(zip.toPath()))) {
			out.putNextEntry(new ZipEntry("main.json"));
			out.write("[]".getBytes());
		}
	}

	private String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Clicks a child row and tells what came of it: the screen started and its type, a toast, or "dialog". */
	private String open(int group, int child) throws Exception {
		ShadowToast.reset();
		ShadowDialog.reset();
		clickChild(group, child);
		await(() -> shadowOf(activity).peekNextStartedActivity() != null || toast() != null || ShadowDialog.getLatestDialog() != null);
		started = shadowOf(activity).getNextStartedActivity();
		if (started == null) {
			return toast() != null ? toast() : "dialog";
		}
		String name = started.getComponent() != null ? started.getComponent().getClassName() : started.getAction();
		return name.substring(name.lastIndexOf('.') + 1) + " " + started.getIntExtra("INTENT_FLAG_TYPE", -1);
	}

	private void clickChild(int group, int child) {
		listView.performItemClick(null, listView.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
	}

	/** Pages of ten come in on pulls; deleted works keep contents only when submitted; the list is saved and shown. */
	@Test
	public void listing() throws Exception {
		String[] all = new String[12];
		for (int i = 0; i < 12; i++) {
			all[i] = work("w" + i, 1, content("a", 10, i == 1 ? ",\"submitCount\":1" : ""), content("b", 10, ""));
		}
		all[0] = all[0].replace("{\"workId\"", "{\"isDel\":1,\"workId\"");
		all[1] = all[1].replace("{\"workId\"", "{\"isDel\":1,\"workId\"");
		works(all);
		launch();
		pull(true);
		assertEquals(10, fragment.works.size());
		assertTrue(fragment.works.get(0).getWorkContents().isEmpty());
		assertEquals(2, fragment.works.get(1).getWorkContents().size());
		assertEquals(10, ((List<?>) PreferenceHelper.getInstance().get("SHARE_KEY_NOTIFICATION_LIST")).size());
		for (int i = 0; i < 10; i++) {
			assertTrue(listView.isGroupExpanded(i));
		}

		pull(false);
		assertEquals(12, fragment.works.size());
		pull(false);
		assertEquals(activity.getString(R.string.no_anymore_news), toast());
		View footer = ((ViewGroup) fragment.refreshView).getChildAt(2);
		listView.setSelection(listView.getCount() - 1);
		shadowOf(getMainLooper()).idle();
		drag(400, 10);
		assertEquals(0, footer.getLayoutParams().height);

		// a list saved elsewhere reaches the tab
		MyWork saved = new MyWork();
		saved.setWorkId("s");
		saved.setWorkContents(new ArrayList<WorkContents>());
		PreferenceHelper.getInstance().put("SHARE_KEY_NOTIFICATION_LIST", new ArrayList<>(Arrays.asList(saved)));
		await(() -> fragment.works.size() == 1);

		works();
		pull(true);
		assertTrue(fragment.works.isEmpty());
		View noData = fragment.getView().findViewById(R.id.no_data);
		assertEquals(View.VISIBLE, noData.getVisibility());
		assertTrue(((AnimationDrawable) ((ImageView) noData.findViewById(R.id.no_data_iv)).getDrawable()).isRunning());
	}

	/** Without a signed-in user the server refuses and AuthHelper tells; a broken answer shows the connection message. */
	@Test
	public void listingFailures() throws Exception {
		System.clearProperty("epaper.user.id");
		launch();
		pull(true);
		assertEquals(activity.getString(R.string.token_expire), toast());

		System.setProperty("epaper.user.id", "8");
		ApiTestServer.write("works.json", "{\"8\":[");
		pull(true);
		assertEquals(activity.getString(R.string.connect_disable), toast());
	}

	private static String res(String version, String more) {
		String type = more.contains("resourceType") ? "" : ",\"resourceType\":\"x\"";
		return "{\"versionId\":\"" + version + "\",\"parentVersionId\":\"v\",\"resourceName\":\"" + version + "\"" + type + more + "}";
	}

	private static String module(int id, String... resources) {
		return "{\"moduleInfo\":{\"moduleId\":" + id + "},\"resourceList\":[" + String.join(",", resources) + "]}";
	}

	/** Package p/c on disk, its resource file listing the modules that the contents name. */
	private static void packageOnDisk() throws Exception {
		String dir = BitmapUtils.getWorkPath("p", "c");
		file(dir + "/main.json", "{\"resourcePath\":\"res.json\"}");
		file(dir + "/res.json", "[" + String.join(",", module(10, res("a", ""), res("b", ",\"resourceType\":\"" + TALKING + "\""), res("c", "")),
				module(7, res("d", "")), module(5, res("e", ",\"resourceFile\":\"p/c/e.json\""), res("f", ",\"resourceFile\":\"p/c/f.json\"")),
				module(9), module(30, res("g", "")), module(15, res("h", "")), module(99, res("i", ""))) + "]");
		file(dir + "/e.json", "{}");
	}

	private static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** Clicks the button with this text inside root. */
	private static boolean click(View root, String text) {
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

	/** Each module opens what openWork's rules say; an expired service and a missing package take their own ways. */
	@Test
	public void opening() throws Exception {
		packageOnDisk();
		StudyRecordDB.answerIsExistFail("w");
		SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("study_record.db", 0, null);
		ContentValues failed = new ContentValues();
		failed.put("answer_key", "w");
		failed.put("submit_status", 102);
		failed.put("content", "{\"workId\":\"w\",\"actualScore\":70}");
		db.insert("answer", null, failed);
		db.close();
		String requirement = ",\"requirementContent\":\"{\\\"speekingtype\\\":%d}\"";
		String[][] cases = {
				{"a", "10", String.format(requirement, 2), "WordReadActivity 2"},
				{"b", "10", String.format(requirement, 3), "SentenceReadActivity 21"},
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
		works(work("w", 1, contents), work("x", 2, content("a", 10, "")), work("y", 1, content("a", 10, "").replace("\"p\"", "\"p9\"")));
		ApiTestServer.write("packages.json", "[{\"cId\":\"c\",\"packageId\":\"p9\",\"downLoadUrl\":\"/files/p9.zip\"}]");
		zip("p9.zip");
		launch();
		pull(true);
		for (int i = 0; i < cases.length; i++) {
			assertEquals(cases[i][0], cases[i][3], open(0, i));
			if (cases[i][1].equals("15")) {
				assertEquals(70f, ((Answer) started.getSerializableExtra("INTENT_FLAG_OBJ")).getActualScore(), 0);
			}
		}
		// the resource dialog of "c" opens the word screen in the default way
		open(0, 2);
		assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text(R.string.confirm)));
		started = shadowOf(activity).getNextStartedActivity();
		assertEquals(WorkNavigator.WORD_READ, started.getComponent().getClassName());
		assertEquals(1, started.getIntExtra("INTENT_FLAG_TYPE", -1));

		assertEquals("dialog", open(1, 0));
		assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text(R.string.to_go_shopping)));

		clickChild(2, 0);
		await(() -> new File(BitmapUtils.getWorkPath("p9", "c"), "main.json").exists());
	}

	private WorkContents row(int child) {
		return fragment.works.get(0).getWorkContents().get(child);
	}

	private static DownloadInfo download(String packageId, String url) {
		DownloadInfo info = new DownloadInfo();
		info.setPackageId(packageId);
		info.setcId("c");
		info.setType(1);
		info.setUrl(url);
		return info;
	}

	/**
	 * Stored statuses reach the rows; the badge counts downloads under way and follows each event;
	 * a submitted package missing on disk is fetched again with progress shown.
	 */
	@Test
	public void downloads() throws Exception {
		zip("p2.zip");
		DownloadManager.getInstance().addTask(download("p2", FILES + "p2.zip"));
		await(() -> DownloadInfoStore.getDownloads().isEmpty());
		works(work("w", 1, content("a", 10, "").replace("\"p\"", "\"p2\""), content("b", 10, "").replace("\"p\"", "\"p3\""),
				content("s", 15, ",\"submitCount\":1").replace("\"doWorkPackageUrl\":\"\"", "\"doWorkPackageUrl\":\"" + FILES + "sub.zip\"")));
		launch();
		pull(true);
		await(() -> row(0).getDownloadStatus() == DownloadManager.STATUS_FINISHED);
		View icon = fragment.getView().findViewById(R.id.my_work_iv_downing);
		assertEquals(View.GONE, icon.getVisibility());

		try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			DownloadManager.getInstance().addTask(download("p3", "http://127.0.0.1:" + silent.getLocalPort() + "/p3.zip"));
			await(() -> icon.getVisibility() == View.VISIBLE && row(1).getDownloadStatus() == DownloadManager.STATUS_DOWNLOADING);
			assertEquals("1", fragment.downloadingCount.getText().toString());
		}
		await(() -> icon.getVisibility() == View.GONE && row(1).getDownloadStatus() == DownloadManager.STATUS_FAILED);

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
		Answer answer = new Answer();
		answer.setWorkId("w");
		answer.setPackageId("p");
		answer.setcId("c");
		answer.setVersionId("a");
		answer.setParentVersionId("v");
		answer.setSubmitStatus(101);
		answer.setActualScore(80);
		answer.setDoWorkPackageUrl("u.zip");
		EventBusHolder.getDefault().post(answer);
		answer.setSubmitStatus(100);
		answer.setActualScore(50);
		EventBusHolder.getDefault().post(answer);
		assertEquals(1, row(0).getSubmitCount());
		assertEquals("u.zip", row(0).getDoWorkPackageUrl());
		assertEquals(80f, row(0).getActualScore(), 0);
	}

	private String clickView(int id) {
		fragment.getView().findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity().getAction();
	}

	/** The tip shows while no class is chosen; the buttons open class choice, scan and the download list. */
	@Test
	public void buttons() {
		launch();
		assertEquals(View.VISIBLE, fragment.noClassTipView.getVisibility());
		assertEquals(MeNavigator.ACTION_CLASS_SELECT, clickView(R.id.no_class_tip));
		assertEquals(ScanLauncher.ACTION_SCAN, clickView(R.id.iv_my_work_scan));
		assertEquals(MeNavigator.ACTION_DOWNLOAD_LIST, clickView(R.id.my_work_iv_downing));
		((EApplication) activity.getApplication()).setCurrentClazz(new Clazz());
		controller.pause().resume();
		assertEquals(View.GONE, fragment.noClassTipView.getVisibility());
	}

	/** A submitted row, once checked, opens the audio list of its answers' recordings. */
	@Test
	public void repeatAudios() throws Exception {
		works(work("w", 1, content("a", 10, ",\"submitCount\":1").replace("\"doWorkPackageUrl\":\"\"", "\"doWorkPackageUrl\":\"x/r.zip\"")));
		file(BitmapUtils.getResourceFile("r"), "[{\"answers\":[{\"audioUrl\":\"1.mp3\"},{\"audioUrl\":\"2.mp3\"}]},{\"answers\":[{\"audioUrl\":\"3.mp3\"}]}]");
		launch();
		pull(true);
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
