package com.caldario.epaper.modules.me.dao;

import com.android.volley.VolleyError;
import com.caldario.libs.utils.volley.HttpRequest;
import com.caldario.mobilelib.callback.BaseCallBack;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 把接口的答复 {"errorCode":0,"msg":"","data":...} 交给回调（都在主线程）：
 * errorCode 为 0 时 success(按 type 解析的 data)；否则 failed(errorCode, msg)；
 * 网络错误（401 为 AuthFailureError）和答复解析不了时 failed(错误)。
 */
public class ApiListener implements HttpRequest.ResponseListener {

	private final Type type;
	private final BaseCallBack callback;

	public ApiListener(Type type, BaseCallBack callback) {
		this.type = type;
		this.callback = callback;
	}

	/** List&lt;type&gt; 的 Gson 类型 */
	public static Type listOf(Class<?> type) {
		return TypeToken.getParameterized(List.class, type).getType();
	}

	/** 由 键, 值, 键, 值... 组成请求参数；值为 null 时传空 */
	public static Map<String, String> params(Object... keyValues) {
		Map<String, String> params = new HashMap<String, String>();
		for (int i = 0; i < keyValues.length; i += 2) {
			Object value = keyValues[i + 1];
			params.put((String) keyValues[i], value == null ? null : String.valueOf(value));
		}
		return params;
	}

	@Override
	public void onResponse(String response) {
		Object data;
		int errorCode;
		String msg;
		try {
			JsonObject answer = JsonParser.parseString(response).getAsJsonObject();
			errorCode = answer.get("errorCode").getAsInt();
			msg = answer.has("msg") ? answer.get("msg").getAsString() : "";
			data = errorCode == 0 ? new Gson().fromJson(answer.get("data"), type) : null;
		} catch (RuntimeException e) {
			callback.failed(e);
			return;
		}
		if (errorCode == 0) {
			callback.success(data);
		} else {
			callback.failed(errorCode, msg);
		}
	}

	@Override
	public void onError(VolleyError error) {
		callback.failed(error);
	}
}
