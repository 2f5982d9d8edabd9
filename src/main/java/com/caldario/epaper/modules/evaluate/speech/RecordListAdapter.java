package com.caldario.epaper.modules.evaluate.speech;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldario.epaper.StringResourceIds;
import com.caldario.epaper.modules.evaluate.bean.AnswerRecorder;

import java.util.ArrayList;
import java.util.List;

/**
 * The learner's recordings, one row per sentence with its text and score; a tap plays the row's
 * recording (SpeechController.onItemClick). The rows are those of the session submitted last: the
 * loop changes the recorders while the next session runs, so they are read again only when the
 * list is told of a change.
 */
class RecordListAdapter extends BaseAdapter {
	final SpeechController controller;
	private List<AnswerRecorder> rows;

	RecordListAdapter(SpeechController controller) {
		this.controller = controller;
		rows = new ArrayList<AnswerRecorder>(controller.recorders);
	}

	@Override
	public void notifyDataSetChanged() {
		rows = new ArrayList<AnswerRecorder>(controller.recorders);
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public AnswerRecorder getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) (convertView != null ? convertView
				: LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false));
		view.setText(controller.sentences.get(position).getText() + "  "
				+ parent.getContext().getString(StringResourceIds.speech_word_score, Math.round(getItem(position).getScore())));
		return view;
	}
}
