package com.caldario.epaper.modules.me.dao;

import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.me.bean.Clazz;
import com.caldario.epaper.modules.me.bean.DoWorkReport;
import com.caldario.epaper.modules.me.bean.SchoolDetail;
import com.caldario.epaper.modules.me.bean.Service;
import com.caldario.epaper.modules.me.bean.ServiceDetail;
import com.caldario.epaper.modules.me.bean.ServicePriceInfo;
import com.caldario.libs.utils.volley.HttpRequest;
import com.caldario.mobilelib.callback.BaseCallBack;

import java.util.List;

import static com.caldario.epaper.modules.me.dao.ApiListener.listOf;
import static com.caldario.epaper.modules.me.dao.ApiListener.params;

/**
 * The Me tab's API: services, prices, trials, classes, schools and work statistics. Answers reach
 * the callback on the main thread (see ApiListener); HttpRequest adds the signed-in user.
 */
public class MeDao {

	private static MeDao instance;

	public static synchronized MeDao getInstance() {
		if (instance == null) {
			instance = new MeDao();
		}
		return instance;
	}

	/** The brand's services for sale, as List&lt;Service&gt;. */
	public void getServices(int brandId, int serviceType, BaseCallBack callback) {
		HttpRequest.get(MeAction.ACTION_GET_SERVICES, params("brandId", brandId, "serviceType", serviceType),
				new ApiListener(listOf(Service.class), callback));
	}

	/** Gives a List&lt;ServicePriceInfo&gt;. */
	public void getServicePrice(int serviceType, int versionType, BaseCallBack callback) {
		HttpRequest.get(MeAction.ACTION_GET_SERVICE_PRICE, params("serviceType", serviceType, "versionType", versionType),
				new ApiListener(listOf(ServicePriceInfo.class), callback));
	}

	/**
	 * The user's services, trials included, as List&lt;ServiceDetail&gt;. On success they are stored
	 * in app before the callback gets them.
	 */
	public void getServiceDetails(final EApplication app, int brandId, long userId, int type, final BaseCallBack callback) {
		HttpRequest.get(MeAction.ACTION_GET_SERVICE_DETAILS, params("brandId", brandId, "userId", userId, "type", type),
				new ApiListener(listOf(ServiceDetail.class), new BaseCallBack() {
					@Override
					public void success(Object data) {
						app.setServiceDetails((List<ServiceDetail>) data);
						callback.success(data);
					}

					@Override
					public void failed(Object data) {
						callback.failed(data);
					}

					@Override
					public void failed(int errorCode, Object data) {
						callback.failed(errorCode, data);
					}
				}));
	}

	/**
	 * Opens a trial lasting days days. Success gives a String saying when it ends; a trial already used
	 * comes back as an error code.
	 */
	public void openExperiment(long userId, int serviceId, int versionType, int days, BaseCallBack callback) {
		HttpRequest.post(MeAction.ACTION_OPEN_EXPERIMENT,
				params("userId", userId, "serviceId", serviceId, "versionType", versionType, "days", days),
				new ApiListener(String.class, callback));
	}

	/** Gives a List&lt;Clazz&gt;. */
	public void getClassList(int appId, BaseCallBack callback) {
		HttpRequest.get(MeAction.ACTION_GET_CLASS_LIST, params("appId", appId), new ApiListener(listOf(Clazz.class), callback));
	}

	/** Gives a List&lt;SchoolDetail&gt;. */
	public void getSchoolInfo(BaseCallBack callback) {
		HttpRequest.get(MeAction.ACTION_GET_SCHOOL_INFO, null, new ApiListener(listOf(SchoolDetail.class), callback));
	}

	/** Per-module statistics of the period, as List&lt;DoWorkReport&gt;. */
	public void getDoWorkReport(int brandId, String periodCode, BaseCallBack callback) {
		HttpRequest.get(MeAction.ACTION_GET_DO_WORK_REPORT, params("brandId", brandId, "periodCode", periodCode),
				new ApiListener(listOf(DoWorkReport.class), callback));
	}
}
