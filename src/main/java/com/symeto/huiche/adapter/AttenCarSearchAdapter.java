/*
 * Adapts a list of brands to rows that show only the brand name, reusing inflated rows through a
 * view holder kept in each row's tag.
 */
package com.symeto.huiche.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.symeto.huiche.R;
import com.symeto.huiche.message.AttenCarSearchMessage;

import java.util.List;

public class AttenCarSearchAdapter extends BaseAdapter {

	private Context context;
	private List<AttenCarSearchMessage.Brand> brands;

	public AttenCarSearchAdapter(Context context, List<AttenCarSearchMessage.Brand> brands) {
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
	public View getView(int position, View convertView, ViewGroup parent) {

		AttenCarSearchViewHolder holder;
		// The name view is inflated and looked up only when the list passes no recycled row. A
		// recycled row already carries its holder from the setTag below.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.attencarsearch_item,
					null);
			holder = new AttenCarSearchViewHolder();
			holder.nameView = (TextView) convertView
					.findViewById(R.id.atten_tv_name);
		} else {
			holder = (AttenCarSearchViewHolder) convertView.getTag();
		}
		holder.nameView.setText(brands.get(position).getBrand_name());

		// Set on every call, so a row inflated in the first branch has its holder ready when it
		// comes back as convertView.
		convertView.setTag(holder);

		return convertView;
	}

	private class AttenCarSearchViewHolder {
		TextView nameView;
	}

}
