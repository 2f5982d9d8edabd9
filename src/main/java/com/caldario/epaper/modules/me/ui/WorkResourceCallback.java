/*
 * Last step of opening a downloaded work: the parsed module list comes in, MyWorkFragment picks
 * the content's module and that module's resource index, and openWork gets them with the ids and
 * download record carried from the earlier steps.
 */
package com.caldario.epaper.modules.me.ui;

import com.caldario.epaper.StringResourceIds;
import com.caldario.epaper.modules.epaper.bean.Module;
import com.caldario.epaper.modules.me.bean.WorkContents;
import com.caldario.epaper.util.download.DownloadInfo;
import com.caldario.mobilelib.callback.BaseCallBack;

import java.util.List;

/**
 * Takes the modules of a package's resource file, finds the content's module and resource, and
 * opens the work with them.
 */
class WorkResourceCallback extends BaseCallBack {
    final MyWorkFragment fragment;
    final WorkContents contents;
    final String workId;
    final DownloadInfo downloadInfo;
    /**
     * The resource file path, passed on unchanged to openWork.
     */
    final String filePath;

    WorkResourceCallback(MyWorkFragment fragment, WorkContents contents, String workId, DownloadInfo downloadInfo, String filePath) {
        this.fragment = fragment;
        this.contents = contents;
        this.workId = workId;
        this.downloadInfo = downloadInfo;
        this.filePath = filePath;
    }

    @Override
    public void success(Object result) {
        // The module found first is passed to findResourceIndex, so the index is taken within it.
        Module module = fragment.findModuleById((List<Module>) result, contents);
        fragment.openWork(workId, contents, downloadInfo, module, fragment.findResourceIndex(module, contents), filePath);
    }

    @Override
    public void failed(Object error) {
        fragment.showToast(StringResourceIds.file_no_exist);
    }

    @Override
    public void failed(int errorCode, Object error) {
        failed(error);
    }
}
