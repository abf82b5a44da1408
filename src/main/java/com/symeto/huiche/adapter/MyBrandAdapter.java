/*
 * Shows the user's brands by name, and each row has a button that deletes that brand and redraws
 * the list. The adapter works directly on the caller's list, so a removal here also changes the
 * list the caller holds.
 */
package com.symeto.huiche.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.symeto.huiche.R;
import com.symeto.huiche.message.MyBrandListMessage;

import java.util.List;

public class MyBrandAdapter extends BaseAdapter {
	
	private Context context;
	private List<MyBrandListMessage.MyBrand> brands;
	
	public MyBrandAdapter(Context context, List<MyBrandListMessage.MyBrand> brands){
		this.context = context;
		this.brands = brands;
	}

	@Override
	public int getCount() {
		return brands.size();
	}

	@Override
	public Object getItem(int position) {
		return brands.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MyBrandViewHolder holder;
		if(convertView == null){
			convertView = View.inflate(context, R.layout.item_mybrand, null);
			holder = new MyBrandViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.mybrand_tv_name);
			holder.removeButton = (ImageView) convertView.findViewById(R.id.mybrand_iv_lost);
		}else{
			holder = (MyBrandViewHolder) convertView.getTag();
		}
		
		// A new click listener is set on each bind and replaces the one from the row's earlier
		// position, so a click acts on the position the row shows now.
		holder.nameView.setText(brands.get(position).getName());
		// 点击移除该品牌
		holder.removeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// position is the value captured when this row was bound. notifyDataSetChanged
				// then rebinds the visible rows with shifted positions; e.g. after index 1 of
				// three brands is removed, the old index 2 row is bound again as index 1.
				brands.remove(position);
				MyBrandAdapter.this.notifyDataSetChanged();
			}
		});
		
		// The holder is set as the tag on every bind; for a new row this is what makes the getTag
		// cast work when the row is reused later.
		convertView.setTag(holder);
		return convertView;
	}
	
	private class MyBrandViewHolder{
		TextView nameView;
		ImageView removeButton;
	}

}
