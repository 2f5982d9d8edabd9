package com.caldario.epaper;

/**
 * 应用音频资源的 id 常量。
 */
public final class RawResourceIds
{
    public static final int repeat_read_start_record = R.raw.repeat_read_start_record;
}
