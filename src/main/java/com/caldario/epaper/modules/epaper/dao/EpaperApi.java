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
 * 书报与作业的接口，以及读取已下载资源包里的 JSON 文件。
 * 接口答复见 ApiListener；文件在后台读，结果（或读不到、解析不了的错误，经 failed(Object)）在主线程给出。
 * 相对路径都在资源目录（BitmapUtils.getResourceDir）之下。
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

	/** 学校在某服务下的报纸，第 pageIndex 页（从 1 起）：BasePaging&lt;EpaperInfo&gt; */
	public void getEpaperList(int schoolId, long serviceType, int pageIndex, int pageSize, BaseCallBack callback) {
		HttpRequest.get(MeAction.ACTION_GET_EPAPER_LIST, params("schoolId", schoolId, "serviceType", serviceType,
				"pageIndex", pageIndex, "pageSize", pageSize), new ApiListener(pageOf(EpaperInfo.class), callback));
	}

	/** 服务包含的书报，第 pageIndex 页：BasePaging&lt;EpaperInfo&gt; */
	public void getServiceBooks(int serviceId, int serviceType, int pageIndex, int pageSize, BaseCallBack callback) {
		HttpRequest.get(MeAction.ACTION_GET_SERVICE_BOOKS, params("serviceId", serviceId, "serviceType", serviceType,
				"pageIndex", pageIndex, "pageSize", pageSize), new ApiListener(pageOf(EpaperInfo.class), callback));
	}

	/** app 中登录用户的作业，第 pageIndex 页：BasePaging&lt;MyWork&gt;；没有登录用户时服务器答 401 */
	public void loadPage(EApplication app, int pageIndex, int pageSize, BaseCallBack callback) {
		UserInfoBase user = app.getUserInfo();
		HttpRequest.get(MeAction.ACTION_GET_WORK_PAGE, params("userId", user == null ? 0 : user.getUserId(),
				"pageIndex", pageIndex, "pageSize", pageSize), new ApiListener(pageOf(MyWork.class), callback));
	}

	/** 作业资源包（目录 cId、资源包 packageId）的下载信息：EpaperQRInfo */
	public void loadAnswers(String cId, String packageId, BaseCallBack callback) {
		HttpRequest.get(MeAction.ACTION_GET_WORK_ANSWERS, params("cId", cId, "packageId", packageId),
				new ApiListener(EpaperQRInfo.class, callback));
	}

	/** 文件 path 按 type 解析的内容 */
	public void loadJson(String path, Type type, BaseCallBack callback) {
		read(path, false, type, callback);
	}

	/** 同 loadJson，url 可带 file:// */
	public void getLocalData(String url, Type type, BaseCallBack callback) {
		read(url, false, type, callback);
	}

	/** 资源包目录 workDir 中 main.json 的内容，解析为 type */
	public void loadMain(String workDir, Class<?> type, BaseCallBack callback) {
		read(workDir, false, type, callback);
	}

	/** 资源包目录 workDir 的模块：main.json 所指资源文件的内容，List&lt;Module&gt; */
	public void loadModule(String workDir, BaseCallBack callback) {
		read(workDir, true, listOf(Module.class), callback);
	}

	/**
	 * 在后台读 path（是目录时读其中的 main.json；viaMain 时再读它 resourcePath 所指的文件），
	 * 在主线程交出结果。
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
