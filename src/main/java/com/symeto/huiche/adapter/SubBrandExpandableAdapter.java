/*
 * Feeds an expandable list of series grouped under sub-brands: each header shows the group's name,
 * and each child shows a series name from seriesList. The child matching both selectedChild and
 * selectedGroup is drawn in yellow and the rest in black. setSelection only stores that pair, so
 * the highlight appears after the next redraw, which the caller has to trigger. Child rows use the
 * filter_adapter layout and are recycled through a tagged ViewHolder; headers are built fresh each
 * time.
 */
package com.symeto.huiche.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.symeto.huiche.R;
import com.symeto.huiche.activity.SubBrandActivity;

import java.util.List;

/**
 * 这是二级品牌的可扩展适配器
 * 
 * 
 */
public class SubBrandExpandableAdapter extends BaseExpandableListAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<SubBrandActivity.SeriesGroup> groups;
	private int selectedChild = -1;
	/**
	 * -1 in both fields means no child is selected.
	 */
	private int selectedGroup = -1;

	public SubBrandExpandableAdapter(Context context,
			List<SubBrandActivity.SeriesGroup> groups) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.groups = groups;
	}
	public class ViewHolder {
		private TextView nameView;
		private View dividerView;
	}
	/**
	 * Attaches the holder to the row as its tag so getChildView can reuse it on recycled rows.
	 */
	private ViewHolder initHolder(ViewHolder holder, View item) {
		holder.nameView = (TextView) item.findViewById(R.id.adapter_txt);
		holder.dividerView = item.findViewById(R.id.divider);
		item.setTag(holder);
		return holder;
	}
	
	private void bindChild(ViewHolder holder, int groupPosition,
			int childPosition) {
		holder.nameView.setText(groups.get(groupPosition).seriesList.get(
				childPosition).getSeries_name());

		// Both indices must match, since child positions restart at 0 per group. The colors are
		// looked up from resources on every bind.
		if (selectedChild == childPosition && selectedGroup == groupPosition) {
			holder.nameView.setTextColor(context.getResources().getColor(
					R.color.yellow));
		} else {
			holder.nameView.setTextColor(context.getResources().getColor(
					R.color.black));
		}
		// Only the last series in a group hides its divider, for example index 2 of 3. The else
		// branch restores it on recycled rows.
		if(childPosition == groups.get(groupPosition).seriesList.size() -1){
			holder.dividerView.setVisibility(View.GONE);
		}else {
			holder.dividerView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Does not call notifyDataSetChanged, unlike the setSelection of the other expandable
	 * adapters.
	 */
	public void setSelection(int child , int group){
		this.selectedChild = child;
		this.selectedGroup = group;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).seriesList.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.filter_adapter, null);
			holder = initHolder(holder, convertView);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		bindChild(holder, groupPosition, childPosition);
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groups.get(groupPosition).seriesList.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// convertView is ignored, so each header is inflated anew.
		View v = LayoutInflater.from(context).inflate(R.layout.group_layout,
				null);
		TextView tv = (TextView) v.findViewById(R.id.txt_group);
		tv.setText(groups.get(groupPosition).name);
		return v;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
