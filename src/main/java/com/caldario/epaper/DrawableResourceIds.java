package com.caldario.epaper;

/**
 * 应用图片资源（drawable）的 id 常量。
 */
public final class DrawableResourceIds
{
    public static final int about_icon = R.drawable.about_icon;
    public static final int dialog_floor_selector = R.drawable.dialog_floor_selector;
    public static final int shape_add_service_bg = R.drawable.shape_add_service_bg;
    public static final int shape_bookcase_service_selected = R.drawable.shape_bookcase_service_selected;
}
