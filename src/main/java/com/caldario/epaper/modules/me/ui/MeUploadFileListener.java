package com.caldario.epaper.modules.me.ui;

import com.caldario.libs.utils.volley.AsyncUploadLargeFileManager;

/**
 * When an upload ends, MeFragment checks again whether any submission is still waiting.
 */
class MeUploadFileListener implements AsyncUploadLargeFileManager.UploadFileListener {
	final MeFragment fragment;

	MeUploadFileListener(MeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onProgress(String filePath, int percent) {
	}

	@Override
	public void onFinish(String filePath, boolean success, String response) {
		fragment.refreshSubmitStatus();
	}
}
