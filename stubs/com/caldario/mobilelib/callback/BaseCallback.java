package com.caldario.mobilelib.callback;

/**
 * Stand-in for the maker's shared library (mobilelib): another name of {@link BaseCallBack}.
 */
public abstract class BaseCallback extends BaseCallBack {
}
