package com.caldario.epaper.ui;

import android.text.TextUtils;

import com.caldario.epaper.modules.me.bean.Clazz;
import com.caldario.epaper.modules.me.ui.MeFragment;
import com.caldario.mobilelib.callback.BaseCallBack;

import java.util.List;

/**
 * Keeps the user's classes in the application. The current class stays when a class of its name
 * is still in the list, else it becomes the first class (none for an empty list); the me tab
 * shows it beside the school. On failure everything stays as it was.
 */
class ClassListCallback extends BaseCallBack {

    final MainActivity activity;

    ClassListCallback(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void success(Object result) {
        List<Clazz> classes = (List<Clazz>) result;
        activity.app.setClasses(classes);
        classes = activity.app.getClasses();
        Clazz current = classes.isEmpty() ? null : classes.get(0);
        Clazz old = activity.app.getClazz();
        for (Clazz clazz : classes) {
            if (old != null && TextUtils.equals(old.getClassName(), clazz.getClassName())) {
                current = clazz;
            }
        }
        activity.app.setCurrentClazz(current);
        ((MeFragment) activity.fragments.get(2)).refreshSchoolName(1);
    }

    @Override
    public void failed(Object error) {
    }

    @Override
    public void failed(int errorCode, Object error) {
    }
}
