package com.caldario.epaper;

/**
 * 应用界面控件资源的 id 常量，取自 R。
 */
public final class ViewResourceIds
{
    public static final int iv_my_work_scan = R.id.iv_my_work_scan;
    public static final int my_work_downing_count = R.id.my_work_downing_count;
    public static final int my_work_exlistv = R.id.my_work_exlistv;
    public static final int my_work_iv_downing = R.id.my_work_iv_downing;
    public static final int my_work_refresh_view = R.id.my_work_refresh_view;
    public static final int no_class_tip = R.id.no_class_tip;
    public static final int no_data = R.id.no_data;
    public static final int no_data_iv = R.id.no_data_iv;
}
