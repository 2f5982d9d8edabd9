package com.caldario.epaper;

/**
 * Layout ids, read from R rather than written as numbers like those in StringResourceIds.
 */
public final class LayoutResourceIds
{
    public static final int sentence_read = R.layout.sentence_read;
    public static final int word_read = R.layout.word_read;
    public static final int fragment_my_work = R.layout.fragment_my_work;
    public static final int item_bookcase_cover = R.layout.item_bookcase_cover;
    public static final int item_bookcase_server = R.layout.item_bookcase_server;
    public static final int fragment_me = R.layout.fragment_me;
    public static final int activity_buy_service = R.layout.activity_buy_service;
    public static final int activity_choose_school = R.layout.activity_choose_school;
}
