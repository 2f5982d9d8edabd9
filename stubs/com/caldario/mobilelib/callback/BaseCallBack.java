package com.caldario.mobilelib.callback;

/**
 * Stand-in for the maker's shared library (mobilelib): the base of every result callback.
 * The DAO answers on the main thread with {@link #success(Object)} (the parsed result),
 * {@link #failed(Object)} (a network or auth failure, e.g. volley's AuthFailureError) or
 * {@link #failed(int, Object)} (a server-side error code and message).
 * BaseCallback, ApiCallback and listener.BaseCallback are this class under other names.
 */
public abstract class BaseCallBack {

	public abstract void success(Object data);

	public abstract void failed(Object data);

	public abstract void failed(int errorCode, Object data);
}
