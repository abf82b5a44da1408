/*
 * Lists plain name strings, one TextView row each, reusing inflated rows through a holder kept in
 * the view tag.
 */
package com.symeto.huiche.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.symeto.huiche.R;

import java.util.List;

public class ColorNameAdapter extends BaseAdapter{
	private Context context;
	private List<String> names;

	public ColorNameAdapter(Context context, List<String> names) {
		this.context = context;
		this.names = names;
	}

	@Override
	public int getCount() {
		// The list is held by reference, so the count follows whatever the caller's list holds at
		// the time of the call.
		return names.size();
	}

	@Override
	public Object getItem(int position) {
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ColorNameHolder holder;
		// New rows are inflated and looked up once. The tag is set after binding for new and
		// recycled rows alike, so every returned row carries its holder.
		if(null == convertView){
			convertView = View.inflate(context, R.layout.item_choosecolor, null);
			
			holder = new ColorNameHolder();
			holder.nameView = (TextView)convertView.findViewById(R.id.color_tv_name);
		}else{
			holder = (ColorNameHolder)convertView.getTag();
		}
		
		holder.nameView.setText(names.get(position));
		convertView.setTag(holder);
		return convertView;
	}
	
	private class ColorNameHolder{
		TextView nameView;
	}

}
