/*
 * Lists option colours by name, drawing the row whose position equals selectedIndex in the
 * selected colour and every other row in black. setSelectedIndex sets the highlight without
 * redrawing, while selectItem subtracts one from its argument and redraws.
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

public class OptionColorAdapter extends BaseAdapter{
	
	private Context context;
	/**
	 * Kept by reference, and each row's text is the element's getName().
	 */
	private List<OptionMessage.Color> colors;
	private int selectedIndex;
	private int selectedColor;
	private int normalColor;

	public OptionColorAdapter(Context context, List<OptionMessage.Color> colors) {
		this.context = context;
		this.colors = colors;		
		
		selectedColor = context.getResources().getColor(R.color.typered);
		normalColor = context.getResources().getColor(R.color.black);
		
		// MIN_VALUE matches no row position, so nothing starts highlighted.
		selectedIndex = Integer.MIN_VALUE;
	}
	
	public void setSelectedIndex(int index){
		this.selectedIndex = index;
	}
	
	/**
	 * selectItem(1) highlights position 0, and selectItem(0) yields -1, which clears the
	 * highlight.
	 */
	public void selectItem(int index){
		this.selectedIndex = index - 1;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return colors.size();
	}

	@Override
	public Object getItem(int position) {
		return colors.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OptionColorHolder holder;
		if(null == convertView){
			convertView = View.inflate(context, R.layout.model_item, null);
			
			holder = new OptionColorHolder();
			// The row layout and text view id are the same model_item ones that ModelAdapter2
			// uses.
			holder.textView = (TextView)convertView.findViewById(R.id.model_tv);		}else{
			holder = (OptionColorHolder)convertView.getTag();
		}
		
		holder.textView.setText(colors.get(position).getName());
		// Both colours are set explicitly so that recycled rows do not keep an earlier highlight.
		if (selectedIndex == position)
			holder.textView.setTextColor(selectedColor);
		else
			holder.textView.setTextColor(normalColor);
		
		convertView.setTag(holder);
		return convertView;
	}

	private class OptionColorHolder{
		TextView textView;
	}
}
