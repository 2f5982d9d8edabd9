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
 * Hands an answer {"errorCode":0,"msg":"","data":...} to the callback on the main thread:
 * errorCode 0 gives success(data parsed as type), any other failed(errorCode, msg). A network
 * error (401 is an AuthFailureError) or an answer that does not parse gives failed(error).
 */
public class ApiListener implements HttpRequest.ResponseListener {

	private final Type type;
	private final BaseCallBack callback;

	public ApiListener(Type type, BaseCallBack callback) {
		this.type = type;
		this.callback = callback;
	}

	public static Type listOf(Class<?> type) {
		return TypeToken.getParameterized(List.class, type).getType();
	}

	/** Request parameters from key, value, key, value, ...; a null value stays null. */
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
