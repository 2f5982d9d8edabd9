/*
 * Gives the bookcase cells and the me tab short names for view ids. Each field is set from its
 * namesake in the generated R.id class, so the two are always equal.
 */
package com.caldario.epaper;

/**
 * View ids, read from R, for the bookcase adapters and the me tab.
 */
public final class IdResourceIds
{
    /**
     * CoverGalleryAdapter.getView uses these three ids to find and resize the cover image, the
     * name and the free mark of each shelf cell.
     */
    public static final int item_cover_free_tv = R.id.item_cover_free_tv;
    public static final int item_cover_iv = R.id.item_cover_iv;
    public static final int item_cover_name_tv = R.id.item_cover_name_tv;
    public static final int iv_brand_item_icon = R.id.iv_brand_item_icon;
    public static final int tv_item_brandname = R.id.tv_item_brandname;
    public static final int tv_server_expire_time = R.id.tv_server_expire_time;
    public static final int tv_server_state = R.id.tv_server_state;
    /**
     * If a layout drops one of these ids, the matching reference here stops compiling, so a rename
     * has to be made in both places.
     */
    public static final int head_bg_iv = R.id.head_bg_iv;
    public static final int listen_test_num_tv = R.id.listen_test_num_tv;
    public static final int me_answer = R.id.me_answer;
    public static final int me_cache = R.id.me_cache;
    public static final int me_head_iv = R.id.me_head_iv;
    public static final int me_learn_record = R.id.me_learn_record;
    public static final int me_member_iv = R.id.me_member_iv;
    public static final int me_name_tv = R.id.me_name_tv;
    public static final int me_newpaper = R.id.me_newpaper;
    public static final int me_newpaper_status = R.id.me_newpaper_status;
    public static final int me_school_name_tv = R.id.me_school_name_tv;
    public static final int me_setting = R.id.me_setting;
    public static final int me_submit_status = R.id.me_submit_status;
    public static final int syn_read_num_tv = R.id.syn_read_num_tv;
    public static final int unit_test_num_tv = R.id.unit_test_num_tv;
}
