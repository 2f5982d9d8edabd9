/*
 * Robolectric tests of MainActivity for user 5. signIn writes services, classes and an upgrade
 * version to ApiTestServer and sets a school. launch waits until both the current service and the
 * class have loaded. The tests cover what start-up loads and shows, tab switching, the dot for
 * unsubmitted answers, the back key, and what each request code passed to onActivityResult
 * updates.
 */
package com.caldario.epaper.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldario.epaper.R;
import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.ApiTestServer;
import com.caldario.epaper.modules.epaper.bean.Answer;
import com.caldario.epaper.modules.me.bean.SchoolDetail;
import com.caldario.epaper.modules.me.bean.ServiceDetail;
import com.caldario.epaper.util.PreferenceHelper;
import com.caldario.eventbus.EventBusHolder;
import com.caldario.mobilelib.bean.UserInfoBase;
import com.caldario.mobilelib.widget.ConfirmDialog;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * %d fills surplusData. The first service has isShow 0, so service type 2 is the first one
	 * shown.
	 */
	static final String SERVICES = "{\"5\":[{\"serviceType\":1,\"serviceTypeName\":\"不显示\",\"isShow\":0},"
			+ "{\"serviceType\":2,\"serviceTypeName\":\"英语同步练习\",\"isShow\":1,\"isBuy\":true,\"surplusData\":%d}]}";

	EApplication app;

	@Before
	public void signIn() throws Exception {
		System.setProperty("epaper.user.id", "5");
		// With surplusData 30 the member label reads "会员"; with 3 it reads "剩余3天".
		ApiTestServer.write("service-details.json", String.format(SERVICES, 30));
		ApiTestServer.write("classes.json", "{\"5\":[{\"className\":\"三年级二班\"}]}");
		ApiTestServer.write("upgrade.json", "{\"versionCode\":1}");
		app = (EApplication) RuntimeEnvironment.getApplication();
		app.setCurrentSchool(new Gson().fromJson("{\"schoolId\":1,\"schoolName\":\"实验小学\"}", SchoolDetail.class));
	}

	@After
	public void signOut() throws Exception {
		ApiTestServer.settle();
		System.clearProperty("epaper.user.id");
	}

	/** Started, with the services and classes loaded. */
	private MainActivity launch() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ApiTestServer.await(() -> app.getServiceDetail() != null && app.getClazz() != null);
		return activity;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Start: work tab shown, the user's services (the first shown one current and saved, on the me
	 * tab and the bookcase), classes, and the upgrade prompt only for a newer version; a later
	 * start keeps the current service.
	 */
	@Test
	public void startLoadsServicesClassesAndUpgrade() throws Exception {
		// versionCode 2 brings the upgrade prompt; versionCode 1, written before the second start,
		// does not.
		ApiTestServer.write("upgrade.json", "{\"versionCode\":2,\"versionName\":\"1.1\",\"description\":\"修正\"}");
		MainActivity activity = launch();
		assertFalse(activity.fragments.get(0).isHidden());
		assertTrue(activity.fragments.get(1).isHidden() && activity.fragments.get(2).isHidden());
		assertSame(activity.fragments.get(0), activity.getCurrentFragment());
		assertTrue(activity.findViewById(R.id.tv_homework).isSelected());

		assertEquals(2, app.getServiceDetails().size());
		// Type 2 is saved because type 1 is hidden.
		assertEquals(2, ((ServiceDetail) PreferenceHelper.getInstance().get("SHARE_KEY_SERVICE_DETAIL")).getServiceType());
		assertEquals("英语同步练习", text(activity, R.id.me_newpaper_status));
		assertEquals("会员", text(activity, R.id.me_member_iv));
		assertEquals("英语同步练习", text(activity, R.id.tv_service_title));
		// Shows the school and class names joined by a comma.
		assertEquals("实验小学,三年级二班", text(activity, R.id.me_school_name_tv));
		ApiTestServer.await(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());

		ApiTestServer.write("upgrade.json", "{\"versionCode\":1}");
		// Now both services are shown and type 1 comes first, yet the second start keeps type 2 as
		// current.
		ApiTestServer.write("service-details.json", String.format(SERVICES.replace("\"isShow\":0", "\"isShow\":1"), 3));
		prompt.dismiss();
		MainActivity again = launch();
		ApiTestServer.await(() -> text(again, R.id.me_member_iv).equals("剩余3天"));
		assertEquals(2, app.getServiceDetail().getServiceType());
		// Gives the upgrade check time to run. The latest dialog staying the same object proves no
		// new prompt appeared.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(prompt, ShadowDialog.getLatestDialog());
	}

	/** Each tab shows its fragment alone, becomes the current one and selects its label. */
	@Test
	public void tabsSwitchFragments() throws Exception {
		MainActivity activity = launch();
		int[] tabs = {R.id.main_tab1, R.id.main_tab2, R.id.main_tab3};
		int[] labels = {R.id.tv_homework, R.id.tv_dzb, R.id.tv_wo};
		// Visits tabs 1, 2, 0, so each click changes tab and the run ends back on the work tab.
		for (int tab : new int[]{1, 2, 0}) {
			activity.findViewById(tabs[tab]).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			for (int i = 0; i < 3; i++) {
				assertEquals(i != tab, activity.fragments.get(i).isHidden());
				assertEquals(i == tab, activity.findViewById(labels[i]).isSelected());
			}
			assertSame(activity.fragments.get(tab), activity.getCurrentFragment());
		}
	}

	/** An answer not yet submitted shows the dot; coming back from the answers clears it. */
	@Test
	public void answerDot() throws Exception {
		MainActivity activity = launch();
		ImageView dot = activity.findViewById(R.id.main_oval_iv);
		// Status 100 leaves no dot; status 102 shows it.
		EventBusHolder.getInstance().post(new Gson().fromJson("{\"submitStatus\":100}", Answer.class));
		assertNull(dot.getDrawable());
		EventBusHolder.getInstance().post(new Gson().fromJson("{\"submitStatus\":102}", Answer.class));
		assertNotNull(dot.getDrawable());

		activity.findViewById(R.id.main_tab3).performClick();
		activity.findViewById(R.id.me_answer).performClick();
		IntentForResult answers = shadowOf(activity).getNextStartedActivityForResult();
		// RESULT_OK keeps the dot; RESULT_CANCELED clears it.
		shadowOf(activity).receiveResult(answers.intent, Activity.RESULT_OK, null);
		assertNotNull(dot.getDrawable());
		shadowOf(activity).receiveResult(answers.intent, Activity.RESULT_CANCELED, null);
		assertNull(dot.getDrawable());
	}

	/** Back sends the task to the background; the results reload the me tab or close the screen. */
	@Test
	public void backAndResults() throws Exception {
		MainActivity activity = launch();
		// A full back press, down then up, moves the task back without finishing.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(shadowOf(activity).isTaskMovedToBack());
		assertFalse(activity.isFinishing());

		app.setCurrentSchool(new Gson().fromJson("{\"schoolId\":2,\"schoolName\":\"第二小学\"}", SchoolDetail.class));
		// Request 18 re-reads the school into the me tab.
		activity.onActivityResult(18, Activity.RESULT_OK, null);
		assertEquals("第二小学,三年级二班", text(activity, R.id.me_school_name_tv));

		UserInfoBase user = new UserInfoBase();
		user.setRealName("小红");
		app.setUserInfo(user);
		// Request 19 with type 2 leaves the name empty; with type 1 it shows the user's real name.
		activity.onActivityResult(19, Activity.RESULT_OK, new Intent().putExtra("INTENT_FLAG_TYPE", 2));
		assertEquals("", text(activity, R.id.me_name_tv));
		activity.onActivityResult(19, Activity.RESULT_OK, new Intent().putExtra("INTENT_FLAG_TYPE", 1));
		assertEquals("小红", text(activity, R.id.me_name_tv));

		// Request 22 updates only the member label, to "剩余2天"; request 24 also updates the service
		// name.
		app.setServiceDetail(new Gson().fromJson("{\"serviceTypeName\":\"语文\",\"isBuy\":true,\"surplusData\":2}", ServiceDetail.class));
		activity.onActivityResult(22, Activity.RESULT_OK, null);
		assertEquals("剩余2天", text(activity, R.id.me_member_iv));
		assertEquals("英语同步练习", text(activity, R.id.me_newpaper_status));
		activity.onActivityResult(24, Activity.RESULT_OK, null);
		assertEquals("语文", text(activity, R.id.me_newpaper_status));

		// Request 21 finishes the activity.
		activity.onActivityResult(21, Activity.RESULT_OK, null);
		assertTrue(activity.isFinishing());
	}
}
