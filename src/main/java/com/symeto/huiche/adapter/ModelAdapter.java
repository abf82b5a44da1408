/*
 * Lists model names in one-line rows, drawing the selected row in one color and all others in a
 * normal color. A single stored index decides the selection for every getView call; changing it
 * and then calling notifyDataSetChanged redraws the rows with the new colors. Both colors are read
 * from resources once, in the constructor.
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

public class ModelAdapter extends BaseAdapter {

	private List<OptionMessage.Model> models;
	private Context context;
	
	private int selectedColor;
	private int normalColor;
	private int selectedPosition;
	
	public ModelAdapter(Context context, List<OptionMessage.Model> models){
		this.context = context;
		this.models = models;
		selectedColor = context.getResources().getColor(R.color.typered);
		normalColor = context.getResources().getColor(R.color.black);
		// Integer.MIN_VALUE matches no row index, so nothing is highlighted until a position is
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
		// Stores one less than the argument and redraws at once, so a call with 3 highlights row
		// 2, and a call with 0 stores -1, which matches no row.
		this.selectedPosition = position - 1;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return models.size();
	}

	@Override
	public Object getItem(int position) {
		return models.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ModelViewHolder holder;
		if(convertView == null){
			convertView = View.inflate(context, R.layout.model_item, null);
			holder = new ModelViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.model_tv);
		}else{
			holder = (ModelViewHolder) convertView.getTag();
		}
		
		holder.nameView.setText(models.get(position).getName());
		
		// Both branches set a color because a reused row may still carry the highlight from the
		// position it showed before.
		if(selectedPosition == position)
			holder.nameView.setTextColor(selectedColor);
		else holder.nameView.setTextColor(normalColor);
		
		// Set on every call, so a freshly inflated row also gets its holder attached before
		// getView next reuses it.
		convertView.setTag(holder);
		return convertView;
	}
	
	private class ModelViewHolder{
		TextView nameView;
	}

}
