/*
 * Feeds an expandable list of car styles grouped by year: each group header shows the year text,
 * and each child shows a style name and its guide price in 万. One child can be highlighted,
 * identified by the pair of positions in selectedChild and selectedGroup. setSelection changes
 * that pair and redraws. setSelectionSilently changes it without redrawing, so the new highlight
 * appears only when rows are next bound. Child rows reuse views through a tag-held ViewHolder,
 * while group headers are inflated fresh on every call.
 */
package com.symeto.huiche.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.symeto.huiche.R;
import com.symeto.huiche.activity.CarListActivity;

import java.util.List;

/**
 * 
 * 车型列表expandablelist适配器
 * 
 * 
 */
public class CarListExpandableAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<CarListActivity.YearGroup> groups;
	private LayoutInflater inflater;
	private int selectedColor;
	private int normalColor;
	private int priceColor;
	/**
	 * Integer.MIN_VALUE in both fields means nothing is selected, since no real position can equal
	 * it.
	 */
	private int selectedChild = Integer.MIN_VALUE;
	private int selectedGroup = Integer.MIN_VALUE;

	public CarListExpandableAdapter(Context context, List<CarListActivity.YearGroup> groups) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.groups = groups;
		selectedColor = context.getResources().getColor(R.color.comm_blue_bg);
		normalColor = context.getResources().getColor(R.color.black);
		priceColor = context.getResources().getColor(R.color.my_tv);
	}

	public class ViewHolder {
		private TextView nameView;
		private TextView priceView;
		private View dividerView;
	}

	/**
	 * Looks up the row's views once and stores the holder as the view's tag, so getChildView can
	 * fetch it when the row is reused.
	 */
	private ViewHolder initHolder(ViewHolder holder, View item) {
		holder.nameView = (TextView) item.findViewById(R.id.adapter_txt);
		holder.priceView = (TextView) item.findViewById(R.id.adapter_price);
		holder.dividerView = item.findViewById(R.id.divider);
		item.setTag(holder);
		return holder;
	}

	private void bindChild(ViewHolder holder, int groupPosition,
			int childPosition) {
		holder.nameView.setText(groups.get(groupPosition).models
				.get(childPosition).getStyles_name());
		// Builds text such as "指导价: 12.5万" from the raw price value.
		holder.priceView.setText("指导价: "
				+ groups.get(groupPosition).models.get(childPosition)
						.getStyles_price() + "万");
		// Both indices must match because child positions restart at 0 in each group: child 2 of
		// group 0 is not highlighted when the selection is child 2 of group 1.
		if (selectedChild == childPosition && selectedGroup == groupPosition) {
			holder.nameView.setTextColor(selectedColor);
			holder.priceView.setTextColor(selectedColor);
		} else {
			holder.nameView.setTextColor(normalColor);
			holder.priceView.setTextColor(priceColor);
		}

		// Only the last child hides its divider; in a group of 3 models, only index 2 drops it.
		// The else branch restores the divider because a recycled view may still have it hidden.
		if (childPosition == groups.get(groupPosition).models.size() - 1) {
			holder.dividerView.setVisibility(View.GONE);
		} else {
			holder.dividerView.setVisibility(View.VISIBLE);
		}

	}

	public void setSelection(int child, int group) {
		this.selectedChild = child;
		this.selectedGroup = group;
		notifyDataSetChanged();
	}

	/**
	 * Callers must trigger a redraw themselves for the new highlight to become visible.
	 */
	public void setSelectionSilently(int child, int group) {
		this.selectedChild = child;
		this.selectedGroup = group;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).models.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child IDs are positions within their group, so the same ID appears in every group.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.subsubbrand_item, null);
			holder = initHolder(holder, convertView);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		bindChild(holder, groupPosition, childPosition);
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groups.get(groupPosition).models.size();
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
		// convertView is ignored, so each header is a new inflation of group_layout.
		View v = LayoutInflater.from(context).inflate(R.layout.group_layout,
				null);
		TextView tv = (TextView) v.findViewById(R.id.txt_group);
		tv.setText(groups.get(groupPosition).year);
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
