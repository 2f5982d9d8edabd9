package com.caldario.epaper;

/**
 * Colour ids, read from R rather than written as numbers like those in StringResourceIds.
 */
public final class ColorResourceIds
{
    public static final int default_text_color = R.color.default_text_color;
    public static final int tran_white_5 = R.color.tran_white_5;
    public static final int word_blue = R.color.word_blue;
}
