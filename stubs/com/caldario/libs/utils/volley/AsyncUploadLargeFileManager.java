package com.caldario.libs.utils.volley;

import android.os.Handler;
import android.os.Looper;

import com.caldario.mobilelib.utils.ThreadPoolManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the maker's shared library (libs): uploads files in the background, streamed as
 * the body of a POST (the file name in the {@code filename} parameter, the verify info in the
 * URL), and tells the registered listeners on the main thread of the progress and the end.
 */
public class AsyncUploadLargeFileManager {

	/** Told on the main thread of an upload's progress (0 to 100) and of its end. */
	public interface UploadFileListener {
		void onProgress(String filePath, int percent);

		void onFinish(String filePath, boolean success, String response);
	}

	private static final AsyncUploadLargeFileManager INSTANCE = new AsyncUploadLargeFileManager();

	private final List<UploadFileListener> listeners = new CopyOnWriteArrayList<UploadFileListener>();

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static AsyncUploadLargeFileManager getInstance() {
		return INSTANCE;
	}

	public void registerListener(UploadFileListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unRegisterListener(UploadFileListener listener) {
		listeners.remove(listener);
	}

	/** Uploads the file to the URL off the main thread. */
	public void upload(final String url, final String filePath) {
		ThreadPoolManager.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				String response = null;
				boolean success = false;
				try {
					response = send(url, filePath);
					success = true;
				} catch (IOException e) {
					response = e.getMessage();
				}
				final boolean ok = success;
				final String body = response;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						for (UploadFileListener listener : listeners) {
							listener.onFinish(filePath, ok, body);
						}
					}
				});
			}
		}, 5);
	}

	private String send(String url, final String filePath) throws IOException {
		File file = new File(filePath);
		String target = HttpHelper.concatUrl(HttpRequest.getVerifyInfo().toParams(), url)
				+ "&filename=" + URLEncoder.encode(file.getName(), "UTF-8");
		HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
		try {
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/octet-stream");
			conn.setFixedLengthStreamingMode(file.length());
			long total = file.length();
			long sent = 0;
			int lastPercent = -1;
			byte[] buffer = new byte[64 * 1024];
			try (InputStream in = new FileInputStream(file); OutputStream out = conn.getOutputStream()) {
				int n;
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
					sent += n;
					final int percent = total == 0 ? 100 : (int) (sent * 100 / total);
					if (percent != lastPercent) {
						lastPercent = percent;
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								for (UploadFileListener listener : listeners) {
									listener.onProgress(filePath, percent);
								}
							}
						});
					}
				}
			}
			int code = conn.getResponseCode();
			InputStream body = code < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			if (body != null) {
				try (InputStream in = body) {
					int n;
					while ((n = in.read(buffer)) > 0) {
						text.write(buffer, 0, n);
					}
				}
			}
			if (code >= 400) {
				throw new IOException("HTTP " + code + ": " + text.toString("UTF-8"));
			}
			return text.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
