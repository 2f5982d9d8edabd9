/*
 * Sets up the offline engine and creates sessions. prepare looks for a version marker in the model
 * directory. If the marker is missing, it wipes the directory, joins the asset parts into
 * model.zip, unpacks it and writes the marker. It then initialises the native engine on that
 * directory and stores the directory in the static modelDir. createSession checks its arguments
 * and starts a session on a copy of the config.
 */
package cn.gardario.oraleval.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.gardario.oralEdu;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * SDK初始化类和会话创建工厂
 */
public class SdkFactory {
	
	/**
	 * 释放离线评测引擎资源
	 * 
	 * @param context
	 */
	public static void release(Context context) {
		oralEdu.release();
	}

	/**
	 * 初始化离线评测引擎，在使用SDK前，必须先调用此函数完成相应资源的初始化
	 * 
	 * @param context
	 * @param modelDir 存放模型文件的目录，为空时使用应用的外部文件目录
	 * @return SdkError
	 */
	public static SdkError prepare(Context context, String modelDir) {
		SdkError ret = SdkError.NOERROR;
		try {
			if (TextUtils.isEmpty(modelDir))
				modelDir = context.getExternalFilesDir(null).getAbsolutePath();
			File md = new File(modelDir);
			DataInputStream dataIs = null;
			int ver, len;
			try {
				// The version asset holds two big-endian ints: the model version, which names the
				// marker file ver<N>, and the number of model part assets.
				dataIs = new DataInputStream(context.getAssets().open("usc/version"));
				ver = dataIs.readInt();
				len = dataIs.readInt();
				dataIs.close();
			} catch (IOException e) {
				Log.e("OralEvalSDKFactory", "file not found", e);
				try {
					// If opening failed, dataIs is still null, and the resulting exception is
					// swallowed here.
					dataIs.close();
				} catch (Exception e1) {
				}
				return SdkError.WRONG_MODEL;
			}
			// Example: with version 3, an existing modelDir/ver3 means the model is already
			// unpacked and the copy is skipped; otherwise the whole directory is deleted and
			// rebuilt.
			if (!(new File(modelDir + "/ver" + ver)).exists()) {
				deleteRecursively(md);
				md.mkdirs();
				
				File modelFile = new File(md, "model.zip");
				
				FileOutputStream os = null;
				InputStream is = null;
				try {
					os = new FileOutputStream(modelFile);
				} catch (FileNotFoundException e) {
					Log.e("OralEvalSDKFactory", "creating model.zip", e);
					return SdkError.CANNT_WRITE_DIR;
				}
				byte[] buff = new byte[10240];
				// 模型被拆分为多个资源文件，依次拼接为 model.zip
				try {
					// Parts usc/m0 through usc/m(len-1) are appended in order to form one archive.
					for (int i = 0; i < len; i++) {
						is = context.getAssets().open("usc/m" + i);
						int count = -1;
						while ((count = is.read(buff)) != -1)
							try {
								os.write(buff, 0, count);
							} catch (IOException e) {
								Log.e("OralEvalSDKFactory", "writing model.zip", e);
								return SdkError.CANNT_WRITE_DIR;
							}
						is.close();
					}
				} catch (IOException e) {
					Log.e("OralEvalSDKFactory", "reading assets", e);
					return SdkError.WRONG_MODEL;
				} finally {
					try {
						os.close();
					} catch (Exception e) {}
					try {
						is.close();
					} catch (Exception e) {}
				}
				
				ZipFile zf = null;
				try {
					zf = new ZipFile(modelFile);
					@SuppressWarnings("unchecked")
					Enumeration<ZipEntry> entries = (Enumeration<ZipEntry>) zf.entries();
					while (entries.hasMoreElements()) {
						ZipEntry entry = entries.nextElement();
						File child = new File(md, entry.getName());

						if (entry.isDirectory()) {
							if (!child.exists())
								child.mkdirs();
						} else {
							is = zf.getInputStream(entry);
							os = new FileOutputStream(child);
							int count;
							while ((count = is.read(buff)) != -1)
								os.write(buff, 0, count);
							is.close();
							os.close();
						}
					}
				} catch (ZipException e) {
					Log.e("OralEvalSDKFactory", "extract model", e);
					return SdkError.WRONG_MODEL;
				} catch (IOException e) {
					Log.e("OralEvalSDKFactory", "extract model", e);
					return SdkError.CANNT_WRITE_DIR;
				} finally {
					if (zf != null)
						try {
							zf.close();
						} catch (Exception e) {
						}
					try {
						is.close();
					} catch (Exception e) {
					}
					try {
						os.close();
					} catch (Exception e) {
					}
				}

				(new File(modelDir + "/ver" + ver)).createNewFile();
			}
			// This is set before init, so it holds the directory even when the native init reports
			// an error.
			SdkFactory.modelDir = modelDir;
			// The native status code is translated into the SdkError returned to the caller.
			ret = oralEdu.getError(oralEdu.init(modelDir, (short) 0));
		} catch (Exception e) {
			Log.e("OralEvalSDKFactory", "preparing offline sdk", e);
			ret = SdkError.UNKNOWN;
		}
		return ret;
	}

	/**
	 * Children are removed before their directory, because File.delete fails on a non-empty
	 * directory; a path that cannot be listed gets only the final delete attempt.
	 */
	private static void deleteRecursively(File path) {
		File[] files = path.listFiles();
		if (files != null)
			for (File child : files) {
				if (child.isDirectory())
					deleteRecursively(child);
				else
					child.delete();
			}
		path.delete();
	}
	
	static String modelDir;
	
	/**
	 * 创建一个会话
	 *
	 * @param context Context对象
	 * @param cfg 参看 EvalConfig 
	 * @param callback 参看 EvalListener 
	 * @return Evaluator 会话引擎
	 * 
	 */
	public static Evaluator createSession(Context context, EvalConfig cfg, EvalListener callback) {
		if (cfg == null)
			throw new IllegalArgumentException("config can not be null");
		if (callback == null)
			throw new IllegalArgumentException("callback can not be null");
		if (context == null)
			throw new IllegalArgumentException("context can not be null");
		// An empty reference text is rejected before any session or thread is created.
		if (TextUtils.isEmpty(cfg.getText()))
			throw new IllegalArgumentException("oral text can not be null or empty");
		
		return EvalSession.create(context, new EvalConfig(cfg), callback);
	}
}
