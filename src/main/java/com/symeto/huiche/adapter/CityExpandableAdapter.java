/*
 * Backs a two-level expandable list built from the shared AppGlobals.cityList. Groups are the
 * top-level entries, and each group's getCity() list supplies its children. Child rows reuse a
 * holder stored in the tag and hide the divider under a group's last child. They colour the name
 * by comparing it against a selected pair set through setSelection, which also triggers a redraw.
 * Group rows are inflated afresh on every call.
 */
package com.symeto.huiche.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.symeto.huiche.R;
import com.symeto.huiche.message.CityMessage;
import com.symeto.huiche.message.CitySubMessage;
import com.symeto.huiche.util.AppGlobals;

import java.util.List;

public class CityExpandableAdapter extends BaseExpandableListAdapter{
	
	
	private Context context;
	/**
	 * -1 matches no position, so no child starts highlighted.
	 */
	private int selectedGroup = -1;
	private int selectedChild = -1;
	private android.view.LayoutInflater inflater;
	private List<CityMessage> cities;
	private int selectedColor;
	private int normalColor;
	
	public CityExpandableAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		// The shared list is held by reference, so changes to AppGlobals.cityList show up in
		// counts and views. If the list is null, the first count call throws.
		cities = AppGlobals.cityList;
		
		selectedColor = context.getResources().getColor(R.color.typered);
		normalColor = context.getResources().getColor(R.color.black);
	}
	
	/**
	 * Finds the name and divider views and stores the holder in the view's tag, so getChildView
	 * can fetch it for recycled rows.
	 */
	private CityChildHolder initHolder(CityChildHolder holder, View v){
		holder.nameView = (TextView)v.findViewById(R.id.adapter_txt);
		holder.dividerView = v.findViewById(R.id.divider);
		v.setTag(holder);
		return holder;
	}
	
	private void bindChild(CityChildHolder holder, int groupPosition, int childPosition){
		// Children are cast to CitySubMessage, so any other element type throws ClassCastException
		// here.
		holder.nameView.setText(((CitySubMessage) cities.get(groupPosition).getCity().get(childPosition)).getName());
		
		if(selectedGroup == childPosition && selectedChild == groupPosition){
			holder.nameView.setTextColor(selectedColor);
		}else{
			holder.nameView.setTextColor(normalColor);
		}
		
		// With 3 children, child 2 hides its divider while children 0 and 1 show theirs.
		if (childPosition == cities.get(groupPosition).getCity().size() - 1) {
			holder.dividerView.setVisibility(View.GONE);
		} else {
			holder.dividerView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return cities.get(groupPosition).getCity().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		CityChildHolder holder;
		if(null == convertView){
			holder = new CityChildHolder();
			convertView = inflater.inflate(R.layout.city_childitem, null);
			holder = initHolder(holder, convertView);
		}else{
			holder = (CityChildHolder)convertView.getTag();
		}
		bindChild(holder, groupPosition, childPosition);
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return cities.get(groupPosition).getCity().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return cities.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return cities.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// convertView is ignored, so each group row is a fresh inflation.
		View v = LayoutInflater.from(context).inflate(R.layout.group_layout, null);
		TextView tv = (TextView) v.findViewById(R.id.txt_group);
		tv.setText(cities.get(groupPosition).getName());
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
	
	/**
	 * 设置选中的Item
	 * @param group
	 * @param child
	 */
	public void setSelection(int group, int child){
		// Stores the pair, then calls notifyDataSetChanged so that visible child rows rebind with
		// the new colours.
		this.selectedGroup = group;
		this.selectedChild = child;
		notifyDataSetChanged();
	}

	
	
	public class CityChildHolder {
        private TextView nameView;
        private View dividerView;
    }
}
