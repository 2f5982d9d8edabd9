package com.caldario.epaper;

/**
 * 应用颜色资源的 id 常量。
 */
public final class ColorResourceIds
{
    public static final int default_text_color = R.color.default_text_color;
    public static final int tran_white_5 = R.color.tran_white_5;
    public static final int word_blue = R.color.word_blue;
}
