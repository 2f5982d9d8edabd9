/*
 * Shows schools as checkable text rows, checking the row whose school equals selectedSchool;
 * equality compares schoolId, so any instance with the right id matches. setData and clear change
 * the very list given to the constructor, so the caller's list changes with them and must be
 * mutable.
 */
package com.caldario.epaper.modules.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.caldario.epaper.R;
import com.caldario.epaper.modules.me.bean.SchoolDetail;

import java.util.List;

/**
 * Lists the schools; only the selected school is checked.
 */
public class SchoolAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	/**
	 * The caller's list, not a copy.
	 */
	private final List<SchoolDetail> schools;
	/**
	 * May be null, and then no row is checked, since equals returns false for null.
	 */
	private SchoolDetail selectedSchool;

	public SchoolAdapter(Context context, List<SchoolDetail> schools, SchoolDetail selectedSchool) {
		this.inflater = LayoutInflater.from(context);
		this.schools = schools;
		this.selectedSchool = selectedSchool;
	}

	/** Replaces the schools with list; null leaves none. */
	public void setData(List<SchoolDetail> list) {
		// Cleared first, so the new list replaces the old rather than being appended to it.
		schools.clear();
		if (list != null) {
			schools.addAll(list);
		}
		notifyDataSetChanged();
	}

	public void clear() {
		schools.clear();
		notifyDataSetChanged();
	}

	public SchoolDetail getSelectedSchool() {
		return selectedSchool;
	}

	public void setSelectedSchool(SchoolDetail school) {
		selectedSchool = school;
		// Redraws the rows so the check mark moves to the new school.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return schools.size();
	}

	@Override
	public SchoolDetail getItem(int position) {
		return schools.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused; the inflated layout's root must be a CheckedTextView for the
		// cast to hold.
		CheckedTextView view = (CheckedTextView) (convertView != null ? convertView
				: inflater.inflate(R.layout.item_choose_school, parent, false));
		SchoolDetail school = getItem(position);
		view.setText(school.getSchoolName());
		// A different instance with the same schoolId is still checked.
		view.setChecked(school.equals(selectedSchool));
		return view;
	}
}
