package com.caldario.epaper;

/**
 * 应用界面控件资源的 id 常量，取自 R。
 */
public final class ViewResourceIds
{
    public static final int buy_service_area = R.id.buy_service_area;
    public static final int buy_service_book_lv = R.id.buy_service_book_lv;
    public static final int buy_service_expire_tv = R.id.buy_service_expire_tv;
    public static final int buy_service_experiment = R.id.buy_service_experiment;
    public static final int buy_service_logo = R.id.buy_service_logo;
    public static final int buy_service_name = R.id.buy_service_name;
    public static final int buy_service_period = R.id.buy_service_period;
    public static final int buy_service_sum = R.id.buy_service_sum;
    public static final int chooseSchoolLV = R.id.chooseSchoolLV;
    public static final int service_lv = R.id.service_lv;
}
