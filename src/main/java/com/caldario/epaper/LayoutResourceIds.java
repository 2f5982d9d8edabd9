package com.caldario.epaper;

/**
 * 应用布局资源的 id 常量，取自 R。
 */
public final class LayoutResourceIds
{
    public static final int sentence_read = R.layout.sentence_read;
    public static final int word_read = R.layout.word_read;
}
