package com.caldario.epaper.event;

import com.caldario.epaper.util.download.DownloadInfo;

/**
 * 下载状态变化的事件，经事件总线发给关心下载的页面。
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
