package com.caldario.epaper.modules;

import android.os.Looper;

import com.android.volley.RequestQueue;
import com.caldario.apiserver.ApiServer;
import com.caldario.epaper.util.AppConfig;
import com.caldario.epaper.util.download.DownloadManager;
import com.caldario.eventbus.EventBusHolder;
import com.caldario.libs.utils.volley.HttpRequest;
import com.caldario.mobilelib.callback.BaseCallBack;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The API server stand-in for tests: one per test run, where AppConfig points (the pom reserves a
 * free port for it), serving a temporary data folder that each test fills with {@link #write}.
 */
public final class ApiTestServer {

	public static final File DATA;
	public static final ApiServer SERVER;

	static {
		try {
			DATA = Files.createTempDirectory("api-data").toFile();
			SERVER = new ApiServer(DATA).start(URI.create(AppConfig.getBaseUrl()).getPort());
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private ApiTestServer() {
	}

	/** Writes one data file (a path under the data folder). */
	public static void write(String name, String json) throws IOException {
		File file = new File(DATA, name);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
	}

	/** Runs the main looper until done, failing after 10 s. */
	public static void await(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("no answer in time");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
	}

	/**
	 * Lets answers still on their way land inside the test: one delivered after it would run in
	 * the next test's set-up, before its application exists, and a download event left on the
	 * looper keeps the bus's main-thread poster active for good. Volley drops a request from its
	 * queue's current set only once its answer has been delivered on the main looper; a download
	 * leaves DownloadManager's queued set only after its last event is posted, and the poster
	 * stays active until it has delivered that event.
	 */
	public static void settle() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idle();
		await(() -> {
			RequestQueue queue = ReflectionHelpers.getStaticField(HttpRequest.class, "queue");
			if (queue != null) {
				Set<?> current = ReflectionHelpers.getField(queue, "mCurrentRequests");
				synchronized (current) {
					if (!current.isEmpty()) {
						return false;
					}
				}
			}
			DownloadManager downloads = ReflectionHelpers.getStaticField(DownloadManager.class, "instance");
			if (downloads != null && !ReflectionHelpers.<Set<?>>getField(downloads, "queued").isEmpty()) {
				return false;
			}
			Object poster = ReflectionHelpers.getField(EventBusHolder.getMain(), "mainThreadPoster");
			synchronized (poster) {
				return !ReflectionHelpers.<Boolean>getField(poster, "handlerActive");
			}
		});
	}

	/** Records how a call was answered. */
	public static class Answer extends BaseCallBack {
		public Object data;
		public Object error;
		public int errorCode;
		public boolean done;

		@Override
		public void success(Object data) {
			this.data = data;
			done = true;
		}

		@Override
		public void failed(Object error) {
			this.error = error;
			done = true;
		}

		@Override
		public void failed(int errorCode, Object error) {
			this.errorCode = errorCode;
			this.error = error;
			done = true;
		}

		/** Waits for the answer. */
		public Answer get() throws InterruptedException {
			await(() -> done);
			return this;
		}
	}
}
