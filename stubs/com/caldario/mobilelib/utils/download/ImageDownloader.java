package com.caldario.mobilelib.utils.download;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.caldario.mobilelib.utils.BitmapCache;
import com.caldario.mobilelib.utils.thread.BaseTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * Stand-in for the maker's shared library (mobilelib): a queue of image tasks that one worker
 * thread runs in turn (their {@link BaseTask#execute()}), and the download of an image URL into
 * {@link BitmapCache}.
 */
public class ImageDownloader {

	private static final ImageDownloader INSTANCE = new ImageDownloader();

	private final LinkedBlockingDeque<BaseTask> tasks = new LinkedBlockingDeque<BaseTask>();

	private ImageDownloader() {
		Thread worker = new Thread(new Runnable() {
			@Override
			public void run() {
				while (true) {
					try {
						tasks.take().execute();
					} catch (InterruptedException e) {
						return;
					} catch (RuntimeException e) {
						e.printStackTrace();
					}
				}
			}
		}, "ImageDownloader");
		worker.setDaemon(true);
		worker.start();
	}

	public static ImageDownloader getInstance() {
		return INSTANCE;
	}

	/** Queues the task unless it is already waiting. */
	public void addTask(BaseTask task) {
		if (task != null && !tasks.contains(task)) {
			tasks.offer(task);
		}
	}

	/** Takes the task out of the queue if it has not run yet. */
	public void removeTask(Object task) {
		tasks.remove(task);
	}

	/**
	 * Fetches the image at the URL, keeps it in {@link BitmapCache} and returns it; null when the
	 * download or decoding fails. Blocks: call it off the main thread.
	 */
	public Bitmap download(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			Bitmap bitmap;
			try (InputStream in = conn.getInputStream()) {
				bitmap = BitmapFactory.decodeStream(in);
			}
			BitmapCache.put(bitmap, url);
			return bitmap;
		} catch (IOException | RuntimeException e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
