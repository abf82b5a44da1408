/*
 * Lists source names in one-line rows, drawing the selected row in one color and the rest in a
 * normal color. A single stored index decides the selection for every getView call; setting it and
 * then calling notifyDataSetChanged redraws the rows. Both colors are read once from resources in
 * the constructor, and rows reuse the model row layout.
 */
package com.symeto.huiche.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.symeto.huiche.R;
import com.symeto.huiche.message.OptionMessage;

import java.util.List;

public class SourceAdapter extends BaseAdapter {

	private List<OptionMessage.Source> sources;
	private Context context;
	
	private int selectedColor;
	private int normalColor;
	private int selectedPosition;
	
	public SourceAdapter(Context context, List<OptionMessage.Source> sources){
		this.context = context;
		this.sources = sources;
		selectedColor = context.getResources().getColor(R.color.typered);
		normalColor = context.getResources().getColor(R.color.black);
		// Integer.MIN_VALUE matches no row index, so no source is highlighted until a position is
		// set.
		selectedPosition = Integer.MIN_VALUE;
	}
	
	/**
	 * Only stores the index; rows already on screen keep their colors until the list redraws them.
	 */
	public void setSelectedPosition(int position){
		this.selectedPosition = position;
	}
	
	public void selectAndRefresh(int position){
		// Stores one less than the argument and redraws at once, so a call with 1 highlights row
		// 0, and a call with 0 stores -1, which matches no row.
		this.selectedPosition = position - 1;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return sources.size();
	}

	@Override
	public Object getItem(int position) {
		return sources.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SourceViewHolder holder;
		if(convertView == null){
			convertView = View.inflate(context, R.layout.model_item, null);
			holder = new SourceViewHolder();
			holder.textView = (TextView) convertView.findViewById(R.id.model_tv);
		}else{
			holder = (SourceViewHolder) convertView.getTag();
		}
		
		holder.textView.setText(sources.get(position).getName());
		
		// Both branches set a color because a reused row may still have the highlight from its
		// earlier position.
		if(selectedPosition == position)
			holder.textView.setTextColor(selectedColor);
		else holder.textView.setTextColor(normalColor);
		
		// Set on every call, so a newly inflated row gets its holder attached before it is ever
		// reused.
		convertView.setTag(holder);
		return convertView;
	}
	
	private class SourceViewHolder{
		TextView textView;
	}

}
