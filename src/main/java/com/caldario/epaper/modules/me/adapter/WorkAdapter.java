/*
 * Adapts the works for an expandable list, with each MyWork as a group and its WorkContents as
 * children. Group titles are looked up in the application's ServiceDetail list using a probe
 * object, which works because ServiceDetail equality compares serviceType only. Child rows show
 * the content name and a state text; for expanded rows, the redo and audio buttons call back into
 * the fragment with that row's work and content. The list is held by reference, so the fragment's
 * changes show after notifyDataSetChanged.
 */
package com.caldario.epaper.modules.me.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.caldario.epaper.R;
import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.me.bean.MyWork;
import com.caldario.epaper.modules.me.bean.ServiceDetail;
import com.caldario.epaper.modules.me.bean.WorkContents;
import com.caldario.epaper.modules.me.ui.MyWorkFragment;
import com.caldario.epaper.util.download.DownloadManager;

import java.util.List;

/**
 * One group per work, titled with its service's name, and one child per content: its score once
 * submitted, else its package's download state. A checked child shows the redo and audio buttons.
 * The list is the one MyWorkFragment holds.
 */
public class WorkAdapter extends BaseExpandableListAdapter {

	private final Activity activity;
	private final MyWorkFragment fragment;
	/**
	 * Shared with the fragment, not copied.
	 */
	private final List<MyWork> works;

	public WorkAdapter(Activity activity, MyWorkFragment fragment, List<MyWork> works) {
		this.activity = activity;
		this.fragment = fragment;
		this.works = works;
	}

	@Override
	public int getGroupCount() {
		return works.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		List<WorkContents> contents = works.get(groupPosition).getWorkContents();
		// A work with null contents has no children.
		return contents == null ? 0 : contents.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return works.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Only reached for counted children, so the contents list is non-null here.
		return works.get(groupPosition).getWorkContents().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// The ids are positions, so they change whenever the list changes.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_my_work_group, parent, false);
		}
		List<ServiceDetail> services = ((EApplication) activity.getApplication()).getServiceDetails();
		// Only serviceType is set, which is enough for indexOf, because equality compares
		// serviceType alone; work type 3 finds the first ServiceDetail of type 3.
		ServiceDetail probe = new ServiceDetail();
		probe.setServiceType(works.get(groupPosition).getServiceType());
		// An index of -1 leaves the title null, which also clears any text left on a recycled
		// view.
		int index = services.indexOf(probe);
		((TextView) convertView).setText(index < 0 ? null : services.get(index).getServiceTypeName());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_my_work_child, parent, false);
		}
		final MyWork work = works.get(groupPosition);
		// Declared final so the click listeners below capture this row's objects.
		final WorkContents contents = work.getWorkContents().get(childPosition);
		((TextView) convertView.findViewById(R.id.work_child_name)).setText(contents.getResourceName());
		// Stays null when nothing applies, so a recycled row loses its old state text.
		String state = null;
		// A submitted content shows its score even if its package is downloaded; Math.round turns
		// 86.5f into 87.
		if (contents.getSubmitCount() > 0) {
			state = activity.getString(R.string.achievement, Math.round(contents.getActualScore()));
		} else if (contents.getDownloadStatus() == DownloadManager.STATUS_FINISHED) {
			state = activity.getString(R.string.download_already);
		} else if (contents.getDownloadStatus() == DownloadManager.STATUS_WAITING
				|| contents.getDownloadStatus() == DownloadManager.STATUS_DOWNLOADING) {
			state = activity.getString(R.string.download_ing);
		}
		((TextView) convertView.findViewById(R.id.work_child_state)).setText(state);
		// Only rows whose isCheck is set show the buttons.
		convertView.findViewById(R.id.work_child_actions).setVisibility(contents.isCheck() ? View.VISIBLE : View.GONE);
		// The listeners are set on every bind, so a recycled view acts on the current row, not the
		// one it showed before.
		convertView.findViewById(R.id.work_child_redo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fragment.loadWorkDetail(work.getServiceType(), work.getWorkId(), contents);
			}
		});
		convertView.findViewById(R.id.work_child_audio).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fragment.loadRepeatAudios(contents);
			}
		});
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child can be selected.
		return true;
	}
}
