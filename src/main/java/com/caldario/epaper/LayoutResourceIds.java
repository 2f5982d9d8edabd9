package com.caldario.epaper;

/**
 * 应用布局资源的 id 常量，取自 R。
 */
public final class LayoutResourceIds
{
    public static final int activity_buy_service = R.layout.activity_buy_service;
    public static final int activity_choose_school = R.layout.activity_choose_school;
}
