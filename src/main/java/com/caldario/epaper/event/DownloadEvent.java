package com.caldario.epaper.event;

import com.caldario.epaper.util.download.DownloadInfo;

/**
 * DownloadManager posts one on EventBusHolder.getMain() whenever a download changes. The info is a
 * copy taken at that moment.
 */
public class DownloadEvent {
	private final DownloadInfo downloadInfo;

	public DownloadEvent(DownloadInfo downloadInfo) {
		this.downloadInfo = downloadInfo;
	}

	public DownloadInfo getDownloadInfo() {
		return downloadInfo;
	}
}
