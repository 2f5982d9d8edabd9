/*
 * Turns taps on the "me" screen into navigation calls by matching the tapped view's id against
 * fixed resource ids. Each jump uses the activity held by the owning fragment and the same
 * back-label string.
 */
package com.caldario.epaper.modules.me.ui;

import android.view.View;

import com.caldario.epaper.IdResourceIds;
import com.caldario.epaper.StringResourceIds;
import com.caldario.epaper.modules.me.util.MeJumpManager;
import com.caldario.mobilelib.listener.AvertRepeatOnClickListener;

class MeClickListener extends AvertRepeatOnClickListener {
	/**
	 * Only this fragment's activity field is read; it is still null if a tap arrives before the
	 * fragment is attached.
	 */
	final MeFragment fragment;

	MeClickListener(MeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void avertRepeatOnClick(View v) {
		// An id that matches no branch falls through and does nothing.
		int id = v.getId();

		if (id == IdResourceIds.me_cache) {
			MeJumpManager.jumpToCache(fragment.activity, StringResourceIds.go_back);
		} else if (id == IdResourceIds.me_head_iv) {
			MeJumpManager.jumpToPersonalInfo(fragment.activity, StringResourceIds.go_back, 19);
		} else if (id == IdResourceIds.me_answer) {
			// The answer and learn-record entries open the same work-record screen and differ only
			// in the first argument, 0 here and 1 below.
			MeJumpManager.jumpToWorkRecord(0, fragment.activity, StringResourceIds.go_back, 20);
		} else if (id == IdResourceIds.me_learn_record) {
			MeJumpManager.jumpToWorkRecord(1, fragment.activity, StringResourceIds.go_back, 20);
		} else if (id == IdResourceIds.me_member_iv) {
			MeJumpManager.jumpToBuyService(fragment.activity, StringResourceIds.go_back, 0, 22);
		} else if (id == IdResourceIds.me_setting) {
			MeJumpManager.jumpToSetting(fragment.activity, StringResourceIds.go_back, 21);
		} else if (id == IdResourceIds.me_newpaper) {
			MeJumpManager.jumpToNewspaper(StringResourceIds.go_back, fragment.activity, 24);
		}
	}
}
