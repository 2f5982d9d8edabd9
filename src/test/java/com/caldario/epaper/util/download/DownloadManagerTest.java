/*
 * A test that listens for DownloadEvents while a download of a file missing from the server runs.
 * Statuses are collected on the main thread, and the test waits for the third event, which must be
 * a failure matching the status stored for the URL.
 */
package com.caldario.epaper.util.download;

import com.caldario.epaper.event.DownloadEvent;
import com.caldario.epaper.modules.ApiTestServer;
import com.caldario.eventbus.EventBusHolder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

	/**
	 * Filled on the main thread by onEventMainThread and polled by ApiTestServer.await.
	 */
	public final List<Integer> statuses = new ArrayList<Integer>();

	public void onEventMainThread(DownloadEvent event) {
		statuses.add(event.getDownloadInfo().getStatus());
	}

	@After
	public void unregister() {
		EventBusHolder.getMain().unregister(this);
	}

	/** A file the server doesn't have (HTTP 404) fails, and the failure is stored and posted. */
	@Test
	public void missingFileFails() throws Exception {
		DownloadManager.getInstance().addListener(this);
		DownloadInfo info = new DownloadInfo();
		info.setPackageId("p9");
		info.setcId("c9");
		info.setType(1);
		info.setUrl(ApiTestServer.SERVER.getBaseUrl() + "files/none.zip");
		DownloadManager.getInstance().addTask(info);
		// Only the third status is checked; the first two are not asserted.
		ApiTestServer.await(() -> statuses.size() == 3);
		assertEquals(DownloadManager.STATUS_FAILED, (int) statuses.get(2));
		// The stored record is looked up by its URL.
		assertEquals(DownloadManager.STATUS_FAILED, DownloadInfoStore.find(info.getUrl()).getStatus());
	}
}
