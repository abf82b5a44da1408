/*
 * Lists strings with at most one highlighted row. The row whose position equals selectedIndex is
 * drawn in the selected colour and every other row in black. setSelectedIndex changes the
 * highlight without redrawing, while selectItem also redraws.
 */
package com.symeto.huiche.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.symeto.huiche.R;

import java.util.List;

public class ModelAdapter2 extends BaseAdapter{
	
	private Context context;
	private List<String> items;
	private int selectedIndex;
	private int selectedColor;
	private int normalColor;

	public ModelAdapter2(Context context, List<String> items) {
		this.context = context;
		this.items = items;
		selectedColor = context.getResources().getColor(R.color.typered);
		normalColor = context.getResources().getColor(R.color.black);
		
		// Integer.MIN_VALUE matches no position, so no row starts highlighted.
		selectedIndex = Integer.MIN_VALUE;
	}
	
	/**
	 * Stores the raw position without notifying, so the change shows only when rows are next
	 * rebound.
	 */
	public void setSelectedIndex(int index){
		this.selectedIndex = index;
	}
	
	/**
	 * Stores index minus one and redraws. selectItem(3) highlights position 2, and selectItem(0)
	 * yields -1, which matches no row.
	 */
	public void selectItem(int index){
		this.selectedIndex = index - 1;
		notifyDataSetChanged();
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ModelHolder holder;
		if(null == convertView){
			convertView = View.inflate(context, R.layout.model_item, null);
			
			holder = new ModelHolder();
			holder.textView = (TextView)convertView.findViewById(R.id.model_tv);
		}else{
			holder = (ModelHolder)convertView.getTag();
		}
		
		holder.textView.setText(items.get(position));
		// The colour is set in both branches so that a recycled row loses any earlier highlight.
		if (selectedIndex == position)
			holder.textView.setTextColor(selectedColor);
		else
			holder.textView.setTextColor(normalColor);
		convertView.setTag(holder);
		return convertView;
	}

	private class ModelHolder{
		TextView textView;
	}
}
