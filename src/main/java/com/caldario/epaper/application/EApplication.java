package com.caldario.epaper.application;

import android.app.Application;
import android.util.Log;

import com.caldario.epaper.modules.me.bean.Clazz;
import com.caldario.epaper.modules.me.bean.SchoolDetail;
import com.caldario.epaper.modules.me.bean.ServiceDetail;
import com.caldario.epaper.util.ImageOptions;
import com.caldario.epaper.util.PreferenceHelper;
import com.caldario.mobilelib.bean.UserInfoBase;
import com.caldario.mobilelib.login.SignIn;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import cn.gardario.oraleval.sdk.SdkError;
import cn.gardario.oraleval.sdk.SdkFactory;

/**
 * 应用入口。保存登录用户，以及用户的服务、当前服务、学校、班级和当前班级；
 * 后几项存在 PreferenceHelper 中，重启后恢复。启动时在后台初始化语音评测引擎。
 */
public class EApplication extends Application {

	private static final String TAG = "EApplication";

	/** 本应用在接口服务器上的编号 */
	public static final int APP_ID = 27;

	/** 品牌编号 */
	public static int brandId = 27;

	/** 支付类型编号 */
	public static int payTypeId = 3;

	public static EApplication instance;

	static final String KEY_SERVICE_LIST = "SHARE_KEY_SERVICE_DETAIL_LIST";
	static final String KEY_SERVICE = "SHARE_KEY_SERVICE_DETAIL";
	static final String KEY_SCHOOL = "SHARE_KEY_CHOOSE_SCHOOL";
	static final String KEY_CLASS_LIST = "SHARE_KEY_CLASS_LIST";
	static final String KEY_CLASS = "SHARE_KEY_CURRENT_CLASS";

	private UserInfoBase userInfo;
	private List<ServiceDetail> services = new ArrayList<ServiceDetail>();
	private ServiceDetail currentService;
	private SchoolDetail school;
	private List<Clazz> classes = new ArrayList<Clazz>();
	private Clazz currentClazz;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		PreferenceHelper.init(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		restore();
		prepareSpeech();
	}

	@SuppressWarnings("unchecked")
	private void restore() {
		PreferenceHelper prefs = PreferenceHelper.getInstance();
		List<ServiceDetail> savedServices = (List<ServiceDetail>) prefs.get(KEY_SERVICE_LIST);
		if (savedServices != null) {
			services = savedServices;
		}
		currentService = (ServiceDetail) prefs.get(KEY_SERVICE);
		school = (SchoolDetail) prefs.get(KEY_SCHOOL);
		List<Clazz> savedClasses = (List<Clazz>) prefs.get(KEY_CLASS_LIST);
		if (savedClasses != null) {
			classes = savedClasses;
		}
		currentClazz = (Clazz) prefs.get(KEY_CLASS);
	}

	/** 初始化期间 speechInitStatus 为 0，成功为 1，失败为 2 */
	private void prepareSpeech() {
		ImageOptions.speechInitStatus = 0;
		final String modelDir = new File(getFilesDir(), "speech").getAbsolutePath();
		new Thread(new Runnable() {
			@Override
			public void run() {
				int status = 2;
				try {
					SdkError error = SdkFactory.prepare(EApplication.this, modelDir);
					status = error == SdkError.NOERROR ? 1 : 2;
					Log.i(TAG, "speech prepared: " + error);
				} catch (Throwable e) {
					Log.e(TAG, "speech prepare", e);
				}
				ImageOptions.speechInitStatus = status;
			}
		}, "speech-prepare").start();
	}

	/** 登录用户；还没有时向登录服务要，没有人登录时为 null */
	public UserInfoBase getUserInfo() {
		if (userInfo == null) {
			userInfo = SignIn.getUser();
		}
		return userInfo;
	}

	public void setUserInfo(UserInfoBase userInfo) {
		this.userInfo = userInfo;
	}

	/** 用户的服务列表，不为 null */
	public List<ServiceDetail> getServiceDetails() {
		return services;
	}

	/** 同 getServiceDetails */
	public List<ServiceDetail> getServices() {
		return services;
	}

	/** 同 getServiceDetails */
	public List<ServiceDetail> getServiceList() {
		return services;
	}

	public void setServiceDetails(List<ServiceDetail> services) {
		this.services = services == null ? new ArrayList<ServiceDetail>() : services;
		save(KEY_SERVICE_LIST, new ArrayList<ServiceDetail>(this.services));
		int index = this.services.indexOf(currentService);
		if (index != -1) {
			setServiceDetail(this.services.get(index));
		}
	}

	/** 当前服务，没有时为 null */
	public ServiceDetail getServiceDetail() {
		return currentService;
	}

	/** 同 getServiceDetail */
	public ServiceDetail getCurrentService() {
		return currentService;
	}

	public void setServiceDetail(ServiceDetail serviceDetail) {
		currentService = serviceDetail;
		save(KEY_SERVICE, serviceDetail);
	}

	/** 当前学校，没有时为 null */
	public SchoolDetail getSchoolDetail() {
		return school;
	}

	public void setCurrentSchool(SchoolDetail schoolDetail) {
		school = schoolDetail;
		save(KEY_SCHOOL, schoolDetail);
	}

	/** 用户的班级，不为 null */
	public List<Clazz> getClasses() {
		return classes;
	}

	public void setClasses(List<Clazz> classes) {
		this.classes = classes == null ? new ArrayList<Clazz>() : classes;
		save(KEY_CLASS_LIST, new ArrayList<Clazz>(this.classes));
	}

	/** 当前班级，没有时为 null */
	public Clazz getClazz() {
		return currentClazz;
	}

	/** 同 getClazz */
	public Clazz getCurrentClazz() {
		return currentClazz;
	}

	public void setCurrentClazz(Clazz clazz) {
		currentClazz = clazz;
		save(KEY_CLASS, clazz);
	}

	private static void save(String key, Serializable value) {
		PreferenceHelper.getInstance().put(key, value);
	}
}
