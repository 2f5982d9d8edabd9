/*
 * Tests MeFragment inside MainActivity under Robolectric. The user comes from system properties
 * and the service details, classes and reports come from ApiTestServer fixtures for user 5. launch
 * builds the main screen and taps the me tab, and the tests then read the fragment's views. Two
 * tests call refreshVipStatus and refreshWorkCounts directly after replacing the application's
 * service detail or the fragment's reports. The submission mark is driven through the
 * study_record.db answer table and MeUploadFileListener.
 */
package com.caldario.epaper.modules.me.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldario.epaper.R;
import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.ApiTestServer;
import com.caldario.epaper.modules.me.bean.DoWorkReport;
import com.caldario.epaper.modules.me.bean.SchoolDetail;
import com.caldario.epaper.modules.me.bean.ServiceDetail;
import com.caldario.epaper.modules.me.util.MeJumpManager;
import com.caldario.epaper.modules.me.util.WorkSubmitManager;
import com.caldario.epaper.ui.MainActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {

	EApplication app;
	Activity activity;
	MeFragment me;

	@Before
	public void signIn() throws Exception {
		System.setProperty("epaper.user.id", "5");
		System.setProperty("epaper.user.name", "小明");
		ApiTestServer.write("service-details.json", "{\"5\":[{\"serviceType\":1,\"serviceTypeName\":\"英语同步练习\",\"isShow\":1,\"isBuy\":true,\"surplusData\":3}]}");
		ApiTestServer.write("classes.json", "{\"5\":[{\"className\":\"三年级二班\"}]}");
		// Module 10's workLong of 900 seconds and workCount of 3 give "15分/3次". Module 5's count
		// of 12 gives "12个". No module here feeds the listening count, which stays at "0个".
		ApiTestServer.write("reports.json", "{\"5\":{\"week\":[{\"moduleId\":10,\"workCount\":3,\"workLong\":900},{\"moduleId\":5,\"workCount\":12}]}}");
		app = (EApplication) RuntimeEnvironment.getApplication();
	}

	@After
	public void signOut() throws Exception {
		ApiTestServer.settle();
		System.clearProperty("epaper.user.id");
		System.clearProperty("epaper.user.name");
	}

	/** The app starts and the me tab is tapped. */
	private void launch() throws Exception {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.findViewById(R.id.main_tab3).performClick();
		me = (MeFragment) ((MainActivity) activity).getCurrentFragment();
	}

	private String text(int id) {
		return ((TextView) me.getView().findViewById(id)).getText().toString();
	}

	/** User, avatar with blurred header, school and class, service, membership, counts and the waiting-submission mark. */
	@Test
	public void showsTheUsersState() throws Exception {
		app.setCurrentSchool(new Gson().fromJson("{\"schoolId\":1,\"schoolName\":\"实验小学\"}", SchoolDetail.class));
		// This is called first so that the answer table exists before the raw insert.
		WorkSubmitManager.getInstance().getWaitingSubmitList();
		SQLiteDatabase db = app.openOrCreateDatabase("study_record.db", 0, null);
		// Status 102 leaves this answer waiting for submission, which is what shows the mark.
		db.execSQL("INSERT INTO answer VALUES ('w1', 102, '{}', 0)");
		launch();
		// The comma appears only once the class name has been joined to the school, so this waits
		// for both loads.
		ApiTestServer.await(() -> text(R.id.unit_test_num_tv).equals("12个") && text(R.id.me_school_name_tv).contains(","));
		ImageView background = me.getView().findViewById(R.id.head_bg_iv);
		ApiTestServer.await(() -> background.getDrawable() != null);

		assertEquals("小明", text(R.id.me_name_tv));
		assertNotNull(((ImageView) me.getView().findViewById(R.id.me_head_iv)).getDrawable());
		assertEquals("实验小学,三年级二班", text(R.id.me_school_name_tv));
		assertEquals("英语同步练习", text(R.id.me_newpaper_status));
		assertEquals("剩余3天", text(R.id.me_member_iv));
		assertEquals("15分/3次", text(R.id.syn_read_num_tv));
		assertEquals("0个", text(R.id.listen_test_num_tv));
		View mark = me.getView().findViewById(R.id.me_submit_status);
		assertEquals(View.VISIBLE, mark.getVisibility());

		// once the answer is submitted, the end of an upload clears the mark
		db.execSQL("UPDATE answer SET submit_status = 100");
		new MeUploadFileListener(me).onFinish("a.mp3", true, "");
		ApiTestServer.await(() -> mark.getVisibility() == View.GONE);
	}

	/** Without a school the chooser opens at once; its result shows the school. */
	@Test
	public void noSchoolOpensTheChooser() throws Exception {
		launch();
		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(MeJumpManager.CHOOSE_SCHOOL, started.intent.getComponent().getClassName());
		// The chooser opens with request code 18, and its result is what refreshes the school
		// line.
		assertEquals(18, started.requestCode);
		assertEquals("", text(R.id.me_school_name_tv));

		app.setCurrentSchool(new Gson().fromJson("{\"schoolId\":1,\"schoolName\":\"实验小学\"}", SchoolDetail.class));
		shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
		assertEquals("实验小学", text(R.id.me_school_name_tv).split(",")[0]);
	}

	/** Each entry opens its screen with its request code; a second quick tap is dropped. */
	@Test
	public void entriesRoute() throws Exception {
		// A school is set so the chooser does not start and take the first started-for-result
		// slot.
		app.setCurrentSchool(new Gson().fromJson("{\"schoolId\":1}", SchoolDetail.class));
		launch();
		Object[][] routes = {
				{R.id.me_cache, MeJumpManager.ACTION_CACHE, -1, -1},
				{R.id.me_head_iv, MeJumpManager.ACTION_PERSONAL_INFO, 19, -1},
				{R.id.me_answer, MeJumpManager.ACTION_WORK_RECORD, 20, 0},
				{R.id.me_learn_record, MeJumpManager.ACTION_WORK_RECORD, 20, 1},
				{R.id.me_member_iv, MeJumpManager.BUY_SERVICE, 22, -1},
				{R.id.me_setting, MeJumpManager.ACTION_SETTING, 21, -1},
				{R.id.me_newpaper, MeJumpManager.ACTION_NEWSPAPER, 24, -1}};
		for (Object[] route : routes) {
			// A second of idle time between entries lets the quick-tap guard expire, so only the
			// second of each pair of taps is dropped.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			View entry = me.getView().findViewById((Integer) route[0]);
			entry.performClick();
			entry.performClick();
			IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
			Intent intent = started.intent;
			// Explicit intents are compared by class name and implicit ones by action.
			assertEquals(route[1], intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName());
			assertEquals(route[2], started.requestCode);
			// -1 means no type extra. The two record entries pass 0 and 1.
			assertEquals(route[3], intent.getIntExtra("INTENT_FLAG_TYPE", -1));
			assertNull(shadowOf(activity).getNextStartedActivityForResult());
		}
	}

	/** The membership line: none, bought with 5 / 0 / 6+ days, trial with days left or none. */
	@Test
	public void membershipRules() throws Exception {
		launch();
		String[][] cases = {
				{null, "开通会员"},
				{"{\"isBuy\":true,\"surplusData\":5}", "剩余5天"},
				{"{\"isBuy\":true,\"surplusData\":0}", "续费会员"},
				{"{\"isBuy\":true,\"surplusData\":6}", "会员"},
				{"{\"isBuy\":false,\"surplusData\":2}", "试用中"},
				{"{\"isBuy\":false,\"surplusData\":0}", "开通会员"}};
		for (String[] c : cases) {
			// Each case's JSON also serves as the assertion message, so a failing row names
			// itself.
			app.setServiceDetail(c[0] == null ? null : new Gson().fromJson(c[0], ServiceDetail.class));
			me.refreshVipStatus();
			assertEquals(c[0], c[1], text(R.id.me_member_iv));
		}
	}

	/** Days, hours or only minutes, with the digits enlarged and the units tinted. */
	@Test
	public void workTimeBranches() throws Exception {
		launch();
		String[][] cases = {
				{"93784", "[1]{天}[2]{时}[3]{分/}[4]{次}"},
				{"36660", "[10]{时}[11]{分/}[4]{次}"},
				{"59", "[0]{分/}[4]{次}"}};
		for (String[] c : cases) {
			me.workReports = new Gson().fromJson("[{\"moduleId\":10,\"workCount\":4,\"workLong\":" + c[0] + "},{\"moduleId\":5,\"workCount\":12}]",
					new TypeToken<List<DoWorkReport>>() {}.getType());
			me.refreshWorkCounts();
			assertEquals(c[1], marked(R.id.syn_read_num_tv));
		}
		assertEquals("[12]{个}", marked(R.id.unit_test_num_tv));
	}

	/** The text with each enlarged run in [] and each tinted run in {}. */
	private String marked(int id) {
		Spanned text = (Spanned) ((TextView) me.getView().findViewById(id)).getText();
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			boolean big = text.getSpans(i, i + 1, AbsoluteSizeSpan.class).length > 0;
			boolean tint = text.getSpans(i, i + 1, ForegroundColorSpan.class).length > 0;
			// A character with both spans is wrapped as enlarged, so [] takes precedence over {}.
			out.append(big ? "[" : tint ? "{" : "").append(text.charAt(i)).append(big ? "]" : tint ? "}" : "");
		}
		// Joining neighbours turns per-character wraps into runs, for example "[1][0]" into "[10]"
		// and "{分}{/}" into "{分/}".
		return out.toString().replace("][", "").replace("}{", "");
	}
}
