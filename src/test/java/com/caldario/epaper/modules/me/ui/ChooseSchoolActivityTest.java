/*
 * Drives ChooseSchoolActivity under Robolectric with schools.json fixtures keyed by user id and a
 * cached school list in PreferenceHelper. The INTENT_FLAG_TYPE extra selects the mode. Type 1
 * waits for a tap and a confirm. Type 0 picks and closes by itself depending on how many schools
 * come back. Checked state is read by building row views from the activity's adapter.
 */
package com.caldario.epaper.modules.me.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.caldario.epaper.R;
import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.ApiTestServer;
import com.caldario.epaper.modules.me.bean.SchoolDetail;
import com.caldario.epaper.util.PreferenceHelper;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChooseSchoolActivityTest {

	/**
	 * These have the same fields as user 31's fixture, so server rows and cached values can be
	 * compared with them.
	 */
	private static final SchoolDetail[] SCHOOLS = new Gson().fromJson(
			"[{\"schoolId\":1,\"schoolName\":\"实验小学\"},{\"schoolId\":2,\"schoolName\":\"第二中学\"}]", SchoolDetail[].class);

	private EApplication app;

	@Before
	public void setUp() throws Exception {
		app = (EApplication) RuntimeEnvironment.getApplication();
		// The users differ by answer. User 31 gets two schools, 32 one, 33 an empty list, 34 a
		// plain string instead of a list, and 35 null.
		ApiTestServer.write("schools.json", "{\"31\":[{\"schoolId\":1,\"schoolName\":\"实验小学\"},"
				+ "{\"schoolId\":2,\"schoolName\":\"第二中学\"}],\"32\":[{\"schoolId\":2}],\"33\":[],\"34\":\"x\",\"35\":null}");
		// The cache holds only the first school, so a count of 2 proves the server list replaced
		// it, and a failure leaves exactly this one.
		PreferenceHelper.getInstance().put("SHARE_KEY_ALL_SCHOOL", new ArrayList<>(Arrays.asList(SCHOOLS[0])));
	}

	@After
	public void signOut() {
		System.clearProperty("epaper.user.id");
	}

	private static ChooseSchoolActivity open(String user, int type) {
		System.setProperty("epaper.user.id", user);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseSchoolActivity.class);
		return Robolectric.buildActivity(ChooseSchoolActivity.class, intent.putExtra("INTENT_FLAG_TYPE", type)).setup().get();
	}

	private static boolean checked(ChooseSchoolActivity activity, int position) {
		// A fresh row view is built for the position, so the result reflects the adapter's current
		// selection rather than a recycled view.
		return ((CheckedTextView) activity.schoolAdapter.getView(position, null, null)).isChecked();
	}

	/** The server's list replaces the cached one with the current school marked; a tapped school is confirmed by the right button. */
	@Test
	public void chooseAndConfirm() throws Exception {
		app.setCurrentSchool(SCHOOLS[1]);
		ChooseSchoolActivity activity = open("31", 1);
		ApiTestServer.await(() -> activity.schoolAdapter.getCount() == 2);
		// The current school is SCHOOLS[1], so its row is the one marked after loading.
		assertTrue(checked(activity, 1));
		assertFalse(checked(activity, 0));

		ListView list = activity.findViewById(R.id.chooseSchoolLV);
		list.performItemClick(null, 0, 0);
		assertTrue(checked(activity, 0));
		assertFalse(checked(activity, 1));
		// The title bar's right button confirms. It sets the application's school, stores it under
		// SHARE_KEY_CHOOSE_SCHOOL and finishes with RESULT_OK.
		activity.findViewById(activity.getRightId()).performClick();
		assertEquals(1, app.getSchoolDetail().getSchoolId());
		assertEquals(SCHOOLS[0], PreferenceHelper.getInstance().get("SHARE_KEY_CHOOSE_SCHOOL"));
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
	}

	/** Type 0: several schools mark the first and back stays; one is confirmed by itself; none, or no list, closes the screen. */
	@Test
	public void typeZeroChoosesByItself() throws Exception {
		ChooseSchoolActivity several = open("31", 0);
		ApiTestServer.await(() -> several.schoolAdapter.getCount() == 2);
		assertEquals(SCHOOLS[0], several.schoolAdapter.getSelectedSchool());
		// With several schools in type 0, back does not close the screen, so a choice is required.
		several.onBackPressed();
		assertFalse(several.isFinishing());

		ChooseSchoolActivity single = open("32", 0);
		// A single school is confirmed without a tap, so the screen finishes on its own with
		// school 2.
		ApiTestServer.await(single::isFinishing);
		assertEquals(2, app.getSchoolDetail().getSchoolId());
		assertEquals(Activity.RESULT_OK, shadowOf(single).getResultCode());

		ChooseSchoolActivity none = open("33", 0);
		ApiTestServer.await(none::isFinishing);
		assertEquals(0, none.schoolAdapter.getCount());
		// A null body closes the screen just like an empty list.
		ChooseSchoolActivity nothing = open("35", 0);
		ApiTestServer.await(nothing::isFinishing);
	}

	/** A server failure keeps the cached list and shows school_error. */
	@Test
	public void serverFailure() throws Exception {
		// User 34's body is not a list, which counts as a server failure.
		ChooseSchoolActivity activity = open("34", 1);
		ApiTestServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(activity.getString(R.string.school_error), ShadowToast.getTextOfLatestToast());
		assertEquals(SCHOOLS[0], activity.schoolAdapter.getItem(0));
	}
}
