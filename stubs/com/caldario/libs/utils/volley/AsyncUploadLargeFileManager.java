package com.caldario.libs.utils.volley;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the maker's shared library (libs): the background file uploads, which tell the
 * registered listeners on the main thread of their progress and end. Nothing in this app uploads;
 * MeFragment only registers its listener.
 */
public class AsyncUploadLargeFileManager {

	/** Told on the main thread of an upload's progress (0 to 100) and of its end. */
	public interface UploadFileListener {
		void onProgress(String filePath, int percent);

		void onFinish(String filePath, boolean success, String response);
	}

	private static final AsyncUploadLargeFileManager INSTANCE = new AsyncUploadLargeFileManager();

	private final List<UploadFileListener> listeners = new CopyOnWriteArrayList<UploadFileListener>();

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
}
