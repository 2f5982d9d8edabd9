package com.caldario.mobilelib.listener;

import com.caldario.mobilelib.callback.BaseCallBack;

/**
 * Stand-in for the maker's shared library (mobilelib): another name of {@link BaseCallBack}.
 */
public abstract class BaseCallback extends BaseCallBack {
}
