/*
 * Shows the user's bookcase for the current service: a Gallery of covers, an enlarged view of the
 * selected cover with its name and free badge, and blurred cover backgrounds. onCreateView
 * inflates the layout and builds the fade animation. onActivityCreated then binds views and
 * listeners, sizes the adapters from the display metrics, and calls updateView. updateView sets
 * the title and the empty state, then reads the cached list for the service through
 * PreferenceHelper. applyEpapers, given the previous shelf and the full list, rebuilds the cover
 * adapter, restores the saved selection and starts cover image loading. selectedPosition,
 * selectedInfo, coverInfos and the views are shared with the listener and callback classes of the
 * package, which call back into the package-private methods.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.caldario.epaper.R;
import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.epaper.adapter.CoverGalleryAdapter;
import com.caldario.epaper.modules.epaper.adapter.ServiceAdapter2;
import com.caldario.epaper.modules.epaper.dao.EpaperApi;
import com.caldario.epaper.modules.epaper.bean.EpaperInfo;
import com.caldario.epaper.modules.me.bean.Clazz;
import com.caldario.epaper.modules.me.bean.SchoolDetail;
import com.caldario.epaper.modules.me.bean.ServiceDetail;
import com.caldario.epaper.ui.BaseFragment;
import com.caldario.epaper.ui.MainActivity;
import com.caldario.epaper.util.BitmapUtils;
import com.caldario.epaper.util.ImageOptions;
import com.caldario.epaper.util.PreferenceHelper;
import com.caldario.libs.utils.CWSys;
import com.caldario.libs.utils.DeviceUtils;
import com.caldario.mobilelib.utils.BitmapBlur;
import com.caldario.mobilelib.utils.BitmapCache;
import com.caldario.mobilelib.utils.ThreadPoolManager;
import com.caldario.mobilelib.utils.download.ImageDownloader;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BookcaseFragment extends BaseFragment {

	private View rootView;
	CoverGalleryAdapter coverAdapter;
	Gallery gallery;
	ImageView selectedImage;
	private View freeView;
	private TextView nameText;
	private View addBookButton;
	AlphaAnimation fadeInAnimation;
	/**
	 * Display height minus DeviceUtils.dip2px(92), set in initAdapters; cover sizes and the
	 * selected-image size are fractions of it.
	 */
	int contentHeight;
	int screenWidth;
	Dialog deleteDialog;
	View noDataView, contentLayout, titleLayout;
	/**
	 * Page number passed to getEpaperList; it starts at 1 and nothing in this class changes it.
	 */
	private int currentPage = 1;
	TextView titleText;
	// 当前选中项的位置
	int selectedPosition;
	ImageView blurImage;
	EpaperInfo selectedInfo;
	private ImageView bottomBlurImage;
	/**
	 * Bitmaps that were shown in bottomBlurImage before being replaced; setBlurBackground adds to
	 * it and clearBitmaps empties it.
	 */
	private List<Bitmap> bitmapCache;
	/**
	 * Per-cover image holders, read by gallery position; loadImageList clears it under its own
	 * lock before starting a new loader.
	 */
	List<CoverBitmapHolder> coverInfos = new ArrayList<CoverBitmapHolder>();
	TextView tipText;
	Button tipButton;
	EApplication epaperApp;
	boolean loaded;
	ImageDownloader imageDownloader = ImageDownloader.getInstance();
	private ServiceAdapter2 serviceAdapter;
	/**
	 * loadServices clears and refills this list in place, and serviceAdapter, built from it, is
	 * notified after each refill.
	 */
	List<ServiceDetail> services = new ArrayList<ServiceDetail>();

	public static BookcaseFragment newInstance() {
		return new BookcaseFragment();
	}

	/**
	 * Appending the user id keeps one saved book per user, e.g. user id 42 gives
	 * SHARE_KEY_BOOK_ID42.
	 */
	private String getBookIdKey() {
		return "SHARE_KEY_BOOK_ID" + PreferenceHelper.getInstance().getUserId(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_bookcase, container, false);
		// One-second fade from transparent to opaque; fillAfter is false, so the view returns to
		// its own alpha when the fade ends. bindListeners attaches a listener to it, so it must
		// exist before onActivityCreated.
		fadeInAnimation = new AlphaAnimation(0, 1);
		fadeInAnimation.setDuration(1000);
		fadeInAnimation.setFillAfter(false);
		bitmapCache = new ArrayList<Bitmap>();
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Order matters: the listeners and adapters use the views found here, and initAdapters
		// sets epaperApp and coverAdapter, which refreshHeader then reads.
		bindViews();
		bindListeners();
		initAdapters();
		refreshHeader();
	}

	private void bindViews() {
		gallery = (Gallery) rootView.findViewById(R.id.bookcase_gallery);
		selectedImage = (ImageView) rootView
				.findViewById(R.id.bookcase_gallery_selected_iv);
		blurImage = (ImageView) rootView.findViewById(R.id.bookcase_blur_iv);
		bottomBlurImage = (ImageView) rootView
				.findViewById(R.id.bottom_blur_iv);
		nameText = (TextView) rootView
				.findViewById(R.id.item_bookcase_name_tv);
		freeView = rootView.findViewById(R.id.img_free);

		titleText = (TextView) rootView.findViewById(R.id.tv_service_title);

		addBookButton = rootView.findViewById(R.id.right_add_book_btn);
		contentLayout = rootView.findViewById(R.id.content_layout);
		noDataView = rootView.findViewById(R.id.no_data);
		tipText = (TextView) rootView.findViewById(R.id.tv_tip);
		tipButton = (Button) rootView.findViewById(R.id.btn_tip);
		titleLayout = rootView.findViewById(R.id.bookcase_title_layout);
	}

	protected void bindListeners() {

		selectedImage.setOnClickListener(new RepeatClickListener(this));
		gallery.setOnItemSelectedListener(itemSelectedListener);
		gallery.setOnItemClickListener(new ItemClickListener(this));
		gallery.setOnItemLongClickListener(new ItemLongClickListener(this));
		addBookButton.setOnClickListener(new AddBookClickListener(this));
		fadeInAnimation.setAnimationListener(new FadeInAnimationListener(this));
		titleText.setOnClickListener(new TitleClickListener(this));
		tipButton.setOnClickListener(new ShoppingClickListener(this));
	}

	final void showServiceDialog() {
		// The fragment title is hidden while the dialog, whose own title copies this text, is
		// shown.
		titleText.setVisibility(View.GONE);

		// serviceDialogShown is set before the dialog is built, so a repeat call while it is set
		// does nothing. refreshServiceDialog only reloads the list while this flag is true.
		if (!serviceDialogShown) {

			serviceDialogShown = true;

			// Top-anchored, full-width, wrap-height dialog with no decor padding, which closes on
			// back or on a touch outside it.
			Dialog serviceDialog = new Dialog(activity,
					R.style.MyDialogStyle_Dim);

			Window dialogWindow = serviceDialog.getWindow();
			dialogWindow.setGravity(Gravity.TOP);
			dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
			WindowManager.LayoutParams dialogLP = dialogWindow
					.getAttributes();
			dialogLP.width = ViewGroup.LayoutParams.MATCH_PARENT;
			dialogLP.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			dialogWindow.setAttributes(dialogLP);
			serviceDialog.setCancelable(true);
			serviceDialog.setCanceledOnTouchOutside(true);
			serviceDialog.setContentView(R.layout.dialog_bookcase_service);
			serviceDialog.setOnDismissListener(new DismissListener(this));

			TextView titleView = (TextView) serviceDialog
					.findViewById(R.id.tv_server_dialog_title);
			titleView.setText(titleText.getText());
			titleView.setOnClickListener(new ServiceTitleClickListener(this,
					serviceDialog));
			RecyclerView serviceLv = (RecyclerView) serviceDialog
					.findViewById(R.id.lv_server);
			serviceLv.setItemAnimator(new DefaultItemAnimator());
			LinearLayoutManager manager = new LinearLayoutManager(activity);
			manager.setOrientation(LinearLayoutManager.HORIZONTAL);
			serviceLv.setLayoutManager(manager);
			// The list is refilled before the adapter is attached and notified, so the first
			// layout shows the current services.
			loadServices();
			serviceLv.setAdapter(serviceAdapter);
			serviceAdapter.notifyDataSetChanged();
			serviceAdapter
					.setListener(new ServiceSelectListener(this, serviceDialog));
			// indexOf returns -1 when the current service is not in the filtered list, for example
			// when it is null or marked deleted, and the list then stays at its start.
			int position = services.indexOf(epaperApp.getServiceDetail());
			if (position != -1) {
				serviceLv.scrollToPosition(position);
			}
			serviceDialog.show();
		}
	}

	/**
	 * Safe to call at any time: it reloads only while the service dialog flag is set.
	 */
	private void refreshServiceDialog() {
		if (serviceDialogShown) {
			loadServices();
			serviceAdapter.notifyDataSetChanged();
		}
	}

	boolean serviceDialogShown = false;

	/**
	 * Keeps only the services not marked deleted; a null list from the application leaves services
	 * empty.
	 */
	final void loadServices() {
		services.clear();
		List<ServiceDetail> serviceList = epaperApp.getServices();
		if (serviceList != null) {
			for (ServiceDetail serviceDetail : serviceList) {
				if (!serviceDetail.isDeleted()) {
					services.add(serviceDetail);
				}
			}
		}
	}

	/**
	 * Stores the chosen service in the application and in preferences and sends it to
	 * MainActivity. It then clears the shelf for a null service or reloads through
	 * updateView(true). The cast throws ClassCastException if the host activity is not a
	 * MainActivity.
	 */
	void applyService(ServiceDetail detail) {
		epaperApp.setServiceDetail(detail);
		PreferenceHelper.getInstance().saveObject("SHARE_KEY_SERVICE_DETAIL", detail);
		((MainActivity) activity).sendServiceDetail(detail);
		if (detail == null) {
			coverAdapter.getData().clear();
			coverAdapter.notifyDataSetChanged();
			showEmptyState(detail == null);
			// With no service set, getNewspaperListKey falls back to type 0, so null is written
			// under SHARE_KEY_NEWSPAPER_LIST_0.
			PreferenceHelper.getInstance().saveObject(getNewspaperListKey(),
					(Serializable) null);
		} else {
			updateView(true);
		}
		updateSelected();
	}

	void showDeleteDialog(final ServiceDetail detail) {
		// A new dialog is built only when none is showing, so repeated calls don't stack dialogs
		// over each other.
		if (deleteDialog == null || !deleteDialog.isShowing()) {
			deleteDialog = new Dialog(activity,
					R.style.BookcaseDialogStyle);
			final Window deleteDialogWindow = deleteDialog.getWindow();
			deleteDialogWindow.getDecorView().setPadding(0, 0, 0, 0);
			WindowManager.LayoutParams dialogLP = deleteDialogWindow
					.getAttributes();
			dialogLP.width = WindowManager.LayoutParams.MATCH_PARENT;
			dialogLP.height = WindowManager.LayoutParams.MATCH_PARENT;
			deleteDialogWindow.setAttributes(dialogLP);
			deleteDialog.setContentView(R.layout.dialog_delete_service);
			TextView dialogTitle = (TextView) deleteDialog
					.findViewById(R.id.tv_service_name_show);
			// Title resource: server_no_show when getIsShow() is 0, otherwise server_over for a
			// bought service or try_over if it was not bought. The service type name fills the
			// format argument.
			int title = detail.getIsShow() == 0 ? R.string.server_no_show
					: (detail.isBuy() ? R.string.server_over
							: R.string.try_over);
			dialogTitle.setText(activity.getString(title,
					detail.getServiceTypeName()));

			View closeBtn = deleteDialog.findViewById(R.id.btn_close_dialog);
			TextView buyBtn = (TextView) deleteDialog
					.findViewById(R.id.btn_buy_service);
			// The button reads me_renew for bought services and me_open otherwise, and is hidden
			// when getIsShow() is 0.
			buyBtn.setText(detail.isBuy() ? R.string.me_renew
					: R.string.me_open);
			buyBtn.setVisibility(detail.getIsShow() == 0 ? View
					.GONE : View.VISIBLE);
			View deleteBtn = deleteDialog
					.findViewById(R.id.btn_delete_service);
			closeBtn.setOnClickListener(new DismissClickListener(this));
			buyBtn.setOnClickListener(new ServiceBuyClickListener(this,
					detail));
			deleteBtn.setOnClickListener(new ServiceDeleteHolder(this, detail));
			deleteDialog.show();
		}
	}

	protected void initAdapters() {
		epaperApp = (EApplication) (activity.getApplication());
		serviceAdapter = new ServiceAdapter2(activity, this, services);

		DisplayMetrics metrics = activity.getResources()
				.getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		contentHeight = metrics.heightPixels
				- DeviceUtils.dip2px(92);

		// markWidth is 3/49 of the screen width; 1080 px gives about 66.1, so the gallery spacing
		// becomes 66 − 5 = 61 px.
		float markWidth = screenWidth * 3 / (float) 49;

		gallery.setSpacing((int) markWidth - 5);
		gallery.setUnselectedAlpha(0.5f);
		List<EpaperInfo> newspapers = new ArrayList<EpaperInfo>();
		// Sizes passed to the adapter: 27/98 of the screen width (1080 gives 297), then 37/58 and
		// 8/29 of 40% of contentHeight (1600 gives 640, so 408 and 176), then markWidth.
		coverAdapter = new CoverGalleryAdapter(activity, newspapers,
				(int) (screenWidth * 27 / (float) 98),
				(int) (contentHeight * 0.4f * 37 / (float) 58),
				(int) (contentHeight * 0.4f * 8 / (float) 29),
				(int) markWidth);
		gallery.setAdapter(coverAdapter);
	}

	public void showHelpTip(boolean isOwnerSchool) {
		String preferenceKey = "SHARE_KEY_BOOKCASE_HELP_TIP"
				+ PreferenceHelper.getInstance().getUserId(true);
		// The tip shows only while the user-scoped flag is true, which it is by default, and
		// isOwnerSchool is false. updateView passes serviceDetail == null here, so the tip appears
		// only when a service is selected.
		if (CWSys.getSharedBoolean(preferenceKey, true) && !isOwnerSchool) {
			Dialog dialog = new Dialog(activity,
					R.style.MyDialogStyle_Dim);
			// Back cannot cancel this dialog; the only control wired here is btn_i_know. The
			// preference key goes to HelpDismissListener along with the dialog.
			dialog.setCancelable(false);
			dialog.setContentView(R.layout.dialog_repeat_read_tip);
			ImageView lastScrollTip = (ImageView) dialog
					.findViewById(R.id.tip_iv);
			lastScrollTip.setImageResource(R.drawable.bookcase_tip1);
			RelativeLayout.LayoutParams lastScrollTipLP = (RelativeLayout.LayoutParams) lastScrollTip
					.getLayoutParams();
			// Places the tip image 45dp below the dialog's top edge.
			lastScrollTipLP.topMargin = DeviceUtils.dip2px(45);
			lastScrollTipLP
					.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			lastScrollTip.setLayoutParams(lastScrollTipLP);
			dialog.findViewById(R.id.btn_i_know).setOnClickListener(
					new HelpKnowClickListener(this, dialog));
			dialog.setOnDismissListener(new HelpDismissListener(this,
					lastScrollTip, dialog, preferenceKey));
			dialog.show();
		}
	}

	/**
	 * Built when the field is initialized, with this fragment; bindListeners attaches it to the
	 * gallery.
	 */
	private AdapterView.OnItemSelectedListener itemSelectedListener = new BookcaseItemSelectedListener(
			this);

	private void restoreSelection() {
		// Looks up the saved book with a probe EpaperInfo that holds only the package id. indexOf
		// finds it only if EpaperInfo.equals accepts that id alone. A missing id or no match
		// selects position 0.
		String bookId = CWSys.getSharedString(getBookIdKey(), null);
		int position = 0;
		if (!TextUtils.isEmpty(bookId)) {
			EpaperInfo eInfo = new EpaperInfo();
			eInfo.setPackageId(bookId);
			position = coverAdapter.getData().indexOf(eInfo);
			if (position == -1) {
				position = 0;
			}
		}
		gallery.setSelection(position);
	}

	private void refreshHeader() {
		updateView(false);
	}

	// 业务接口
	public void loadNewspaperList() {
		SchoolDetail schoolDetail = epaperApp.getSchoolDetail();
		// School id 0 is used when no school detail is set; NewspaperListCallback receives it
		// together with the cached list for this service's key.
		int schoolId = schoolDetail == null ? 0 : schoolDetail.getSchoolId();
		PreferenceHelper.getInstance().readObject(getNewspaperListKey(),
				new NewspaperListCallback(this, schoolId));
	}

	/**
	 * One cache key per service type, e.g. type 7 gives SHARE_KEY_NEWSPAPER_LIST_7, or _0 with no
	 * service. Unlike the book id key, it does not include the user id.
	 */
	final String getNewspaperListKey() {
		ServiceDetail serviceDetail = epaperApp.getServiceDetail();
		return "SHARE_KEY_NEWSPAPER_LIST_"
				+ (serviceDetail == null ? 0 : serviceDetail
						.getServiceType());
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
		// Saves the selected package id, or null if there is none, under the user's key, so
		// restoreSelection can select it on the next load.
		CWSys.setSharedString(getBookIdKey(),
				selectedInfo == null ? null : selectedInfo.getPackageId());
	}

	void showEmptyState(boolean show) {
		// Text, icon and button are set on every call. Content and title are then visible exactly
		// when the empty view is hidden. Showing the empty view also resets the selection.
		tipText.setHint(R.string.no_bookcase);
		tipText.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.icon_empty, 0, 0);
		tipButton.setText(R.string.to_go_shopping);
		noDataView.setVisibility(show ? View.VISIBLE : View.GONE);
		contentLayout
				.setVisibility(noDataView.getVisibility() == View.VISIBLE ? View.GONE
						: View.VISIBLE);
		titleLayout.setVisibility(contentLayout.getVisibility());
		if (show) {
			resetSelected();
		}
	}

	public void refresh() {
		updateView(true);
	}

	/**
	 * Refreshes an open service dialog, sets the title (empty when there is no service) and the
	 * empty state, and reloads the list. The help tip is offered only while MainActivity's current
	 * fragment is a BookcaseFragment.
	 */
	private void updateView(boolean serviceUpdated) {
		refreshServiceDialog();
		ServiceDetail serviceDetail = epaperApp.getServiceDetail();
		titleText
				.setText(serviceDetail == null ? "" : serviceDetail
						.getServiceTypeName());
		showEmptyState(serviceDetail == null);

		loadNewspaperList();

		// 仅当书架页显示时才弹出提示
		if (((MainActivity) activity).getCurrentFragment() instanceof BookcaseFragment) {
			showHelpTip(serviceDetail == null);
		}
	}

	final void applyEpapers(final List<EpaperInfo> myEpapers,
			List<EpaperInfo> allEpapers, boolean isRefresh) {
		// myEpapers is the previous shelf and falls back to the adapter's data when null. On
		// refresh it supplies the added flag for papers that were already known.
		List<EpaperInfo> newspaperList = myEpapers == null ? coverAdapter
				.getData() : myEpapers;
		coverAdapter.clearData();
		if (allEpapers != null) {
			ServiceDetail serviceDetail = epaperApp.getServiceDetail();
			// The match flag key holds the user id plus the service type, e.g. user 42 and type 7
			// give SHARE_KEY_IS_MATCH_GRADE42,7. It is false whenever there is no service.
			String key = "SHARE_KEY_IS_MATCH_GRADE"
					+ PreferenceHelper.getInstance().getUserId(true);
			String preferenceKey = key
					+ ((serviceDetail == null) ? "" : ","
							+ serviceDetail.getServiceType());
			boolean match = serviceDetail != null
					&& CWSys.getSharedBoolean(preferenceKey, false);
			for (final EpaperInfo coverInfo : allEpapers) {
				// On refresh, known papers keep their old added flag. A new paper is added when
				// its sort is 1. While match is false, it is also added when its grade equals any
				// class's grade id.
				if (isRefresh) {
					int idx = newspaperList.indexOf(coverInfo);
					if (idx != -1) {
						EpaperInfo oldEpaper = newspaperList.get(idx);
						coverInfo.setAdded(oldEpaper.isAdded());
						if (coverInfo.isAdded()) {
							coverAdapter.add(coverInfo);
						}
					} else {
						boolean autoAdd = coverInfo.getSort() == 1;
						if (!match) {
							boolean grade = false;
							// 匹配年级
							List<Clazz> clazzs = epaperApp.getClasses();
							if (clazzs != null) {
								for (Clazz clazz : clazzs) {
									if (coverInfo.getGrade() == clazz
											.getGradeId()) {
										grade = true;
										break;
									}
								}
							}
							// Written for each new paper while the local match stays false, so
							// every new paper in this call still gets the grade check; later calls
							// for this key rely on sort alone.
							CWSys.setSharedBoolean(preferenceKey, true);
							autoAdd = autoAdd || grade;
						}
						if (autoAdd) {
							coverInfo.setAdded(true);
						}
						if (coverInfo.isAdded()) {
							coverAdapter.add(coverInfo);
						}
					}
				} else {
					// Without refresh, only each incoming paper's own added flag decides.
					if (coverInfo.isAdded()) {
						coverAdapter.add(coverInfo);
					}
				}
			}
		}
		if (isRefresh) {
			// Caches the full list, with the added flags just set on its items, under the current
			// service's key.
			PreferenceHelper.getInstance().saveObject(getNewspaperListKey(),
					(Serializable) allEpapers);
			// 书架为空时全部加入
			if (allEpapers != null && coverAdapter.getData().isEmpty()) {
				// When nothing was added, every paper is marked added and shown; a null allEpapers
				// skips this step.
				for (EpaperInfo epaperInfo : allEpapers) {
					epaperInfo.setAdded(true);
					coverAdapter.add(epaperInfo);
				}
			}
		}
		coverAdapter.notifyDataSetChanged();

		// These run after notifyDataSetChanged, so the gallery has the new item count when
		// setSelection and getItem are called.
		restoreSelection();
		updateSelected();
		loadImageList(coverAdapter.getData());
		hideLoading();
		if (isRefresh) {
			hideLoading();
			// No service selected shows the empty state.
			boolean noServiceSelected = epaperApp.getServiceDetail() == null;
			showEmptyState(noServiceSelected);
		}
	}

	final void requestNewspapers(int schoolId,
			final List<EpaperInfo> myNewspapers) {
		ServiceDetail serviceDetail = epaperApp.getServiceDetail();
		// Nothing is requested without a service. Otherwise the call asks for page currentPage,
		// 100 items, of the service type, and passes myNewspapers, the previous shelf, to
		// PagingCallback.
		if (serviceDetail != null) {
			EpaperApi.getInstance()
					.getEpaperList(schoolId,
							serviceDetail == null ? 0L : serviceDetail
									.getServiceType(), currentPage,
							100,
							new PagingCallback(this, myNewspapers));
		}
	}

	private void loadImageList(List<EpaperInfo> newspaperList) {
		// A null or empty list leaves coverInfos as it is; otherwise coverInfos is cleared and a
		// CoverUrlLoader for the list runs on the thread pool with argument 5.
		if (newspaperList != null && !newspaperList.isEmpty()) {
			synchronized (coverInfos) {
				coverInfos.clear();
			}
			ThreadPoolManager.getInstance().execute(new CoverUrlLoader(this, newspaperList), 5);
		}
	}

	void loadImage(CoverBitmapHolder coverInfo) {
		ImageLoadTask imageLoadTask = new ImageLoadTask(this, coverInfo);
		imageDownloader.addTask(imageLoadTask);
	}

	/**
	 * Runs cache lookup, download, transform and blur in a chain, then hands the holder to
	 * showBitmap, which switches to the UI thread with runOnUiThread.
	 */
	void loadBitmap(CoverBitmapHolder coverInfo) {
		// 获取图片
		{
			System.err.println("info:" + coverInfo.imageUrl);
			Bitmap bitmap = BitmapCache.get(coverInfo.imageUrl);
			// On a cache miss the cover is downloaded first; then it is transformed and blurred.
			if (bitmap == null) {
				bitmap = imageDownloader
						.download(coverInfo.imageUrl);
			}
			if (bitmap != null) {
				if (!bitmap.isRecycled()) {
					coverInfo.sourceBitmap = BitmapUtils.transform(bitmap);
				}
				blurAndCache(coverInfo);
			}
		}
	}

	private void blurAndCache(CoverBitmapHolder coverInfo) {
		// Blurs sourceBitmap with argument 20, caches a usable result under the holder's image
		// URL, and stores it as displayBitmap even when it is null.
		Bitmap blurBitmap = BitmapBlur.blur(activity,
				coverInfo.sourceBitmap, 20);
		if (blurBitmap != null && !blurBitmap.isRecycled()) {
			BitmapCache.put(blurBitmap, coverInfo.imageUrl);
		}
		coverInfo.displayBitmap = blurBitmap;
		showBitmap(coverInfo);
		if (blurBitmap != null && !blurBitmap.isRecycled()) {
			System.gc();
		}
	}

	final void showBitmap(CoverBitmapHolder coverInfo) {
		// 当前选中
		if (selectedPosition == coverInfo.position) {
			if (activity != null) {
				activity.runOnUiThread(new ImageSetRunnable(this, coverInfo));
			}
		} else {
			recycleBitmap(coverInfo);
		}
	}

	private void recycleBitmap(CoverBitmapHolder coverInfo) {
		if (coverInfo != null && coverInfo.displayBitmap != null
				&& !coverInfo.displayBitmap.isRecycled()) {
			coverInfo.displayBitmap = null;
			System.gc();
		}
	}

	final void clearBitmaps() {
		Log.i("bookcase", "size=" + bitmapCache.size());
		// Walks from the end, so each remove leaves the indices still to be visited unchanged.
		for (int i = bitmapCache.size() - 1; i >= 0; i--) {
			Bitmap bitmap = bitmapCache.get(i);
			if (bitmap != null) {
				bitmapCache.remove(bitmap);
				if (!bitmap.isRecycled()) {
					System.gc();
				}
			}
		}
	}

	void setBlurBackground(final Bitmap blurBitmap) {
		// The bitmap shown now goes into bitmapCache before it is replaced. The cast assumes the
		// drawable is a BitmapDrawable. A null or recycled blurBitmap leaves the old image in
		// place.
		Drawable drawable = bottomBlurImage.getDrawable();
		if (drawable != null) {
			Bitmap lastBitmap = ((BitmapDrawable) drawable).getBitmap();
			if (lastBitmap != null && !lastBitmap.isRecycled()) {
				bitmapCache.add(lastBitmap);
			}
		}
		if (blurBitmap != null && !blurBitmap.isRecycled()) {
			bottomBlurImage.setImageBitmap(blurBitmap);
		}
	}

	final void updateSelected() {
		// Shows the item at selectedPosition only if it exists and is added. Out-of-range, null or
		// not-added items reset the selection; e.g. position 3 with two covers resets to 0.
		if (selectedPosition < coverAdapter.getCount()) {
			EpaperInfo coverInfo = (EpaperInfo) coverAdapter
					.getItem(selectedPosition);
			if (coverInfo == null || !coverInfo.isAdded()) {
				resetSelected();
			} else {
				selectedInfo = coverInfo;
				selectedImage.setVisibility(View.VISIBLE);
				nameText.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
						selectedInfo.getCover(),
						new ImageViewAware(
								selectedImage), ImageOptions.getDefaultOptions());
				// The free badge shows only when getIsFree() returns 1.
				freeView.setVisibility(selectedInfo.getIsFree() == 1 ? View.VISIBLE
						: View.GONE);
				nameText.setText(selectedInfo.getProductName());
			}
		} else {
			resetSelected();
		}
	}

	final void resetSelected() {
		// Clears the enlarged cover, badge, name and blur and cancels the fade, so no earlier
		// selection stays on screen.
		selectedPosition = 0;
		selectedImage.setVisibility(View.GONE);
		freeView.setVisibility(View.GONE);
		nameText.setVisibility(View.GONE);
		selectedInfo = null;
		if (fadeInAnimation != null) {
			fadeInAnimation.cancel();
		}
		blurImage.clearAnimation();
		blurImage.setImageBitmap(null);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled: 100 and 103 reload; 101 adds a returned list and 102 a single
		// paper; 104 closes the delete dialog and reloads.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 100:
			case 103:
				updateView(true);
				break;
			case 101:
			case 102:
				SchoolDetail selectedSchool = epaperApp.getSchoolDetail();
				int schoolId = (selectedSchool == null) ? 0 : selectedSchool
						.getSchoolId();
				List<EpaperInfo> addCoverInfos = new ArrayList<EpaperInfo>();
				List<EpaperInfo> myEpapers = coverAdapter.getData();
				// 101 adds every returned paper with addAll. 102 adds its paper only if it is not
				// already on the shelf, and saves its id so restoreSelection selects it.
				if (requestCode == 101) {
					List<EpaperInfo> coverList = (List<EpaperInfo>) data
							.getSerializableExtra("INTENT_FLAG_OBJ_LIST");
					addCoverInfos.addAll(coverList);
					coverAdapter.addAll(addCoverInfos);
				} else {
					EpaperInfo coverInfo = (EpaperInfo) data
							.getSerializableExtra("INTENT_FLAG_OBJ");
					addCoverInfos.add(coverInfo);
					if (!myEpapers.contains(coverInfo)) {
						coverAdapter.add(coverInfo);
						coverAdapter.notifyDataSetChanged();
						CWSys.setSharedString(getBookIdKey(),
								coverInfo.getPackageId());
					}
				}
				restoreSelection();
				updateSelected();
				List<EpaperInfo> newspaperList = coverAdapter.getData();
				loadImageList(newspaperList);
				// The cached list for this service is read again, so AfterSelectCallback gets it
				// together with the current shelf and the papers just added.
				PreferenceHelper.getInstance().readObject(getNewspaperListKey(),
						new AfterSelectCallback(this, newspaperList,
								addCoverInfos));
				break;
			case 104:
				if (deleteDialog != null) {
					deleteDialog.dismiss();
				}
				updateView(true);
				break;
			}
		}
	}
}
