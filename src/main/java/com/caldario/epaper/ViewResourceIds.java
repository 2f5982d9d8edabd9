package com.caldario.epaper;

/**
 * 应用界面控件资源的 id 常量，取自 R。
 */
public final class ViewResourceIds
{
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
}
