package com.caldario.epaper.util;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.caldario.epaper.application.EApplication;

import java.io.File;

/**
 * 应用在自己文件目录下的各个目录，以及书架封面的图片变换。
 * resource：下载的资源包，按资源包 id 和目录 id 分层；work：提交过的作答包，每包一个目录，
 * 其中 main.json 为作答记录、media 为录音；answer：本机保存的作答。
 */
public final class BitmapUtils {

	/** 封面缩小后的宽度 */
	private static final int TRANSFORM_WIDTH = 120;

	private BitmapUtils() {
	}

	private static String dir(String name) {
		File dir = new File(EApplication.instance.getFilesDir(), name);
		dir.mkdirs();
		return dir.getAbsolutePath();
	}

	/** 资源包的根目录 */
	public static String getResourceDir() {
		return dir("resource");
	}

	/** 作答包的根目录 */
	public static String getWorkRootDir() {
		return dir("work");
	}

	/** 本机作答的根目录 */
	public static String getAnswerDir() {
		return dir("answer");
	}

	/** 某个资源包（资源包 id、目录 id）解压后的目录 */
	public static String getWorkPath(String packageId, String cId) {
		return getResourceDir() + File.separator + packageId + File.separator + cId;
	}

	/** 某个作答包解压后的目录 */
	public static String getWorkDir(String workDir) {
		return getWorkRootDir() + File.separator + workDir;
	}

	/** 某个作答包的作答记录文件 */
	public static String getResourceFile(String workDir) {
		return getWorkDir(workDir) + File.separator + "main.json";
	}

	/** 资源文件的完整路径；已是完整路径的原样返回 */
	public static String getResourcePath(String resourceFile) {
		if (resourceFile != null && new File(resourceFile).isAbsolute()) {
			return resourceFile;
		}
		return getResourceDir() + File.separator + resourceFile;
	}

	/** 录音存放的目录（在本机作答目录下，不存在时建立） */
	public static String getAudioDir(String audioDir) {
		File dir = TextUtils.isEmpty(audioDir) ? new File(getAnswerDir())
				: new File(audioDir).isAbsolute() ? new File(audioDir)
						: new File(getAnswerDir(), audioDir);
		dir.mkdirs();
		return dir.getAbsolutePath();
	}

	/**
	 * 播放资源文件用的地址：网络地址原样返回，本地文件为 file:// 地址；
	 * 文件名为空或文件不存在时返回 null。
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
	 * 书架背景用的封面：按比例缩小到宽 120 像素（已不宽于此的原样返回），
	 * 之后的模糊因此又快又柔和。
	 */
	public static Bitmap transform(Bitmap source) {
		if (source == null || source.getWidth() <= TRANSFORM_WIDTH) {
			return source;
		}
		int height = Math.max(1, source.getHeight() * TRANSFORM_WIDTH / source.getWidth());
		return Bitmap.createScaledBitmap(source, TRANSFORM_WIDTH, height, true);
	}
}
