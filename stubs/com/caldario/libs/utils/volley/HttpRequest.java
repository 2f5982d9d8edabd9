package com.caldario.libs.utils.volley;

import android.app.ActivityThread;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.android.volley.toolbox.StringRequest;
import com.caldario.mobilelib.bean.UserInfoBase;
import com.caldario.mobilelib.login.SignIn;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the maker's shared library (libs): the app's HTTP requests over volley. Each
 * request carries the verify info ({@link #getVerifyInfo()}) in its URL and hands the response
 * text (JSON) or the VolleyError (AuthFailureError for 401/403) back on the main thread.
 */
public final class HttpRequest {

	/** Told on the main thread of a request's response text or its error. */
	public interface ResponseListener {
		void onResponse(String response);

		void onError(VolleyError error);
	}

	private static RequestQueue queue;

	/** The signed-in user's id (0 when nobody is signed in) and the app's package name. */
	public static VerifyInfo getVerifyInfo() {
		UserInfoBase user = SignIn.getUser();
		return new VerifyInfo(user == null ? 0 : user.getUserId(),
				ActivityThread.currentApplication().getPackageName());
	}

	/** GET of the URL with the params (URL-encoded) in its query. */
	public static Request<String> get(String url, Map<String, String> params, ResponseListener listener) {
		Map<String, String> encoded = new LinkedHashMap<String, String>();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				encoded.put(entry.getKey(), encode(entry.getValue()));
			}
		}
		return add(new TextRequest(Request.Method.GET, HttpHelper.concatUrl(encoded, url), null, listener));
	}

	/** POST of the params as a form to the URL. */
	public static Request<String> post(String url, Map<String, String> params, ResponseListener listener) {
		return add(new TextRequest(Request.Method.POST, url, params, listener));
	}

	private static synchronized Request<String> add(TextRequest request) {
		if (queue == null) {
			queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
			queue.start();
		}
		request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1f));
		request.setShouldCache(false);
		return queue.add(request);
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static final class TextRequest extends StringRequest {
		private final Map<String, String> params;

		TextRequest(int method, String url, Map<String, String> params, final ResponseListener listener) {
			super(method, HttpHelper.concatUrl(getVerifyInfo().toParams(), url), new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					listener.onResponse(response);
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					listener.onError(error);
				}
			});
			this.params = params == null ? new HashMap<String, String>() : params;
		}

		@Override
		protected Map<String, String> getParams() {
			return params;
		}

		@Override
		protected Response<String> parseNetworkResponse(NetworkResponse response) {
			try {
				String text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
				return Response.success(text, HttpHeaderParser.parseCacheHeaders(response));
			} catch (UnsupportedEncodingException e) {
				return Response.error(new VolleyError(e));
			}
		}
	}
}
