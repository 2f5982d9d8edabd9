package com.caldario.epaper.modules.epaper.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldario.epaper.R;
import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.ApiTestServer;
import com.caldario.epaper.modules.epaper.bean.EpaperInfo;
import com.caldario.epaper.modules.epaper.util.EpaperJumpManager;
import com.caldario.epaper.modules.me.bean.Clazz;
import com.caldario.epaper.modules.me.bean.ServiceDetail;
import com.caldario.epaper.modules.me.util.MeJumpManager;
import com.caldario.epaper.ui.MainActivity;
import com.caldario.epaper.util.PreferenceHelper;
import com.caldario.libs.utils.CWSys;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BookcaseFragmentTest {

	private static final Gson GSON = new Gson();
	private EApplication app;
	private Activity activity;
	private BookcaseFragment page;

	@Before
	public void setUp() {
		System.setProperty("epaper.user.id", "91");
		app = (EApplication) RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() throws Exception {
		ApiTestServer.settle();
		System.clearProperty("epaper.user.id");
	}

	private static String q(String json) {
		return json.replace('\'', '"');
	}

	private static <T> T json(String json, Class<T> type) {
		return GSON.fromJson(q(json), type);
	}

	private static ArrayList<EpaperInfo> books(String json) {
		return GSON.fromJson(q(json), new TypeToken<ArrayList<EpaperInfo>>() {
		}.getType());
	}

	/** A PNG of the given width on the API server, served as /files/name. */
	private static void cover(String name, int width) throws Exception {
		File file = new File(ApiTestServer.DATA, "files/" + name);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(width, 280, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Opens the bookcase tab of the main screen; waits for the services and both book loads. */
	private void start(boolean loads) throws InterruptedException {
		List<ServiceDetail> before = app.getServiceDetails();
		int[] kept = {0};
		PreferenceHelper.getInstance().addListener("SHARE_KEY_NEWSPAPER_LIST_1", new ApiTestServer.Answer() {
			public void success(Object data) {
				kept[0]++;
			}
		});
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.findViewById(R.id.main_tab2).performClick();
		ApiTestServer.await(() -> app.getServiceDetails() != before && kept[0] >= (loads ? 2 : 0));
		shadowOf(activity).clearNextStartedActivities();
		for (Fragment f : activity.getFragmentManager().getFragments()) {
			if (f instanceof BookcaseFragment) {
				page = (BookcaseFragment) f;
			}
		}
	}

	private List<String> shelf() {
		List<String> ids = new ArrayList<String>();
		for (EpaperInfo info : page.coverAdapter.getData()) {
			ids.add(info.getPackageId());
		}
		return ids;
	}

	private int blurHeight() {
		BitmapDrawable shown = (BitmapDrawable) page.blurImage.getDrawable();
		return shown == null ? 0 : shown.getBitmap().getHeight();
	}

	/** The user's services, in the app and on the server; the first is the current one. */
	private void services(String json) throws Exception {
		ApiTestServer.write("service-details.json", q("{'91':" + json + "}"));
		List<ServiceDetail> list = GSON.fromJson(q(json), new TypeToken<ArrayList<ServiceDetail>>() {
		}.getType());
		app.setServiceDetail(list.isEmpty() ? null : list.get(0));
	}

	private static View withText(View view, String text) {
		View found = view instanceof TextView && text.equals(((TextView) view).getText().toString()) ? view : null;
		for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			found = withText(((ViewGroup) view).getChildAt(i), text);
		}
		return found;
	}

	/**
	 * The cached list comes first, then the server's: a cached book keeps its added state, a new
	 * one with sort 1 is added. The user's last book is selected, shown large with its name, and
	 * its blurred cover fades in over the previous one.
	 */
	@Test
	public void showsTheServiceBooks() throws Exception {
		ApiTestServer.write("books.json", q("[{'serviceType':1,'packageId':'a','productName':'A','cover':'/files/a.png','isFree':1},"
				+ "{'serviceType':1,'packageId':'b','sort':1},"
				+ "{'serviceType':1,'packageId':'c','productName':'C','cover':'/files/c.png','sort':1}]"));
		cover("a.png", 200);
		cover("c.png", 300);
		services("[{'serviceType':1,'serviceTypeName':'英语'}]");
		PreferenceHelper.getInstance().saveObject("SHARE_KEY_NEWSPAPER_LIST_1",
				books("[{'packageId':'a','added':true},{'packageId':'b'}]"));
		CWSys.setSharedString("SHARE_KEY_BOOK_ID91", "c");
		start(true);

		// covers are scaled to 120 px wide before blurring: c is 112 px high, a 168
		ApiTestServer.await(() -> shelf().size() == 2 && blurHeight() == 112);
		assertEquals("[a, c]", shelf().toString());
		assertEquals("C", page.selectedInfo.getProductName());
		assertEquals(View.GONE, page.getView().findViewById(R.id.img_free).getVisibility());

		page.gallery.setSelection(0);
		ApiTestServer.await(() -> blurHeight() == 168);
		// the previous background stays behind while the new one fades in (one second)
		assertNotNull(((ImageView) page.getView().findViewById(R.id.bottom_blur_iv)).getDrawable());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertTrue(page.fadeInAnimation.hasEnded());
		assertEquals("A", page.selectedInfo.getProductName());
	}

	/**
	 * The selected cover and a gallery item open the book's catalog; with the service expired the
	 * expired dialog comes instead: buy opens the buy screen, delete (confirmed) flags the service
	 * deleted, saves the list and applies the next service.
	 */
	@Test
	public void opensBooksUnlessTheServiceExpired() throws Exception {
		ApiTestServer.write("books.json", q("[{'serviceType':1,'packageId':'a','sort':1},{'serviceType':2,'packageId':'z','sort':1}]"));
		services("[{'serviceType':1,'serviceTypeName':'英语','isShow':1,'isBuy':true},{'serviceType':2,'serviceTypeName':'语文'}]");
		start(true);
		page.selectedImage.performClick();
		assertEquals("a", ((EpaperInfo) shadowOf(activity).getNextStartedActivity().getSerializableExtra("INTENT_FLAG_OBJ")).getPackageId());
		page.gallery.performItemClick(null, 0, 0);
		assertEquals(EpaperJumpManager.ACTION_CATALOG, shadowOf(activity).getNextStartedActivity().getAction());

		app.getCurrentService().setbExpired(true);
		page.gallery.performItemClick(null, 0, 0);
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
		Dialog expired = ShadowDialog.getLatestDialog();
		assertEquals("英语已过期", ((TextView) expired.findViewById(R.id.tv_service_name_show)).getText().toString());
		TextView buy = (TextView) expired.findViewById(R.id.btn_buy_service);
		assertEquals("续费会员", buy.getText().toString());
		buy.performClick();
		IntentForResult buying = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(MeJumpManager.BUY_SERVICE, buying.intent.getComponent().getClassName());
		assertEquals(1, buying.intent.getIntExtra("INTENT_FLAG_ID", 0));

		expired.findViewById(R.id.btn_delete_service).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		withText(confirm.getWindow().getDecorView(), "确定").performClick();
		assertFalse(expired.isShowing());
		assertEquals("英语已删除", ShadowToast.getTextOfLatestToast());
		assertEquals(2, app.getServiceDetail().getServiceType());
		assertTrue(((List<ServiceDetail>) PreferenceHelper.getInstance().get("SHARE_KEY_SERVICE_DETAIL_LIST")).get(0).isDeleted());
		ApiTestServer.await(() -> shelf().equals(Arrays.asList("z")));
	}

	/**
	 * Long press: one book is refused, more open the edit screen. Its results: 101 adds the covers
	 * it returns, 102 adds one cover and selects it, 103 reloads.
	 */
	@Test
	public void longPressEditsTheShelf() throws Exception {
		ApiTestServer.write("books.json", q("[{'serviceType':1,'packageId':'a','sort':1}]"));
		services("[{'serviceType':1}]");
		start(true);
		AdapterView.OnItemLongClickListener longClick = page.gallery.getOnItemLongClickListener();
		longClick.onItemLongClick(page.gallery, null, 0, 0);
		assertEquals("书架上只有一本书了", ShadowToast.getTextOfLatestToast());

		page.onActivityResult(101, Activity.RESULT_OK, new Intent().putExtra("INTENT_FLAG_OBJ_LIST",
				books("[{'packageId':'b','added':true}]")));
		assertEquals("[a, b]", shelf().toString());
		longClick.onItemLongClick(page.gallery, null, 0, 0);
		IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(EpaperJumpManager.ACTION_EDIT_BOOKS, edit.intent.getAction());
		assertEquals(101, edit.requestCode);

		page.onActivityResult(102, Activity.RESULT_OK, new Intent().putExtra("INTENT_FLAG_OBJ",
				json("{'packageId':'c','productName':'C'}", EpaperInfo.class)));
		ApiTestServer.await(() -> page.selectedInfo.getPackageId().equals("c"));
		assertEquals("[a, b, c]", shelf().toString());

		ApiTestServer.write("books.json", q("[{'serviceType':1,'packageId':'a','sort':1},{'serviceType':1,'packageId':'d','sort':1}]"));
		page.onActivityResult(103, Activity.RESULT_OK, null);
		ApiTestServer.await(() -> shelf().contains("d"));
	}

	/**
	 * The title opens the user's services that are not deleted, as the adapter binds them, and an
	 * add cell; picking an expired one applies it and shows the expired dialog; the add cell opens
	 * the service list.
	 */
	@Test
	public void titleOpensTheServiceDialog() throws Exception {
		ApiTestServer.write("books.json", q("[{'serviceType':2,'packageId':'z','sort':1}]"));
		services("[{'serviceType':1,'serviceTypeName':'英语','surplusData':30,'isShow':1,'isBuy':true,'expireTime':'2030-01-01T00:00:00'},"
				+ "{'serviceType':3,'deleted':true},"
				+ "{'serviceType':2,'serviceTypeName':'语文','isShow':1,'bExpired':true,'expireTime':'2020-05-01T00:00:00'}]");
		start(true);
		page.titleText.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		shadowOf(Looper.getMainLooper()).idle();
		RecyclerView list = (RecyclerView) dialog.findViewById(R.id.lv_server);
		assertEquals(3, list.getAdapter().getItemCount());
		View second = list.getChildAt(1);
		assertEquals("语文", ((TextView) second.findViewById(R.id.tv_item_brandname)).getText().toString());
		assertEquals("已于2020-05-01过期", ((TextView) second.findViewById(R.id.tv_server_expire_time)).getText().toString());
		assertEquals("开通会员", ((TextView) second.findViewById(R.id.tv_server_state)).getText().toString());
		assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.tv_server_state).getVisibility());

		second.performClick();
		assertFalse(dialog.isShowing());
		assertEquals(2, app.getServiceDetail().getServiceType());
		assertEquals(2, ((ServiceDetail) PreferenceHelper.getInstance().get("SHARE_KEY_SERVICE_DETAIL")).getServiceType());
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete_service));
		ApiTestServer.await(() -> shelf().equals(Arrays.asList("z")));

		page.titleText.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_server)).getChildAt(2).performClick();
		IntentForResult serviceList = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(MeJumpManager.ACTION_SERVICE_LIST, serviceList.intent.getAction());
		assertEquals(100, serviceList.requestCode);
	}

	/**
	 * The help tip shows once per user while a service exists; the add-book button opens the edit
	 * screen for one book; offline with nothing loaded shows the no-network state, whose button
	 * retries.
	 */
	@Test
	public void helpTipAddBookAndOffline() throws Exception {
		ApiTestServer.write("books.json", "[");
		services("[{'serviceType':1}]");
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		start(false);
		activity.findViewById(R.id.main_tab2).performClick();
		Dialog tip = ShadowDialog.getLatestDialog();
		tip.findViewById(R.id.btn_i_know).performClick();
		assertFalse(tip.isShowing());
		ApiTestServer.await(() -> page.tipButton.getText().toString().equals("重新加载"));
		assertEquals(View.VISIBLE, page.noDataView.getVisibility());

		ApiTestServer.write("books.json", q("[{'serviceType':1,'packageId':'a','sort':1}]"));
		page.tipButton.performClick();
		ApiTestServer.await(() -> shelf().size() == 1);
		assertEquals(View.GONE, page.noDataView.getVisibility());
		page.refresh();
		assertSame(tip, ShadowDialog.getLatestDialog());

		page.getView().findViewById(R.id.right_add_book_btn).performClick();
		IntentForResult add = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(EpaperJumpManager.ACTION_EDIT_BOOKS, add.intent.getAction());
		assertEquals(102, add.requestCode);
	}

	/**
	 * Without a service the shelf is empty and its button goes shopping. A refresh adds new books
	 * by sort 1, and by the user's grades until grade matching has run once for the service; known
	 * books keep their state; an empty shelf takes all books.
	 */
	@Test
	public void emptyShelfAndRefreshRules() throws Exception {
		services("[]");
		ApiTestServer.write("classes.json", q("{'91':[{'gradeId':3}]}"));
		start(false);
		assertEquals(View.VISIBLE, page.noDataView.getVisibility());
		assertEquals("去购买", page.tipButton.getText().toString());
		page.tipButton.performClick();
		assertEquals(MeJumpManager.ACTION_SERVICE_LIST, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

		app.setServiceDetail(json("{'serviceType':1}", ServiceDetail.class));
		app.setClasses(Arrays.asList(json("{'gradeId':3}", Clazz.class)));
		page.applyEpapers(books("[]"), books("[{'packageId':'g','grade':3},{'packageId':'h','grade':4},{'packageId':'k','sort':1}]"), true);
		assertEquals("[g, k]", shelf().toString());
		assertEquals(View.VISIBLE, page.contentLayout.getVisibility());
		page.applyEpapers(books("[{'packageId':'g','added':true},{'packageId':'h'}]"),
				books("[{'packageId':'g'},{'packageId':'h','sort':1},{'packageId':'m','grade':3},{'packageId':'n','sort':1}]"), true);
		assertEquals("[g, n]", shelf().toString());
		page.applyEpapers(books("[]"), books("[{'packageId':'p'},{'packageId':'q'}]"), true);
		assertEquals("[p, q]", shelf().toString());
		assertEquals(2, ((List<?>) PreferenceHelper.getInstance().get("SHARE_KEY_NEWSPAPER_LIST_1")).size());
	}
}
