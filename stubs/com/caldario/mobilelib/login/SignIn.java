package com.caldario.mobilelib.login;

import com.caldario.mobilelib.bean.UserInfoBase;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Stand-in for the maker's sign-in service (no login screen is in this app): hands the app its
 * signed-in user from a setting. The system properties {@code epaper.user.id},
 * {@code epaper.user.name} and {@code epaper.user.avatar} give it directly; otherwise
 * {@code epaper.user.file} names a properties file with the keys {@code id}, {@code name} and
 * {@code avatar} (UTF-8). Without an id nobody is signed in and {@link #getUser()} returns null.
 */
public final class SignIn {

	public static UserInfoBase getUser() {
		Properties props = new Properties();
		String file = System.getProperty("epaper.user.file");
		if (file != null) {
			try (InputStream in = new FileInputStream(file)) {
				props.load(new InputStreamReader(in, StandardCharsets.UTF_8));
			} catch (IOException e) {
				return null;
			}
		}
		String id = System.getProperty("epaper.user.id", props.getProperty("id"));
		if (id == null || id.trim().isEmpty()) {
			return null;
		}
		UserInfoBase user = new UserInfoBase();
		user.setUserId(Long.parseLong(id.trim()));
		user.setRealName(System.getProperty("epaper.user.name", props.getProperty("name")));
		user.setAvatar(System.getProperty("epaper.user.avatar", props.getProperty("avatar")));
		return user;
	}
}
