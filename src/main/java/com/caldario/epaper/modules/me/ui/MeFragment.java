/*
 * Builds the "me" screen: it inflates the layout, binds its views, fills them from user, school,
 * class and service data held by the application object, and routes every tappable view through
 * one shared click listener. onAttach must run before onCreateView, because initData reads the
 * activity to reach the application. The upload listener is registered in initData and removed in
 * onDestroy, and each onResume asks the preference store for submit statistics through a callback.
 * Work counts are drawn from workReports, which starts empty, and loadDoWorkReport requests fresh
 * reports through DoWorkReportCallback.
 */
package com.caldario.epaper.modules.me.ui;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.caldario.epaper.ColorResourceIds;
import com.caldario.epaper.DrawableResourceIds;
import com.caldario.epaper.IdResourceIds;
import com.caldario.epaper.LayoutResourceIds;
import com.caldario.epaper.StringResourceIds;
import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.me.bean.Clazz;
import com.caldario.epaper.modules.me.bean.DoWorkReport;
import com.caldario.epaper.modules.me.bean.SchoolDetail;
import com.caldario.epaper.modules.me.bean.ServiceDetail;
import com.caldario.epaper.modules.me.dao.MeDao;
import com.caldario.epaper.modules.me.util.MeJumpManager;
import com.caldario.epaper.modules.me.util.WorkSubmitInfo;
import com.caldario.epaper.modules.me.util.WorkSubmitManager;
import com.caldario.epaper.util.ImageOptions;
import com.caldario.epaper.util.PreferenceHelper;
import com.caldario.libs.utils.volley.AsyncUploadLargeFileManager;
import com.caldario.libs.widget.MarqueeTextView;
import com.caldario.mobilelib.bean.UserInfoBase;
import com.caldario.mobilelib.util.BitmapBlur;

import java.util.ArrayList;
import java.util.List;

public class MeFragment extends Fragment {

	/**
	 * Set only in onAttach and package-visible so MeClickListener can read it. Every method below
	 * that formats strings or reads resources fails while it is null.
	 */
	Activity activity;
	private View rootView;
	private ViewGroup newPaperLayout;
	private ViewGroup answerLayout;
	private ViewGroup learnRecordLayout;
	private ViewGroup cacheLayout;
	private TextView newPaperStatusText;
	private ImageView headImage;

	private Button settingButton;
	private TextView nameText;
	private TextView schoolNameText;
	private TextView memberText;
	private MarqueeTextView syncReadNumText;
	private MarqueeTextView unitTestNumText;
	private MarqueeTextView listenTestNumText;
	private TextView submitStatusText;
	private UserInfoBase userInfo;
	/**
	 * refreshWorkCounts reads whatever this list holds at the moment it is called, so the first
	 * call in initData shows zero counts and zero time.
	 */
	List<DoWorkReport> workReports = new ArrayList<>();

	private SchoolDetail schoolDetail;
	private EApplication application;
	private List<WorkSubmitInfo> submitList;

	private ImageView headBgImage;
	/**
	 * These three listeners are created with the field initializers and each holds a reference to
	 * this fragment.
	 */
	private MeClickListener clickListener = new MeClickListener(this);
	private AsyncUploadLargeFileManager.UploadFileListener uploadListener = new MeUploadFileListener(this);
	private ImageLoadingListener imageLoadListener = new HeadImageLoadingListener(this);

	public static MeFragment newInstance() {
		return new MeFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With a null parent, the layout params on the layout's root element are not resolved
		// against the container.
		rootView = inflater.inflate(LayoutResourceIds.fragment_me, null);
		initViews(rootView);
		// Must follow initViews, because initData writes into the views bound there.
		initData();
		return rootView;
	}

	private void initViews(View view) {
		newPaperLayout = (ViewGroup) view.findViewById(IdResourceIds.me_newpaper);
		learnRecordLayout = (ViewGroup) view.findViewById(IdResourceIds.me_learn_record);
		answerLayout = (ViewGroup) view.findViewById(IdResourceIds.me_answer);
		cacheLayout = (ViewGroup) view.findViewById(IdResourceIds.me_cache);
		newPaperStatusText = (TextView) view.findViewById(IdResourceIds.me_newpaper_status);
		headImage = (ImageView) view.findViewById(IdResourceIds.me_head_iv);
		settingButton = (Button) view.findViewById(IdResourceIds.me_setting);
		nameText = (TextView) view.findViewById(IdResourceIds.me_name_tv);
		schoolNameText = (TextView) view.findViewById(IdResourceIds.me_school_name_tv);
		memberText = (TextView) view.findViewById(IdResourceIds.me_member_iv);
		syncReadNumText = (MarqueeTextView) view.findViewById(IdResourceIds.syn_read_num_tv);
		unitTestNumText = (MarqueeTextView) view.findViewById(IdResourceIds.unit_test_num_tv);
		listenTestNumText = (MarqueeTextView) view.findViewById(IdResourceIds.listen_test_num_tv);
		submitStatusText = (TextView) view.findViewById(IdResourceIds.me_submit_status);
		headBgImage = (ImageView) view.findViewById(IdResourceIds.head_bg_iv);
	}

