/*
 * Shows the name of each city entry as one list row. getView inflates a row only when none is
 * offered for reuse; initHolder then looks up the name view once and stores the holder as the tag.
 * bindView writes the name for the requested position.
 */
package com.symeto.huiche.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.symeto.huiche.R;
import com.symeto.huiche.message.CitySubMessage;

import java.util.List;

public class CitySubAdapter extends BaseAdapter {
	private List<CitySubMessage> cities;
	private LayoutInflater inflater;
	@SuppressWarnings("unused")
	private int unusedIndex = 0;

	public CitySubAdapter(Context context, List<CitySubMessage> cities) {
		this.cities = cities;
		inflater = LayoutInflater.from(context);
	}

	public class CitySubViewHolder {
		private TextView nameView;
	}

	private void bindView(CitySubViewHolder holder, int position) {
		holder.nameView.setText(cities.get(position).getName());
	}

	private void initHolder(CitySubViewHolder holder, View v) {
		holder.nameView = (TextView) v.findViewById(R.id.txt_filter_name);
		// Without this tag, getView would get null from getTag on a reused row, and bindView would
		// throw when it touches the holder.
		v.setTag(holder);
	}

	@Override
	public int getCount() {
		return cities.size();
	}

	@Override
	public Object getItem(int position) {
		return cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row index serves as the id, so an id names a place in the list, not a particular
		// city.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CitySubViewHolder holder;
		if (convertView == null) {
			holder = new CitySubViewHolder();
			convertView = inflater.inflate(R.layout.filter_car_adapter, null);
			initHolder(holder, convertView);
		} else {
			holder = (CitySubViewHolder) convertView.getTag();
		}
		bindView(holder, position);
		return convertView;
	}

}
