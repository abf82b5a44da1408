/*
 * Feeds a ListView with one jpushnews_item row per element, showing each element's ValueHolder
 * value. The list is raw, so every element must be a ValueHolder or the cast in getView throws.
 */
package com.symeto.huiche.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.symeto.huiche.R;
import com.symeto.huiche.request.ValueHolder;

import java.util.List;

public class BrandListAdapter extends BaseAdapter {

	private Context context;
	private List items;
	
	public BrandListAdapter(Context context,List items) {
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
	 * A recycled row reuses the ViewHolder stored as its tag, so findViewById runs only when a row
	 * is first inflated. Each item's id is simply its position.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			convertView = View.inflate(context, R.layout.jpushnews_item, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.jpushnews_title);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.title.setText(((ValueHolder) items.get(position)).getValue());
		convertView.setTag(holder);
		return convertView;
	}
	
	private class ViewHolder{
		TextView title;
	}
}