	private void initData() {
		// Relies on onAttach having already set activity.
		application = (EApplication) activity.getApplication();

		userInfo = application.getUserInfo();
		refreshVipStatus();
		// Passing 0 means a missing school opens the school chooser rather than just leaving the
		// label unchanged.
		refreshSchoolName(0);
		refreshWorkCounts();
		showServiceType(application.getServiceDetail());
		refreshUserInfo();
		// Balanced by unRegisterListener in onDestroy, not in onDestroyView.
		AsyncUploadLargeFileManager.getInstance().registerListener(uploadListener);
		headImage.setOnClickListener(clickListener);
		memberText.setOnClickListener(clickListener);
		settingButton.setOnClickListener(clickListener);
		newPaperLayout.setOnClickListener(clickListener);
		answerLayout.setOnClickListener(clickListener);
		learnRecordLayout.setOnClickListener(clickListener);
		cacheLayout.setOnClickListener(clickListener);
	}

	private void subscribeSubmitStatistics() {
		// The callback receives this fragment; the value arrives asynchronously, after this method
		// has returned.
		PreferenceHelper.getInstance().getValue("SHARE_KEY_MODULE_SUBMIT_STATISTICS", new SubmitStatisticsCallback(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
		// Runs on every resume, so the submit statistics are requested again each time the screen
		// returns to the foreground.
		subscribeSubmitStatistics();
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		AsyncUploadLargeFileManager.getInstance().unRegisterListener(uploadListener);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	/**
	 * Passes the application's static brandId and the given period code; the reports come back
	 * later in the callback.
	 */
	void loadDoWorkReport(String periodCode) {
		MeDao.getInstance().getDoWorkReport(EApplication.brandId, periodCode, new DoWorkReportCallback(this));
	}

	/**
	 * Shows "school,class", or the school name alone when no class is set. With no school, only
	 * refresh == 0 opens the chooser, and that 0 is forwarded as its third argument; any other
	 * value leaves the label unchanged.
	 */
	public void refreshSchoolName(int refresh) {
		schoolDetail = application.getSchoolDetail();
		if (schoolDetail != null) {
			schoolNameText.setText(schoolDetail.getSchoolName());
			Clazz clazz = application.getClazz();
			if (clazz != null) {
				schoolNameText.append("," + clazz.getClassName());
			}
		} else {
			if (refresh == 0) {
				MeJumpManager.jumpToChooseSchool(-1, activity, refresh, 18);
			}
		}
	}

	public void refreshUserInfo() {
		userInfo = application.getUserInfo();
		// userInfo must not be null here; an empty or null avatar falls back to a bundled
		// drawable.
		String avatar = userInfo.getAvatar();
		if (TextUtils.isEmpty(avatar)) {
			avatar = "drawable://" + DrawableResourceIds.about_icon;
		}
		ImageLoader.getInstance().displayImage(avatar, headImage, ImageOptions.getDefaultOptions(), imageLoadListener);
		nameText.setText(userInfo.getRealName());
	}

	/**
	 * Reduces the reports by module id: 10 supplies both the duration and the synced-reading
	 * count, 5 the unit-test count, and 15 the listening count. Other ids are ignored, and a later
	 * report with the same id overwrites an earlier one.
	 */
	final void refreshWorkCounts() {
		// index 0: synchronized reading, 1: unit test, 2: listening test
		int[] countWorks = new int[] { 0, 0, 0 };
		int totalDuration = 0;
		for (DoWorkReport report : workReports) {
			switch (report.getModuleId()) {
			case 10:
				totalDuration = report.getWorkLong();
				countWorks[0] = report.getWorkCount();
				break;
			case 5:
				countWorks[1] = report.getWorkCount();
				break;
			case 15:
				countWorks[2] = report.getWorkCount();
				break;
			}
		}

		// For a count of 12, uStart is 2, so characters 0–2 (the number) are drawn at 48 px and
		// the single character at 2–3 is tinted. This assumes the formatted string starts with the
		// number; otherwise the span lands on other text or runs past the end.
		int uStart = String.valueOf(countWorks[1]).length();
		setCountText(StringResourceIds.work_count_tx, unitTestNumText, countWorks[1] + "", 48, 0, uStart, uStart, uStart + 1);

		int lStart = String.valueOf(countWorks[2]).length();
		setCountText(StringResourceIds.work_count_tx, listenTestNumText, countWorks[2] + "", 48, 0, lStart, lStart, lStart + 1);
		setWorkTimeText(totalDuration, countWorks[0], syncReadNumText);
	}

	public void showServiceType(ServiceDetail serviceInfo) {
		// A null service clears the label instead of keeping stale text.
		newPaperStatusText.setText(serviceInfo == null ? "" : serviceInfo.getServiceTypeName());
	}

	// Enlarges the numbers and tints the unit characters between them
	private void setWorkTimeText(int seconds, int count, TextView textView) {
		// Whole units only, and leftover seconds are dropped. For example, 90061 s gives day 1
		// (90061/60/60 = 25, 25/24 = 1), hour 25%24 = 1 and minute 1501%60 = 1.
		long day = seconds / 60 / 60 / 24;
		long hour = seconds / 60 / 60 % 24;
		long minute = seconds / 60 % 60;
		String countTxt;
		// Leading zero units are omitted: days appear only when day > 0, hours only when day is 0
		// and hour > 0. Offsets assume the format string puts the time text at index 0, then two
		// characters, then the count, then one unit character.
		if (day > 0) {
			String dayStr = day + "\u5929";
			String hourStr = hour + "\u65f6";
			String minuteStr = minute + "\u5206";
			countTxt = activity.getString(StringResourceIds.work_time_count_tx, dayStr + hourStr + minuteStr, count + "");
			SpannableString spannableString = new SpannableString(countTxt);
			// With d, h, m and c as the digit counts of day, hour, minute and count, the numbers
			// are enlarged at [0,d), [d+1,d+h+1), [d+h+2,d+h+m+2) and [d+h+m+4,+c), and the
			// characters between them are tinted. For day 1, hour 2, minute 30, count 4, the
			// enlarged ranges are [0,1), [2,3), [4,6), [8,9) and the tinted ranges are [1,2),
			// [3,4), [6,8), [9,10).
			spannableString.setSpan(new ForegroundColorSpan(activity.getResources().getColor(ColorResourceIds.tran_white_5)), (day + "").length(), (day + "").length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableString.setSpan(new AbsoluteSizeSpan(48), 0, (day + "").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableString.setSpan(new ForegroundColorSpan(activity.getResources().getColor(ColorResourceIds.tran_white_5)), (day + "").length() + (hour + "").length() + 1, (day + "").length() + (hour + "").length() + 2,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableString.setSpan(new AbsoluteSizeSpan(48), (day + "").length() + 1, (day + "").length() + (hour + "").length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// This tint covers two characters: the minute unit and the first character of the
			// format text that follows it.
			spannableString.setSpan(new ForegroundColorSpan(activity.getResources().getColor(ColorResourceIds.tran_white_5)), (day + "").length() + (hour + "").length() + (minute + "").length() + 2, (day + "").length()
					+ (hour + "").length() + (minute + "").length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableString.setSpan(new AbsoluteSizeSpan(48), (day + "").length() + (hour + "").length() + 2, (day + "").length() + (hour + "").length() + (minute + "").length() + 2,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableString.setSpan(new ForegroundColorSpan(activity.getResources().getColor(ColorResourceIds.tran_white_5)), (day + "").length() + (hour + "").length() + (minute + "").length() + (count + "").length() + 4,
					(day + "").length() + (hour + "").length() + (minute + "").length() + (count + "").length() + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableString.setSpan(new AbsoluteSizeSpan(48), (day + "").length() + (hour + "").length() + (minute + "").length() + 4, (day + "").length() + (hour + "").length() + (minute + "").length()
					+ (count + "").length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			textView.setText(spannableString);
		} else if (hour > 0) {
			String hourStr = hour + "\u65f6";
			String minuteStr = minute + "\u5206";
			countTxt = activity.getString(StringResourceIds.work_time_count_tx, hourStr + minuteStr, count + "");
			SpannableString spannableString = new SpannableString(countTxt);
			// Same scheme without the day: the hour number is at [0,h), the minute number at
			// [h+1,h+m+1), and the count starts at h+m+3.
			spannableString.setSpan(new ForegroundColorSpan(activity.getResources().getColor(ColorResourceIds.tran_white_5)), (hour + "").length(), (hour + "").length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableString.setSpan(new AbsoluteSizeSpan(48), 0, (hour + "").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableString.setSpan(new ForegroundColorSpan(activity.getResources().getColor(ColorResourceIds.tran_white_5)), (hour + "").length() + (minute + "").length() + 1, (hour + "").length() + (minute + "").length() + 3,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableString.setSpan(new AbsoluteSizeSpan(48), (hour + "").length() + 1, (hour + "").length() + (minute + "").length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableString.setSpan(new ForegroundColorSpan(activity.getResources().getColor(ColorResourceIds.tran_white_5)), (hour + "").length() + (minute + "").length() + (count + "").length() + 3, (hour + "").length()
					+ (minute + "").length() + (count + "").length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableString.setSpan(new AbsoluteSizeSpan(48), (hour + "").length() + (minute + "").length() + 3, (hour + "").length() + (minute + "").length() + (count + "").length() + 3,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			textView.setText(spannableString);
		} else {
			// Also taken when the total is under a minute, which shows 0 minutes.
			String minuteStr = minute + "\u5206";
			countTxt = activity.getString(StringResourceIds.work_time_count_tx, minuteStr, count + "");
			SpannableString spannableString = new SpannableString(countTxt);
			// The minute unit and the following character of the format text are tinted together
			// as [m,m+2), and the count is enlarged at [m+2,m+c+2).
			spannableString.setSpan(new ForegroundColorSpan(activity.getResources().getColor(ColorResourceIds.tran_white_5)), (minute + "").length(), (minute + "").length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableString.setSpan(new AbsoluteSizeSpan(48), 0, (minute + "").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableString.setSpan(new ForegroundColorSpan(activity.getResources().getColor(ColorResourceIds.tran_white_5)), (minute + "").length() + (count + "").length() + 2, (minute + "").length() + (count + "").length() + 3,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableString.setSpan(new AbsoluteSizeSpan(48), (minute + "").length() + 2, (minute + "").length() + (count + "").length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			textView.setText(spannableString);
		}
	}

	/**
	 * No service shows "open". A bought service with 1–5 days left shows a countdown, with ≤ 0
	 * days shows "renew", and with ≥ 6 days shows "vip". An unbought service with days left shows
	 * "trial", otherwise "open".
	 */
	public void refreshVipStatus() {
		ServiceDetail detail = application.getServiceDetail();
		if (detail == null) {
			memberText.setText(StringResourceIds.me_open);
		} else {
			int day = detail.getSurplusData();
			if (detail.isBuy()) {
				if (day < 6 && day > 0) {
					memberText.setText(activity.getString(StringResourceIds.the_tiem_limt, day + ""));
				} else {
					if (day <= 0) {
						memberText.setText(StringResourceIds.me_renew);
					} else {
						memberText.setText(StringResourceIds.me_vip);
					}
				}
			} else {
				if (day > 0) {
					memberText.setText(StringResourceIds.on_trial);
				} else {
					memberText.setText(StringResourceIds.me_open);
				}
			}

		}
	}

	void showBlurredBackground(final Bitmap source) {
		// Replaces the header background with a blurred copy of source, passing 8 to the blur
		// call; activity must be attached.
		headBgImage.setImageBitmap(BitmapBlur.blur(activity, source, 8));
	}

	/**
	 * Formats resId with text, then tints [startIndex,endIndex) and sets an absolute pixel size
	 * over [unitStartIndex,unitEndIndex). Indexes outside the formatted string make setSpan throw
	 * IndexOutOfBoundsException.
	 */
	private void setCountText(int resId, TextView textView, String text, int unitFontSize, int unitStartIndex, int unitEndIndex, int startIndex, int endIndex) {
		String showText = activity.getString(resId, text);
		SpannableString spannableString = new SpannableString(showText);
		spannableString.setSpan(new ForegroundColorSpan(activity.getResources().getColor(ColorResourceIds.tran_white_5)), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new AbsoluteSizeSpan(unitFontSize), unitStartIndex, unitEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(spannableString);
	}

	final void refreshSubmitStatus() {
		// Keeps the waiting list in submitList and assumes it is non-null; the indicator is
		// visible only while at least one submission is waiting.
		submitList = WorkSubmitManager.getInstance().getWaitingSubmitList();
		if (submitList.size() > 0) {
			submitStatusText.setVisibility(View.VISIBLE);
		} else {
			submitStatusText.setVisibility(View.GONE);
		}
	}
}
