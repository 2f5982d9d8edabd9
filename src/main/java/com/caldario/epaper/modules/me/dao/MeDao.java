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
 * “我”模块的接口：服务、价格、试用、班级、学校、作业统计。
 * 答复都在主线程经回调给出（见 ApiListener）；谁在请求由 HttpRequest 附带的登录用户给出。
 */
public class MeDao {

	private static MeDao instance;

	public static synchronized MeDao getInstance() {
		if (instance == null) {
			instance = new MeDao();
		}
		return instance;
	}

	/** 品牌下可购买的服务：List&lt;Service&gt;，Service 的 id 即服务类型 */
	public void getServices(int brandId, int serviceType, BaseCallBack callback) {
		HttpRequest.get(MeAction.ACTION_GET_SERVICES, params("brandId", brandId, "serviceType", serviceType),
				new ApiListener(listOf(Service.class), callback));
	}

	/** 服务的价格：List&lt;ServicePriceInfo&gt; */
	public void getServicePirce(int serviceType, int versionType, BaseCallBack callback) {
		HttpRequest.get(MeAction.ACTION_GET_SERVICE_PRICE, params("serviceType", serviceType, "versionType", versionType),
				new ApiListener(listOf(ServicePriceInfo.class), callback));
	}

	/**
	 * 用户已有的服务（含开通的试用）：List&lt;ServiceDetail&gt;。成功时先存进 app，再交给回调。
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

	/** 为用户开通 days 天试用：成功时给出到期的说明（String），已试用过等为错误码 */
	public void openExperiment(long userId, int serviceId, int versionType, int days, BaseCallBack callback) {
		HttpRequest.post(MeAction.ACTION_OPEN_EXPERIMENT,
				params("userId", userId, "serviceId", serviceId, "versionType", versionType, "days", days),
				new ApiListener(String.class, callback));
	}

	/** 用户的班级：List&lt;Clazz&gt; */
	public void getClassList(int appId, BaseCallBack callback) {
		HttpRequest.get(MeAction.ACTION_GET_CLASS_LIST, params("appId", appId), new ApiListener(listOf(Clazz.class), callback));
	}

	/** 用户的学校：List&lt;SchoolDetail&gt; */
	public void getSchoolInfo(BaseCallBack callback) {
		HttpRequest.get(MeAction.ACTION_GET_SCHOOL_INFO, null, new ApiListener(listOf(SchoolDetail.class), callback));
	}

	/** 某时段各模块的作业统计：List&lt;DoWorkReport&gt; */
	public void getDoWorkReport(int brandId, String periodCode, BaseCallBack callback) {
		HttpRequest.get(MeAction.ACTION_GET_DO_WORK_REPORT, params("brandId", brandId, "periodCode", periodCode),
				new ApiListener(listOf(DoWorkReport.class), callback));
	}
}
