package com.caldario.epaper.util.download;

import com.caldario.epaper.event.DownloadEvent;
import com.caldario.epaper.modules.ApiTestServer;
import com.caldario.epaper.util.BitmapUtils;
import com.caldario.epaper.util.DownloadOpener;
import com.caldario.eventbus.EventBusHolder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

	public final List<Integer> statuses = new ArrayList<Integer>();

	public void onEventMainThread(DownloadEvent event) {
		statuses.add(event.getDownloadInfo().getStatus());
	}

	@After
	public void unregister() {
		EventBusHolder.getMain().unregister(this);
	}

	/** A package is fetched and unpacked, its status stored and every change posted; a missing file fails. */
	@Test
	public void downloadStoresStatusAndPostsEvents() throws Exception {
		File zip = new File(ApiTestServer.DATA, "files/pkg.zip");
		zip.getParentFile().mkdirs();
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			out.putNextEntry(new ZipEntry("main.json"));
			out.write("{}".getBytes());
		}
		DownloadManager.getInstance().addListener(this);
		DownloadInfo info = new DownloadInfo();
		info.setPackageId("p9");
		info.setcId("c9");
		info.setType(1);
		info.setUrl(ApiTestServer.SERVER.getBaseUrl() + "files/pkg.zip");
		DownloadManager.getInstance().addTask(info);
		ApiTestServer.await(() -> statuses.size() == 3);

		assertEquals(Arrays.asList(DownloadManager.STATUS_WAITING, DownloadManager.STATUS_DOWNLOADING,
				DownloadManager.STATUS_FINISHED), statuses);
		assertEquals(DownloadManager.STATUS_FINISHED, DownloadInfoStore.getAll().get(0).getStatus());
		assertTrue(DownloadInfoStore.getDownloads().isEmpty());
		assertTrue(new File(BitmapUtils.getWorkPath("p9", "c9"), "main.json").exists());
		DownloadInfo again = new DownloadInfo();
		again.setUrl(info.getUrl());
		assertTrue(DownloadOpener.isDownloaded(again));

		statuses.clear();
		info.setUrl(ApiTestServer.SERVER.getBaseUrl() + "files/none.zip");
		info.setFileName(null);
		DownloadManager.getInstance().addTask(info);
		ApiTestServer.await(() -> statuses.size() == 3);
		assertEquals(DownloadManager.STATUS_FAILED, (int) statuses.get(2));
		assertEquals(DownloadManager.STATUS_FAILED, DownloadInfoStore.find(info.getUrl()).getStatus());
	}
}
