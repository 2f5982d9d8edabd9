package com.caldario.libs.utils.volley;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the maker's shared library (libs): who makes a request (the signed-in user's id
 * and the app's package name), sent with every request as the {@code userid} and
 * {@code clientid} parameters.
 */
public class VerifyInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private final long userId;

	private final String clientId;

	public VerifyInfo(long userId, String clientId) {
		this.userId = userId;
		this.clientId = clientId;
	}

	Map<String, String> toParams() {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("userid", String.valueOf(userId));
		params.put("clientid", clientId);
		return params;
	}
}
