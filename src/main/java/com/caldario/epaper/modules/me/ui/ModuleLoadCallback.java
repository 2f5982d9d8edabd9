package com.caldario.epaper.modules.me.ui;

import com.caldario.mobilelib.callback.BaseCallBack;

/**
 * Answers the read of a work's module file that openWork starts before it opens anything. Nothing
 * on the tab waits for it, so neither the modules nor a missing file change what is shown.
 */
class ModuleLoadCallback extends BaseCallBack {
    ModuleLoadCallback(MyWorkFragment fragment) {
    }

    @Override
    public void success(Object result) {
    }

    @Override
    public void failed(Object error) {
    }

    @Override
    public void failed(int errorCode, Object error) {
    }
}
