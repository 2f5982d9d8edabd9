/*
 * Second step of opening a downloaded work: MyWorkFragment reads main.json, and this callback
 * builds the resource file path from it and hands it to loadWorkResource with the package's
 * resource directory.
 */
package com.caldario.epaper.modules.me.ui;

import com.caldario.epaper.StringResourceIds;
import com.caldario.epaper.modules.me.bean.WorkContents;
import com.caldario.epaper.util.BitmapUtils;
import com.caldario.epaper.util.download.DownloadInfo;
import com.caldario.mobilelib.bean.Main;
import com.caldario.mobilelib.callback.BaseCallBack;

import java.io.File;

/**
 * Takes a package's main.json and reads the resource file it names, which lies in the package
 * directory under the resource directory.
 */
class WorkMainCallback extends BaseCallBack {
    final MyWorkFragment fragment;
    final String workId;
    final WorkContents contents;
    final DownloadInfo downloadInfo;

    WorkMainCallback(MyWorkFragment fragment, String workId, WorkContents contents, DownloadInfo downloadInfo) {
        this.fragment = fragment;
        this.workId = workId;
        this.contents = contents;
        this.downloadInfo = downloadInfo;
    }

    @Override
    public void success(Object result) {
        Main main = (Main) result;
        // Package id, then content id: package 12 and content 3 give 12/3, and a resource path
        // res.json then gives 12/3/res.json with a / separator.
        String packageDir = contents.getPackageId() + File.separator + contents.getcId();
        fragment.loadWorkResource(workId, contents, downloadInfo, packageDir + File.separator + main.getResourcePath(),
                BitmapUtils.getResourcePath(packageDir));
    }

    @Override
    public void failed(Object error) {
        fragment.showToast(StringResourceIds.file_no_exist);
    }

    /**
     * The error code is dropped, so both failures show the same missing-file toast.
     */
    @Override
    public void failed(int errorCode, Object error) {
        failed(error);
    }
}
