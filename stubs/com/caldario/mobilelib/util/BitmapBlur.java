package com.caldario.mobilelib.util;

/**
 * Stand-in for the maker's shared library (mobilelib): the older name of
 * {@link com.caldario.mobilelib.utils.BitmapBlur}; {@code BitmapBlur.blur(...)} is that class's.
 */
public class BitmapBlur extends com.caldario.mobilelib.utils.BitmapBlur {
}
