package com.caldario.epaper.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.caldario.epaper.application.EApplication;
import com.caldario.mobilelib.bean.UserInfoBase;
import com.caldario.mobilelib.callback.BaseCallBack;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keeps serializable values by key, one file per key under the app's files/preference. Writes are
 * synchronous. Reads run in the background and answer on the main thread: success(a copy), or
 * failed(null) when nothing is stored, or failed(the exception). Each write of a key tells its
 * listeners on the main thread: success(a copy, or null when cleared).
 */
public class PreferenceHelper {

	private static final String TAG = "PreferenceHelper";

	private static PreferenceHelper instance;

	private final File dir;
	private final ExecutorService reader = Executors.newSingleThreadExecutor();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final Map<String, List<BaseCallBack>> listeners = new ConcurrentHashMap<String, List<BaseCallBack>>();

	private PreferenceHelper(Context context) {
		dir = new File(context.getFilesDir(), "preference");
	}

	/** Called once at application start. */
	public static synchronized void init(Context context) {
		instance = new PreferenceHelper(context);
	}

	public static synchronized PreferenceHelper getInstance() {
		return instance;
	}

	/** A null value clears the key. */
	public void put(String key, Serializable value) {
		byte[] data = value == null ? null : toBytes(value);
		synchronized (this) {
			File file = fileOf(key);
			if (data == null) {
				file.delete();
			} else {
				write(file, data);
			}
		}
		List<BaseCallBack> keyListeners = listeners.get(key);
		if (keyListeners != null) {
			for (BaseCallBack callback : keyListeners) {
				deliver(callback, data, true);
			}
		}
	}

	public void saveObject(String key, Serializable value) {
		put(key, value);
	}

	public void putSerializable(String key, Serializable value) {
		put(key, value);
	}

	public void readObject(final String key, final BaseCallBack callback) {
		reader.execute(new Runnable() {
			@Override
			public void run() {
				byte[] data;
				try {
					data = readBytes(key);
				} catch (IOException e) {
					post(callback, false, null, e);
					return;
				}
				deliver(callback, data, false);
			}
		});
	}

	public void getValue(String key, BaseCallBack callback) {
		readObject(key, callback);
	}

	/** Reads at once; null when nothing is stored. */
	public Object get(String key) {
		try {
			byte[] data = readBytes(key);
			return data == null ? null : toObject(data);
		} catch (Exception e) {
			Log.w(TAG, "read " + key, e);
			return null;
		}
	}

	/** Hands callback the key's current value once, as readObject does, then every later write. */
	public void addListener(String key, BaseCallBack callback) {
		List<BaseCallBack> keyListeners = listeners.get(key);
		if (keyListeners == null) {
			listeners.putIfAbsent(key, new CopyOnWriteArrayList<BaseCallBack>());
			keyListeners = listeners.get(key);
		}
		keyListeners.add(callback);
		readObject(key, callback);
	}

	public void removeListener(String key, BaseCallBack callback) {
		List<BaseCallBack> keyListeners = listeners.get(key);
		if (keyListeners != null) {
			keyListeners.remove(callback);
		}
	}

	/**
	 * The signed-in user's id; with nobody signed in, 0 (a guest) when guest is true, else an
	 * IllegalStateException.
	 */
	public long getUserId(boolean guest) {
		UserInfoBase user = EApplication.instance.getUserInfo();
		if (user != null) {
			return user.getUserId();
		}
		if (guest) {
			return 0;
		}
		throw new IllegalStateException("no user signed in");
	}

	private File fileOf(String key) {
		try {
			return new File(dir, URLEncoder.encode(key, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private synchronized byte[] readBytes(String key) throws IOException {
		File file = fileOf(key);
		return file.exists() ? Files.readAllBytes(file.toPath()) : null;
	}

	/** Written to a temporary file and renamed, so a reader never sees half a file. */
	private void write(File file, byte[] data) {
		dir.mkdirs();
		File temp = new File(dir, file.getName() + ".tmp");
		try {
			FileOutputStream out = new FileOutputStream(temp);
			try {
				out.write(data);
			} finally {
				out.close();
			}
			if (!temp.renameTo(file)) {
				throw new IOException("rename " + temp);
			}
		} catch (IOException e) {
			Log.e(TAG, "write " + file, e);
		}
	}

	/** No data is success(null) for a listener and failed(null) for a read. */
	private void deliver(BaseCallBack callback, byte[] data, boolean listener) {
		if (data == null) {
			post(callback, listener, null, null);
			return;
		}
		try {
			post(callback, true, toObject(data), null);
		} catch (Exception e) {
			post(callback, false, null, e);
		}
	}

	private void post(final BaseCallBack callback, final boolean success, final Object value,
			final Exception error) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (success) {
					callback.success(value);
				} else {
					callback.failed(error);
				}
			}
		});
	}

	private static byte[] toBytes(Serializable value) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(value);
			out.close();
			return bytes.toByteArray();
		} catch (IOException e) {
			throw new IllegalArgumentException("cannot serialize " + value.getClass().getName(), e);
		}
	}

	private static Object toObject(byte[] data) throws IOException, ClassNotFoundException {
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
		try {
			return in.readObject();
		} finally {
			in.close();
		}
	}
}
