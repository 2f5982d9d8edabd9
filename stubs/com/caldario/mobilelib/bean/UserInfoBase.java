package com.caldario.mobilelib.bean;

import java.io.Serializable;

/**
 * Stand-in for the maker's shared library (mobilelib): the signed-in user as the sign-in
 * service hands it over (see {@link com.caldario.mobilelib.login.SignIn}).
 */
public class UserInfoBase implements Serializable {

	private static final long serialVersionUID = 1L;

	private long userId;

	private String realName;

	private String avatar;

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
}
