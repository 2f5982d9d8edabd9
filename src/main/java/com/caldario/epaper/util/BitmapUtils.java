package com.caldario.epaper.util;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.caldario.epaper.application.EApplication;

import java.io.File;

/**
 * The app's directories under its files directory, and the bookcase's cover transform.
 * resource holds downloaded packages by package id, then class id; work holds submitted answer
 * packages, one directory each with main.json (the answers) and media (the recordings); answer
 * holds the answers kept on this device.
 */
public final class BitmapUtils {

	private static final int TRANSFORM_WIDTH = 120;

	private static String dir(String name) {
		File dir = new File(EApplication.instance.getFilesDir(), name);
		dir.mkdirs();
		return dir.getAbsolutePath();
	}

	public static String getResourceDir() {
		return dir("resource");
	}

	public static String getWorkRootDir() {
		return dir("work");
	}

	public static String getAnswerDir() {
		return dir("answer");
	}

	/** Where a resource package is unzipped. */
	public static String getWorkPath(String packageId, String cId) {
		return getResourceDir() + File.separator + packageId + File.separator + cId;
	}

	/** Where an answer package is unzipped. */
	public static String getWorkDir(String workDir) {
		return getWorkRootDir() + File.separator + workDir;
	}

	/** The answer package's main.json. */
	public static String getResourceFile(String workDir) {
		return getWorkDir(workDir) + File.separator + "main.json";
	}

	/** A relative name is taken under the resource directory; an absolute path stays as it is. */
	public static String getResourcePath(String resourceFile) {
		if (resourceFile != null && new File(resourceFile).isAbsolute()) {
			return resourceFile;
		}
		return getResourceDir() + File.separator + resourceFile;
	}

	/** A relative (or empty) name is taken under the answer directory; the directory is created. */
	public static String getAudioDir(String audioDir) {
		File dir = TextUtils.isEmpty(audioDir) ? new File(getAnswerDir())
				: new File(audioDir).isAbsolute() ? new File(audioDir)
						: new File(getAnswerDir(), audioDir);
		dir.mkdirs();
		return dir.getAbsolutePath();
	}

	/**
	 * The address to play a resource from: network and file:// addresses stay as they are, a
	 * file becomes a file:// address; null for an empty name or a missing file.
	 */
	public static String getFileUrl(String resourceFile) {
		if (TextUtils.isEmpty(resourceFile)) {
			return null;
		}
		if (resourceFile.startsWith("http://") || resourceFile.startsWith("https://")
				|| resourceFile.startsWith("file://")) {
			return resourceFile;
		}
		File file = new File(getResourcePath(resourceFile));
		return file.exists() ? "file://" + file.getAbsolutePath() : null;
	}

	/**
	 * Scales the cover down to 120 pixels wide (a narrower one is returned as it is), so that the
	 * blur that follows is fast and soft.
	 */
	public static Bitmap transform(Bitmap source) {
		if (source == null || source.getWidth() <= TRANSFORM_WIDTH) {
			return source;
		}
		int height = Math.max(1, source.getHeight() * TRANSFORM_WIDTH / source.getWidth());
		return Bitmap.createScaledBitmap(source, TRANSFORM_WIDTH, height, true);
	}
}
