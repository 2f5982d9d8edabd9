/*
 * Shows one service type, chosen by the intent's INTENT_FLAG_ID extra. It covers the service's
 * expiry and trial state, its offers, prices and books, and lets the user open a trial or buy. The
 * initial state comes from the application's cached service details. Services, prices, newspapers
 * and books arrive through callbacks that call back into the package-private methods here. A
 * purchase builds a signed notify URL and buy message, starts the payment activity with request
 * code 1, and onActivityResult reloads the details when the payment succeeds.
 */
package com.caldario.epaper.modules.me.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldario.epaper.DrawableResourceIds;
import com.caldario.epaper.LayoutResourceIds;
import com.caldario.epaper.StringResourceIds;
import com.caldario.epaper.ViewResourceIds;
import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.epaper.dao.EpaperApi;
import com.caldario.epaper.modules.me.adapter.ServiceAdapter;
import com.caldario.epaper.modules.me.bean.SchoolDetail;
import com.caldario.epaper.modules.me.bean.Service;
import com.caldario.epaper.modules.me.bean.ServiceDetail;
import com.caldario.epaper.modules.me.bean.ServicePriceInfo;
import com.caldario.epaper.modules.me.dao.MeAction;
import com.caldario.epaper.modules.me.dao.MeDao;
import com.caldario.epaper.util.PreferenceHelper;
import com.caldario.epaper.widget.ListViewForScrollView;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.volley.HttpHelper;
import com.caldario.libs.utils.volley.HttpRequest;
import com.caldario.mobilelib.bean.UserInfoBase;
import com.caldario.mobilelib.ui.BaseActivity;
import com.caldario.mobilelib.widget.ConfirmDialog;
import com.caldario.mobilepay.bean.PayDetail;
import com.caldario.mobilepay.ui.EMainActivity;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class BuyServiceActivity extends BaseActivity {
	int serviceType;
	ImageView logoView;
	TextView nameView;
	TextView areaView;
	TextView periodView;
	TextView sumView;
	Service service;
	ListViewForScrollView bookList;
	ServiceAdapter serviceAdapter;
	Button experimentButton;
	private EApplication app;
	private ListViewForScrollView serviceList;
	private TextView expireView;

	@Override
	protected void preCreate() {
		Intent intent = getIntent();
		if (intent != null) {
			// serviceType stays 0 when the extra is absent.
			serviceType = intent.getIntExtra("INTENT_FLAG_ID", 0);
		}
	}

	@Override
	protected int setView() {
		return LayoutResourceIds.activity_buy_service;
	}

	@Override
	protected void findViews() {
		expireView = (TextView) findViewById(ViewResourceIds.buy_service_expire_tv);
		logoView = (ImageView) findViewById(ViewResourceIds.buy_service_logo);
		nameView = (TextView) findViewById(ViewResourceIds.buy_service_name);
		areaView = (TextView) findViewById(ViewResourceIds.buy_service_area);
		periodView = (TextView) findViewById(ViewResourceIds.buy_service_period);
		serviceList = (ListViewForScrollView) findViewById(ViewResourceIds.service_lv);
		sumView = (TextView) findViewById(ViewResourceIds.buy_service_sum);
		bookList = (ListViewForScrollView) findViewById(ViewResourceIds.buy_service_book_lv);
		experimentButton = (Button) findViewById(ViewResourceIds.buy_service_experiment);
	}

	@Override
	protected void initEvent() {
		serviceList
				.setOnItemClickListener(new ServiceItemClickListener(this));
		bookList.setOnItemClickListener(new BookItemClickListener(this));
		experimentButton.setOnClickListener(new ExperimentClickListener(this));
	}

	@Override
	protected void init() {
		// app must be assigned before refreshServiceState, which reads the cached details from it.
		app = (EApplication) getApplication();
		refreshServiceState();
	}

	@Override
	protected void loadData() {
		showMiddleProgressBar(getTitleText());
		MeDao.getInstance().getServices(EApplication.brandId, serviceType,
				new ServiceLoadCallback(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Request code 1 is the one openPayActivity uses; pay_result 0 means success, and any
		// other value shows the error toast.
		if (resultCode == RESULT_OK && data != null) {
			switch (requestCode) {
			case 1:
				int payResult = data.getIntExtra("pay_result", 0);
				if (payResult == 0) {
					showToastSuccess(StringResourceIds.buy_server_succ_hint);
					reloadServiceDetails(1);
				} else {
					showToastError(StringResourceIds.buy_server_err_hint);
				}
			default:
				break;
			}
		}
		// The progress bar is hidden for every result, including a cancelled or failed payment.
		hideMiddleProgressBar();
	}

	void loadBooks(int serviceId) {
		EpaperApi.getInstance().getServiceBooks(serviceId,
				serviceType,
				1,
				100,
				new BooksCallback(this));
	}

	private void refreshServiceState() {
		List<ServiceDetail> details = app.getServiceDetails();
		// This probe doubles as the default: if no cached detail matches it under ServiceDetail's
		// equals, the type is treated as expired with no expiry date.
		ServiceDetail serviceDetail = new ServiceDetail();
		serviceDetail.setServiceType(serviceType);
		serviceDetail.setbExpired(true);
		if (details != null) {
			int serviceIndex = details.indexOf(serviceDetail);
			if (serviceIndex >= 0) {
				serviceDetail = details.get(serviceIndex);
			}
		}

		setTitleText(serviceDetail.getServiceTypeName());
		serviceAdapter = new ServiceAdapter(this, null, serviceDetail.isBuy());
		serviceList.setAdapter(serviceAdapter);

		String expireTime = serviceDetail.getExpireTime();
		int surplusDays = serviceDetail.getSurplusData();

		if (expireTime == null) {
			expireTime = "";
		} else {
			// Keeps the text before the first "T" of the expiry timestamp and appends the 到期
			// suffix.
			expireTime = expireTime.substring(0, expireTime.indexOf("T"))
					+ "到期";

		}
		expireView.setText(expireTime);
		expireView.setVisibility(View.VISIBLE);
		// The expiry line is hidden when no days are left, even if a date was found.
		if (surplusDays <= 0) {
			expireView.setVisibility(View.GONE);
		}

		int ontrialCount = serviceDetail.getOntrialCount();
		// The trial button appears only when no trial has been used and the service is expired,
		// which includes the unmatched default.
		if (ontrialCount > 0 || !serviceDetail.isbExpired()) {
			experimentButton.setVisibility(View.GONE);
		} else {
			experimentButton.setVisibility(View.VISIBLE);
		}
	}

	/** The cached books of the service could not be read for schoolId. */
	void onLoadServiceDetailsFailed(int schoolId) {
		hideMiddleProgressBar();
	}

	final void loadServicePrices() {
		PreferenceHelper.getInstance().getValue(
						"SHARE_KEY_SERVICE_PRICE_LIST"
								+ serviceType, new PriceCacheCallback(this));
	}

	final void loadSchoolAndNewspapers() {
		MeDao.getInstance()
				.getServicePrice(serviceType, 1,
						new PriceCallback(this));
		SchoolDetail schoolDetail = app.getSchoolDetail();
		// With no school detail, 0 is passed as the school id to the newspaper list callback.
		int schoolId = 0;
		if (schoolDetail != null) {
			schoolId = schoolDetail.getSchoolId();
		}
		String key = "SHARE_KEY_NEWSPAPER_LIST_" + serviceType;
		PreferenceHelper.getInstance().getValue(key, new ServiceListCallback(this, schoolId));
	}

	final void reloadServiceDetails(int serviceType) {
		showMiddleProgressBar(getTitleText());
		MeDao.getInstance().getServiceDetails(app, EApplication.brandId,
				getUserInfoBase().getUserId(), 0,
				new ServiceDetailsCallback(this, serviceType));
	}

	void openExperiment(Service service) {
		showMiddleProgressBar(getTitleText());
		UserInfoBase base = app.getUserInfo();
		// A missing user or service sends 0 in place of its id.
		long userId = base == null ? 0 : base.getUserId();
		MeDao.getInstance().openExperiment(userId,
				service == null ? 0 : service.getId(), 1,
				14,
				new OpenExperimentCallback(this));
	}

	void showExperimentSuccess(String message) {
		ConfirmDialog alert = new ConfirmDialog(this);
		alert.setMessageText(getString(StringResourceIds.experiment_success, message));
		// The dialog cannot be dismissed by cancelling and closes only through its single floor
		// button.
		alert.setCancelable(false);
		alert.setFloorButton(getString(StringResourceIds.i_know), new DialogOkListener(this), true,
				getResources().getDrawable(DrawableResourceIds.dialog_floor_selector)).show();
	}

	void startPayment(ServicePriceInfo price) {
		UserInfoBase userBase = getUserInfoBase();
		// The notify URL is built from the selected service field, so a service must already be
		// set before payment starts.
		String notifyUrl = buildPayUrl("" + userBase.getUserId(),
				service.getId(), 1, price);
		CWLog.e("debug", notifyUrl);
		// Set back to true in openPayActivity right after the payment activity is launched.
		setValideSource(false);
		PayDetail pay = new PayDetail();
		pay.setVerifyInfo(HttpRequest.getVerifyInfo());
		pay.setUserId(userBase.getUserId());
		pay.setUsername(userBase.getRealName());
		pay.setName(price.getName());
		pay.setIcon(service.getLogo());
		pay.setPrice(price.getPrice());
		pay.setDesc(price.getName());
		pay.setNumber(1);
		pay.setNotifyUrl(notifyUrl);
		// The buy message is URL-encoded because it contains "&" and "=" separators and the
		// service name.
		pay.setBuyMsg(URLEncoder.encode(buildBuyMessage(price.getMonthcount(),
				1)));
		pay.setTypeId(EApplication.payTypeId);
		openPayActivity(pay);
	}

	private String buildBuyMessage(int month, int versionType) {
		// Produces a string such as "S=3&V=1&T=7&C=12&N=" followed by the name, for service id 7,
		// version 1 and 12 months.
		StringBuilder builder = new StringBuilder();
		builder.append("S=3");
		builder.append("&V=" + versionType);
		builder.append("&T=");
		builder.append(service.getId());
		builder.append("&C=" + month);
		builder.append("&N=");
		builder.append(service.getName());
		CWLog.e("debug", builder.toString());
		return builder.toString();
	}

	private String buildPayUrl(String userId, int typeId, int versionType,
			ServicePriceInfo price) {
		// KeyComparator fixes the key order, which is the order used in both the signed string and
		// the URL.
		Map<String, String> keyValues = new TreeMap<String, String>(new KeyComparator(this));
		keyValues.put("actualamount", price.getPrice() + "");
		keyValues.put("num", price.getMonthcount() + "");
		keyValues.put("price", price.getOriginalPrice() + "");
		keyValues.put("receiveid", userId);
		keyValues.put("source", "3");
		keyValues.put("typeid", typeId + "");
		keyValues.put("versiontype", versionType + "");
		keyValues.put("_input_charset", "utf-8");
		keyValues.put("userid", userId);
		// The signature covers all nine entries; signParams then drops the charset and userid
		// entries, so neither appears in the URL.
		String sign = signParams(keyValues);
		keyValues.put("sign", sign);
		// Added after signing, so the payPassword entry is left out of the signature.
		keyValues.put("payPassword", "%s");
		return HttpHelper.concatUrl(keyValues,
				MeAction.ACTION_IS_BUY_SERVICE
						+ HttpHelper.getVerifyStr(HttpRequest.getVerifyInfo()));
	}

	// MD5 over the sorted "key=value" pairs followed by the sign key; the
	// charset and user id entries are removed from the map afterwards.
	private String signParams(Map<String, String> parameters) {
		StringBuilder builder = new StringBuilder();
		int index = 0;
		for (String key : parameters.keySet()) {
			// Separators go only between pairs, giving "a=1&b=2", and the sign key follows the
			// last value directly.
			if (index != 0) {
				builder.append("&");
			}
			builder.append(key + "=" + parameters.get(key));
			index++;
		}
		builder.append("SIGN_KEY_PLACEHOLDER");
		parameters.remove("_input_charset");
		parameters.remove("userid");
		MessageDigest digester = null;
		try {
			digester = MessageDigest.getInstance("MD5");
			digester.reset();
			digester.update(builder.toString().getBytes());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			// If MD5 is unavailable the signature is an empty string.
			return "";
		}
		return toHex(digester.digest());
	}

	private String toHex(byte[] hashValue) {
		StringBuilder builder = new StringBuilder();
		int hex;
		for (byte b : hashValue) {
			hex = b;
			// Masking turns a negative byte into 0..255, so byte -1 becomes 255 and prints as
			// "ff".
			hex &= 0xff;
			String value = Integer.toHexString(hex);
			// Single-digit values are padded, so 0x0a gives "0a" and a 16-byte MD5 always yields
			// 32 hex characters.
			if (value.length() == 1) {
				builder.append("0");
			}
			builder.append(value);
		}
		CWLog.d("debug", builder.toString());
		return builder.toString();
	}

	private void openPayActivity(PayDetail pay) {
		Intent intent = new Intent(this, EMainActivity.class);
		intent.putExtra("PAY_DETAIL", pay);
		intent.putExtra("GO_BACK", StringResourceIds.go_back);
		// Request code 1 routes the payment result to the case 1 branch of onActivityResult.
		startActivityForResult(intent, 1);
		setValideSource(true);
	}
}
