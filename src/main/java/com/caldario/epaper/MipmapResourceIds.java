package com.caldario.epaper;

/**
 * Mipmap ids, read from R rather than written as numbers like those in StringResourceIds.
 */
public final class MipmapResourceIds
{
    public static final int brand_loading = R.mipmap.brand_loading;
    public static final int ic_no_network = R.mipmap.ic_no_network;
    public static final int icon_add_service = R.mipmap.icon_add_service;
}
