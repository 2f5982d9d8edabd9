package com.caldario.epaper.modules.evaluate.speech;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldario.epaper.StringResourceIds;
import com.caldario.epaper.modules.evaluate.bean.AnswerRecorder;

/**
 * The learner's recordings, one row per sentence with its text and score; a tap plays the row's
 * recording (SpeechController.onItemClick).
 */
class RecordListAdapter extends BaseAdapter {
	final SpeechController controller;

	RecordListAdapter(SpeechController controller) {
		this.controller = controller;
	}

	@Override
	public int getCount() {
		return controller.recorders.size();
	}

	@Override
	public AnswerRecorder getItem(int position) {
		return controller.recorders.get(position);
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
