package com.caldario.epaper.modules.epaper.dao;

import android.os.Handler;
import android.os.Looper;

import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.epaper.bean.BasePaging;
import com.caldario.epaper.modules.epaper.bean.EpaperInfo;
import com.caldario.epaper.modules.epaper.bean.Module;
import com.caldario.epaper.modules.me.bean.MyWork;
import com.caldario.epaper.modules.me.dao.ApiListener;
import com.caldario.epaper.modules.me.dao.MeAction;
import com.caldario.epaper.modules.scan.bean.EpaperQRInfo;
import com.caldario.epaper.util.BitmapUtils;
import com.caldario.libs.utils.volley.HttpRequest;
import com.caldario.mobilelib.bean.Main;
import com.caldario.mobilelib.bean.UserInfoBase;
import com.caldario.mobilelib.callback.BaseCallBack;
import com.caldario.mobilelib.utils.ThreadPoolManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

import static com.caldario.epaper.modules.me.dao.ApiListener.listOf;
import static com.caldario.epaper.modules.me.dao.ApiListener.params;

/**
 * Server calls for books and works, and reads of JSON files in downloaded packages. Server
 * answers go through ApiListener. Files are read on the thread pool and the result comes on the
 * main thread; a missing, empty or unparsable file comes to failed(Object) as the exception.
 * Relative paths are under BitmapUtils.getResourceDir.
 */
public class EpaperApi {

	private static EpaperApi instance;

	private final Handler handler = new Handler(Looper.getMainLooper());

	public static synchronized EpaperApi getInstance() {
		if (instance == null) {
			instance = new EpaperApi();
		}
		return instance;
	}

	private static Type pageOf(Class<?> type) {
		return TypeToken.getParameterized(BasePaging.class, type).getType();
	}

	/** The school's newspapers under a service, as a BasePaging of EpaperInfo; pages start at 1. */
	public void getEpaperList(int schoolId, long serviceType, int pageIndex, int pageSize, BaseCallBack callback) {
		HttpRequest.get(MeAction.ACTION_GET_EPAPER_LIST, params("schoolId", schoolId, "serviceType", serviceType,
				"pageIndex", pageIndex, "pageSize", pageSize), new ApiListener(pageOf(EpaperInfo.class), callback));
	}

	/** The books a service includes, as a BasePaging of EpaperInfo. */
	public void getServiceBooks(int serviceId, int serviceType, int pageIndex, int pageSize, BaseCallBack callback) {
		HttpRequest.get(MeAction.ACTION_GET_SERVICE_BOOKS, params("serviceId", serviceId, "serviceType", serviceType,
				"pageIndex", pageIndex, "pageSize", pageSize), new ApiListener(pageOf(EpaperInfo.class), callback));
	}

	/** The signed-in user's works, as a BasePaging of MyWork; with nobody signed in, a 401. */
	public void loadPage(EApplication app, int pageIndex, int pageSize, BaseCallBack callback) {
		UserInfoBase user = app.getUserInfo();
		HttpRequest.get(MeAction.ACTION_GET_WORK_PAGE, params("userId", user == null ? 0 : user.getUserId(),
				"pageIndex", pageIndex, "pageSize", pageSize), new ApiListener(pageOf(MyWork.class), callback));
	}

	/** Where to download a work's package (catalogue cId of packageId), as an EpaperQRInfo. */
	public void loadAnswers(String cId, String packageId, BaseCallBack callback) {
		HttpRequest.get(MeAction.ACTION_GET_WORK_ANSWERS, params("cId", cId, "packageId", packageId),
				new ApiListener(EpaperQRInfo.class, callback));
	}

	public void loadJson(String path, Type type, BaseCallBack callback) {
		read(path, false, type, callback);
	}

	/** Same as loadJson; url may start with file://. */
	public void getLocalData(String url, Type type, BaseCallBack callback) {
		read(url, false, type, callback);
	}

	/** The main.json of package directory workDir, parsed as type. */
	public void loadMain(String workDir, Class<?> type, BaseCallBack callback) {
		read(workDir, false, type, callback);
	}

	/** The modules of package directory workDir (the file its main.json names), a List of Module. */
	public void loadModule(String workDir, BaseCallBack callback) {
		read(workDir, true, listOf(Module.class), callback);
	}

	/**
	 * Reads path on the pool: its main.json when path is a directory and, with viaMain, the file
	 * that main.json names in resourcePath. The result is handed over on the main thread.
	 */
	private void read(final String path, final boolean viaMain, final Type type, final BaseCallBack callback) {
		ThreadPoolManager.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				Object result;
				try {
					File file = new File(BitmapUtils.getResourcePath(path.replaceFirst("^file://", "")));
					if (file.isDirectory()) {
						file = new File(file, "main.json");
					}
					if (viaMain) {
						file = new File(file.getParentFile(), ((Main) parse(file, Main.class)).getResourcePath());
					}
					result = parse(file, type);
				} catch (Exception e) {
					result = e;
				}
				final Object answer = result;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (answer instanceof Exception) {
							callback.failed(answer);
						} else {
							callback.success(answer);
						}
					}
				});
			}
		}, 10);
	}

	private static Object parse(File file, Type type) throws Exception {
		try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
			Object result = new Gson().fromJson(reader, type);
			if (result == null) {
				throw new EOFException(file.getPath());
			}
			return result;
		}
	}
}
