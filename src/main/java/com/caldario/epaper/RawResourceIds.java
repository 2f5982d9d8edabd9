package com.caldario.epaper;

/**
 * Raw (audio) ids, read from R rather than written as numbers like those in StringResourceIds.
 */
public final class RawResourceIds
{
    public static final int repeat_read_start_record = R.raw.repeat_read_start_record;
}
