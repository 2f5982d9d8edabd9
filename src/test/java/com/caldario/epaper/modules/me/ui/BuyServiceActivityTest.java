/*
 * Drives BuyServiceActivity under Robolectric against JSON fixtures that ApiTestServer serves,
 * many of them keyed by user id. A test picks the user by setting the epaper.user.id system
 * property before the activity is built. open and show then wait until the asynchronous loads have
 * filled the book list and the application's service details, and the progress overlay is gone.
 * Only after that do the assertions read views, the shared preference cache and the activities the
 * screen started. The tests cover display, a failed load, the trial flow back into MainActivity,
 * payment results, the signed notify URL and tapping books.
 */
package com.caldario.epaper.modules.me.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.epaper.R;
import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.ApiTestServer;
import com.caldario.epaper.modules.epaper.bean.EpaperInfo;
import com.caldario.epaper.modules.epaper.util.EpaperJumpManager;
import com.caldario.epaper.modules.me.bean.SchoolDetail;
import com.caldario.epaper.modules.me.bean.ServiceDetail;
import com.caldario.epaper.ui.MainActivity;
import com.caldario.epaper.util.AppConfig;
import com.caldario.epaper.util.PreferenceHelper;
import com.caldario.mobilepay.bean.PayDetail;
import com.caldario.mobilepay.ui.EMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BuyServiceActivityTest {

	@Before
	public void setUp() throws Exception {
		// Only service 3 carries area and period, so those two lines can be checked. Service 5
		// comes first and is the fallback for an unknown type.
		ApiTestServer.write("services.json", "[{\"id\":5,\"name\":\"数学报\"},"
				+ "{\"id\":3,\"name\":\"英语报\",\"area\":\"全国\",\"period\":\"一年\"}]");
		ApiTestServer.write("prices.json", "{\"3\":[{\"name\":\"一年\",\"price\":99,\"originalPrice\":120,\"monthcount\":12}]}");
		// The service-detail lists differ by user. User 40 has an expired detail without isShow,
		// 41 has an expired detail with isShow 1, and 42 has an unexpired, bought one.
		ApiTestServer.write("service-details.json", "{\"40\":[{\"serviceType\":3,\"bExpired\":true}],\"41\":[{\"serviceType\":3,\"isShow\":1,\"bExpired\":true}],"
				+ "\"42\":[{\"serviceType\":3,\"bExpired\":false,\"isBuy\":true}]}");
		ApiTestServer.write("books.json", "[{\"serviceType\":3,\"packageId\":\"p1\",\"productName\":\"七年级上\"},"
				+ "{\"serviceType\":3,\"packageId\":\"p2\",\"productName\":\"七年级下\"}]");
	}

	@After
	public void tearDown() throws Exception {
		ApiTestServer.settle();
		// Every test sets this property, so it is cleared here to keep one test's user out of the
		// next.
		System.clearProperty("epaper.user.id");
	}

	/** Opens the screen for the user and service type and waits until books and details have come. */
	private static BuyServiceActivity open(String user, int serviceType) throws Exception {
		System.setProperty("epaper.user.id", user);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyServiceActivity.class);
		return show(intent.putExtra("INTENT_FLAG_ID", serviceType));
	}

	private static BuyServiceActivity show(Intent intent) throws Exception {
		BuyServiceActivity activity = Robolectric.buildActivity(BuyServiceActivity.class, intent).setup().get();
		EApplication app = (EApplication) activity.getApplication();
		// All three conditions are needed because books, details and the overlay settle
		// separately. Reading views before then would see a half-loaded screen.
		ApiTestServer.await(() -> activity.bookList.getAdapter() != null && !app.getServiceDetails().isEmpty()
				&& !progressShown(activity));
		return activity;
	}

	/** BaseActivity's progress overlay: the second child of its root. */
	private static boolean progressShown(Activity activity) {
		ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		return root.getChildAt(1).getVisibility() == View.VISIBLE;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Taps the first price and returns the order the payment screen was opened with. */
	private static Intent buyFirstPrice(BuyServiceActivity activity) {
		ListView prices = activity.findViewById(R.id.service_lv);
		prices.performItemClick(null, 0, 0);
		// The price tap starts the payment screen for a result. The returned intent is the order,
		// carrying the PAY_DETAIL extra.
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(EMainActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(1, started.requestCode);
		return started.intent;
	}

	/** The service of the type with its prices, books and trial button; the first service for an unknown type. */
	@Test
	public void showsServicePricesAndBooks() throws Exception {
		BuyServiceActivity activity = open("40", 3);
		assertEquals("英语报", text(activity, R.id.buy_service_name));
		assertEquals("英语报", activity.getTitleText());
		assertEquals("适用地区：全国", text(activity, R.id.buy_service_area));
		assertEquals("服务期限：一年", text(activity, R.id.buy_service_period));
		assertEquals(1, ((ListView) activity.findViewById(R.id.service_lv)).getCount());
		// The loaded prices are also cached under a key ending in the service type, here 3.
		assertEquals(1, ((List) PreferenceHelper.getInstance().get("SHARE_KEY_SERVICE_PRICE_LIST3")).size());
		assertEquals(2, activity.bookList.getCount());
		assertEquals("共2本", activity.sumView.getHint().toString());
		assertEquals(View.VISIBLE, activity.experimentButton.getVisibility());

		// No service has id 99, so the screen falls back to the first service in services.json,
		// which is 数学报.
		BuyServiceActivity other = open("40", 99);
		assertEquals("数学报", text(other, R.id.buy_service_name));
	}

	/** A failed load shows its message and hides the progress. */
	@Test
	public void failedLoad() throws Exception {
		int port = ApiTestServer.SERVER.getPort();
		// The port is kept so the finally block can restart the server on it. Later tests need it
		// running.
		ApiTestServer.SERVER.stop();
		try {
			System.setProperty("epaper.user.id", "41");
			BuyServiceActivity activity = Robolectric.buildActivity(BuyServiceActivity.class).setup().get();
			ApiTestServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
			// The toast carries the error's class name, so a refused connection shows
			// NoConnectionError.
			assertTrue(ShadowToast.getTextOfLatestToast().contains("NoConnectionError"));
			assertTrue(!progressShown(activity));
		} finally {
			ApiTestServer.SERVER.start(port);
		}
	}

	/**
	 * From the me tab's member entry: the trial opens on the server; after the dialog the screen
	 * and, back on the main screen without a restart, the me tab and the bookcase show it; a second
	 * is refused.
	 */
	@Test
	public void trial() throws Exception {
		// This replaces setUp's list so that service 3 comes first for this flow, which opens the
		// screen from the me tab.
		ApiTestServer.write("services.json", "[{\"id\":3,\"name\":\"英语报\"},{\"id\":5,\"name\":\"数学报\"}]");
		System.setProperty("epaper.user.id", "41");
		EApplication app = (EApplication) RuntimeEnvironment.getApplication();
		// Without a current school the me tab first opens the school chooser, as MeFragmentTest's
		// noSchoolOpensTheChooser shows. That would become the next started activity instead of
		// the buy screen.
		app.setCurrentSchool(new SchoolDetail());
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ApiTestServer.await(() -> app.getServiceDetail() != null);
		main.findViewById(R.id.main_tab3).performClick();
		assertEquals("开通会员", text(main, R.id.me_member_iv));
		main.findViewById(R.id.me_member_iv).performClick();
		// The buy screen is built from the very intent the me tab started. Its result can then be
		// handed back to main with that same intent.
		ShadowActivity.IntentForResult buy = shadowOf(main).getNextStartedActivityForResult();
		BuyServiceActivity activity = show(buy.intent);

		activity.experimentButton.performClick();
		ApiTestServer.await(() -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		ArrayList<View> ok = new ArrayList<>();
		// The dialog's button is found by its text, because the test has no id for it.
		dialog.getWindow().getDecorView().findViewsWithText(ok, "我知道了", View.FIND_VIEWS_WITH_TEXT);
		ok.get(0).performClick();
		ApiTestServer.await(() -> activity.experimentButton.getVisibility() == View.GONE && !progressShown(activity));
		assertEquals(1, app.getServiceDetails().get(0).getOntrialCount());
		assertTrue(text(activity, R.id.buy_service_expire_tv).endsWith("到期"));
		assertEquals(1, ((ListView) activity.findViewById(R.id.service_lv)).getCount());

		// This feeds the buy screen's result back to main as if it had finished. It checks that
		// the me tab and bookcase refresh without rebuilding MainActivity.
		shadowOf(main).receiveResult(buy.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
		assertEquals("试用中", text(main, R.id.me_member_iv));
		main.findViewById(R.id.main_tab2).performClick();
		Gallery books = main.findViewById(R.id.bookcase_gallery);
		ApiTestServer.await(() -> books.getCount() > 0);
		// Earlier starts are cleared so that the next started activity is the one from the book
		// tap.
		shadowOf(main).clearNextStartedActivities();
		books.performItemClick(null, 0, 0);
		assertEquals(EpaperJumpManager.ACTION_CATALOG, shadowOf(main).getNextStartedActivity().getAction());

		// This repeats the trial for the same service directly. The server then answers with the
		// refusal shown in the toast.
		activity.openExperiment(activity.service);
		ApiTestServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("已经试用过该服务", ShadowToast.getTextOfLatestToast());
	}

	/** The payment screen answers unpaid, so the screen shows the failure; paid (by the test) shows success and reloads. */
	@Test
	public void buying() throws Exception {
		BuyServiceActivity activity = open("40", 3);
		Intent order = buyFirstPrice(activity);
		PayDetail pay = (PayDetail) order.getSerializableExtra("PAY_DETAIL");
		assertEquals("一年", pay.getName());

		EMainActivity payScreen = Robolectric.buildActivity(EMainActivity.class, order).setup().get();
		// EMainActivity's own result, unchanged, counts as unpaid, so the failure hint is
		// expected.
		shadowOf(activity).receiveResult(order, shadowOf(payScreen).getResultCode(), shadowOf(payScreen).getResultIntent());
		assertEquals(activity.getString(R.string.buy_server_err_hint), ShadowToast.getTextOfLatestToast());

		// RESULT_OK with pay_result 0 is the paid case. The screen then reloads and only
		// afterwards sets its own RESULT_OK, hence the wait.
		shadowOf(activity).receiveResult(order, Activity.RESULT_OK, new Intent().putExtra("pay_result", 0));
		assertEquals(activity.getString(R.string.buy_server_succ_hint), ShadowToast.getTextOfLatestToast());
		ApiTestServer.await(() -> shadowOf(activity).getResultCode() == Activity.RESULT_OK);
	}

	/** The notify URL: sorted parameters, signed over them with the charset and user id, which it then leaves out. */
	@Test
	public void orderSignature() throws Exception {
		BuyServiceActivity activity = open("40", 3);
		buyFirstPrice(activity);
		// the notify URL is read from the "debug" log that startPayment writes
		String url = null;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("debug")) {
			// If several log lines match, the last one wins.
			if (item.msg.contains("payPassword=")) {
				url = item.msg;
			}
		}
		// The signed string is the parameters sorted by name, with _input_charset and userid
		// included and payPassword left out, then the key appended. The values come from the
		// fixtures: price 99 gives actualamount=99.0, originalPrice 120 gives price=120.0,
		// monthcount 12 gives num=12, and user 40 gives receiveid and userid. The expected URL has
		// no _input_charset, puts userid and clientid first, keeps payPassword=%s unfilled and
		// then lists the rest sorted, with sign in place.
		String signed = "_input_charset=utf-8&actualamount=99.0&num=12&price=120.0&receiveid=40&source=3&typeid=3"
				+ "&userid=40&versiontype=1SIGN_KEY_PLACEHOLDER";
		// %032x pads with zeros because BigInteger drops leading zeros from a digest that starts
		// low.
		String sign = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(signed.getBytes())));
		assertEquals(AppConfig.getBaseUrl() + "me/buyService?userid=40&clientid=" + activity.getPackageName()
				+ "&actualamount=99.0&num=12&payPassword=%s&price=120.0&receiveid=40&sign=" + sign
				+ "&source=3&typeid=3&versiontype=1", url);
	}

	/** A book of a service the user holds opens its catalog; of an expired service only a hint shows. */
	@Test
	public void tapBook() throws Exception {
		BuyServiceActivity activity = open("42", 3);
		// Position 1 is the second book in books.json, 七年级下. User 42 holds an unexpired, bought
		// service 3.
		activity.bookList.performItemClick(null, 1, 1);
		Intent catalog = shadowOf(activity).getNextStartedActivity();
		assertEquals(EpaperJumpManager.ACTION_CATALOG, catalog.getAction());
		assertEquals("七年级下", ((EpaperInfo) catalog.getSerializableExtra("INTENT_FLAG_OBJ")).getProductName());

		ServiceDetail expired = new ServiceDetail();
		expired.setServiceType(3);
		expired.setbExpired(true);
		((EApplication) activity.getApplication()).setServiceDetails(new ArrayList<>(Collections.singletonList(expired)));
		activity.bookList.performItemClick(null, 0, 0);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("英语报已过期", ShadowToast.getTextOfLatestToast());
	}
}
