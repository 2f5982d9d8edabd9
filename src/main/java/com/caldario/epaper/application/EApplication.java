/*
 * Keeps the signed-in user and the chosen services, school and classes for the whole app,
 * reachable through the static instance. At start it opens the preference store, restores the
 * saved selections and starts a background thread that prepares the speech engine; other code
 * polls the result in ImageOptions.speechInitStatus. Each setter changes its field and also writes
 * the value under its key, so the next restore sees it.
 */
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
 * Holds the signed-in user and the user's services, current service, school, classes and current
 * class; all but the user are kept in PreferenceHelper and come back after a restart. Prepares the
 * speech engine in the background at start.
 */
public class EApplication extends Application {

	private static final String TAG = "EApplication";

	/** This app's id on the API server. */
	public static final int APP_ID = 27;

	public static int brandId = 27;

	public static int payTypeId = 3;

	/**
	 * Set first thing in onCreate, and null until the application object has been created.
	 */
	public static EApplication instance;

	/**
	 * These keys name values saved by earlier runs, so changing one makes restore miss them.
	 */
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
		// Must run before restore, which reads through PreferenceHelper.getInstance.
		PreferenceHelper.init(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		restore();
		prepareSpeech();
	}

	@SuppressWarnings("unchecked")
	private void restore() {
		PreferenceHelper prefs = PreferenceHelper.getInstance();
		// When nothing was saved, the list keeps its empty default. A stored value that is not a
		// List fails the cast and stops start-up.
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

	/** speechInitStatus is 0 while preparing, then 1 on success or 2 on failure. */
	private void prepareSpeech() {
		ImageOptions.speechInitStatus = 0;
		final String modelDir = new File(getFilesDir(), "speech").getAbsolutePath();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Starts as failure, so a throw from the SDK still ends the wait with 2.
				int status = 2;
				try {
					SdkError error = SdkFactory.prepare(EApplication.this, modelDir);
					status = error == SdkError.NOERROR ? 1 : 2;
					Log.i(TAG, "speech prepared: " + error);
				} catch (Throwable e) {
					Log.e(TAG, "speech prepare", e);
				}
				// Written from the worker thread; readers see 0 until this line runs.
				ImageOptions.speechInitStatus = status;
			}
		}, "speech-prepare").start();
	}

	/** Asks the sign-in service on first use; null when nobody is signed in. */
	public UserInfoBase getUserInfo() {
		// A null answer is not cached, so each call asks again until someone signs in.
		if (userInfo == null) {
			userInfo = SignIn.getUser();
		}
		return userInfo;
	}

	public void setUserInfo(UserInfoBase userInfo) {
		this.userInfo = userInfo;
	}

	/** Never null. */
	public List<ServiceDetail> getServiceDetails() {
		return services;
	}

	/**
	 * Returns the same list as getServiceDetails. All three getters hand out the live list, not a
	 * copy.
	 */
	public List<ServiceDetail> getServices() {
		return services;
	}

	public List<ServiceDetail> getServiceList() {
		return services;
	}

	public void setServiceDetails(List<ServiceDetail> services) {
		this.services = services == null ? new ArrayList<ServiceDetail>() : services;
		// Saves a copy as an ArrayList, which is Serializable whatever kind of list was passed in.
		// Later edits to the live list are not saved.
		save(KEY_SERVICE_LIST, new ArrayList<ServiceDetail>(this.services));
		// The current service becomes the new list's entry for it.
		int index = this.services.indexOf(currentService);
		// When the current service is not in the new list, it stays as it was and is not cleared.
		if (index != -1) {
			setServiceDetail(this.services.get(index));
		}
	}

	public ServiceDetail getServiceDetail() {
		return currentService;
	}

	public ServiceDetail getCurrentService() {
		return currentService;
	}

	public void setServiceDetail(ServiceDetail serviceDetail) {
		currentService = serviceDetail;
		save(KEY_SERVICE, serviceDetail);
	}

	public SchoolDetail getSchoolDetail() {
		return school;
	}

	public void setCurrentSchool(SchoolDetail schoolDetail) {
		school = schoolDetail;
		save(KEY_SCHOOL, schoolDetail);
	}

	/** Never null. */
	public List<Clazz> getClasses() {
		return classes;
	}

	public void setClasses(List<Clazz> classes) {
		this.classes = classes == null ? new ArrayList<Clazz>() : classes;
		// Saved as an ArrayList copy, the same way as the services.
		save(KEY_CLASS_LIST, new ArrayList<Clazz>(this.classes));
	}

	public Clazz getClazz() {
		return currentClazz;
	}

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
