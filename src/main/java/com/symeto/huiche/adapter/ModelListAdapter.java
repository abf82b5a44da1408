/*
 * Shows strings as single text rows, drawing the row at selectedPosition in the highlight color
 * and every other row in black. setSelectedPosition stores the index as given and does not redraw.
 * refreshSelection stores one less than its argument and redraws, so refreshSelection(1)
 * highlights index 0.
 */
package com.symeto.huiche.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.symeto.huiche.R;

import java.util.List;

/**
 * 车型列表适配器
 * 
 * 
 */

public class ModelListAdapter extends BaseAdapter {

	private Context context;
	private List<String> items;
	private int selectedPosition;
	private int selectedColor;
	private int normalColor;

	public ModelListAdapter(Context context, List<String> items) {
		this.context = context;
		this.items = items;
		selectedColor = context.getResources().getColor(R.color.typered);
		normalColor = context.getResources().getColor(R.color.black);
		// Integer.MIN_VALUE means no row is highlighted.
		selectedPosition = Integer.MIN_VALUE;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	public void refreshSelection(int position) {
		this.selectedPosition = position - 1;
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
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.model_item, null);
			holder = new ViewHolder();
			holder.labelView = (TextView) convertView.findViewById(R.id.model_tv);
		} else {
			// This relies on the setTag call below having run for every row handed out earlier.
			holder = (ViewHolder) convertView.getTag();
		}
		holder.labelView.setText(items.get(position));
		if (selectedPosition == position) {
			holder.labelView.setTextColor(selectedColor);
			Log.i("48454548574", "dasdsaf");
		} else {
			// The else branch resets the color because a recycled row may still carry the
			// highlight.
			holder.labelView.setTextColor(normalColor);
		}
		convertView.setTag(holder);
		return convertView;
	}

	private class ViewHolder {
		TextView labelView;
	}
}
