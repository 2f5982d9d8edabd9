/*
 * Mirrors R.id with one field per id, each equal to its namesake, so code can pass either one to
 * findViewById on a view inflated from the layout that declares that id.
 */
package com.caldario.epaper;

/**
 * View ids, read from R, for the speech screens, the my work tab and the buy service and
 * choose school screens.
 */
public final class ViewResourceIds
{
    /**
     * findViewById returns null for an id that the inflated layout does not declare, so each field
     * only works with its own screen's layout.
     */
    public static final int btn_action = R.id.btn_action;
    public static final int btn_panel = R.id.btn_panel;
    public static final int btn_reset = R.id.btn_reset;
    public static final int bottom_panel = R.id.bottom_panel;
    public static final int content_view = R.id.content_view;
    public static final int recordList = R.id.recordList;
    public static final int resultList = R.id.resultList;
    public static final int sentenceSpeech = R.id.sentenceSpeech;
    public static final int tv_progress = R.id.tv_progress;
    public static final int tv_show_score = R.id.tv_show_score;
    public static final int tv_time = R.id.tv_time;
    public static final int tv_total_score = R.id.tv_total_score;
    public static final int unitSpeech = R.id.unitSpeech;
    /**
     * Renaming an id in a layout means renaming the reference here as well, or the build fails at
     * this class.
     */
    public static final int iv_my_work_scan = R.id.iv_my_work_scan;
    public static final int my_work_downing_count = R.id.my_work_downing_count;
    public static final int my_work_exlistv = R.id.my_work_exlistv;
    public static final int my_work_iv_downing = R.id.my_work_iv_downing;
    public static final int my_work_refresh_view = R.id.my_work_refresh_view;
    public static final int no_class_tip = R.id.no_class_tip;
    public static final int no_data = R.id.no_data;
    public static final int no_data_iv = R.id.no_data_iv;
    /**
     * Every layout that uses the same id name gets the same int, so one field can be looked up in
     * any layout that reuses that name.
     */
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
