package com.caldario.epaper;

/**
 * Drawable ids, read from R rather than written as numbers like those in StringResourceIds.
 */
public final class DrawableResourceIds
{
    public static final int about_icon = R.drawable.about_icon;
    public static final int dialog_floor_selector = R.drawable.dialog_floor_selector;
    public static final int shape_add_service_bg = R.drawable.shape_add_service_bg;
    public static final int shape_bookcase_service_selected = R.drawable.shape_bookcase_service_selected;
}
