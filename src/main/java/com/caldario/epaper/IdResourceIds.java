package com.caldario.epaper;

/**
 * 应用控件资源的 id 常量，取自 R。
 */
public final class IdResourceIds
{
    public static final int item_cover_free_tv = R.id.item_cover_free_tv;
    public static final int item_cover_iv = R.id.item_cover_iv;
    public static final int item_cover_name_tv = R.id.item_cover_name_tv;
    public static final int iv_brand_item_icon = R.id.iv_brand_item_icon;
    public static final int tv_item_brandname = R.id.tv_item_brandname;
    public static final int tv_server_expire_time = R.id.tv_server_expire_time;
    public static final int tv_server_state = R.id.tv_server_state;
}
