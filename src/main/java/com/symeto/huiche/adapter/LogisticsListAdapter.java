/*
 * Feeds a ListView with one item_logistics row per Logistics entry, showing that entry's name.
 * Rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.symeto.huiche.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.symeto.huiche.R;
import com.symeto.huiche.message.LogisticsListMessage;

import java.util.List;

public class LogisticsListAdapter extends BaseAdapter {

	private Context context;
	private List<LogisticsListMessage.Logistics> items;
	
	public LogisticsListAdapter(Context context,List<LogisticsListMessage.Logistics> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A new row is inflated only when convertView is null. Otherwise the stored holder is reused,
	 * and only the text is reset for the new position.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			convertView = View.inflate(context, R.layout.item_logistics, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.logistics_tv_name);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.title.setText(items.get(position).getName());
		convertView.setTag(holder);
		return convertView;
	}
	
	private class ViewHolder{
		TextView title;
	}
}
