/*
 * Adapts a list of cars to rows of attencar_item, keeping the four text views in a holder stored
 * in each row's tag so recycled rows skip the lookups. getView writes each car's name, guide
 * price, price, and model, color and city into those views.
 */
package com.symeto.huiche.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.symeto.huiche.R;
import com.symeto.huiche.message.CarListMessage;

import java.util.List;

public class AttenCarAdapter extends BaseAdapter {

	private Context context;
	private List<CarListMessage.Car> cars;

	public AttenCarAdapter(Context context, List<CarListMessage.Car> cars) {
		this.context = context;
		this.cars = cars;
	}

	@Override
	public int getCount() {
		return cars.size();
	}

	@Override
	public Object getItem(int position) {
		return cars.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		AttenCarViewHolder holder;
		// A null convertView means there is no row to recycle, so a new one is inflated and its
		// views are looked up once. Otherwise the holder stored by the earlier setTag is reused.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.attencar_item, null);
			holder = new AttenCarViewHolder();
			holder.nameView = (TextView) convertView
					.findViewById(R.id.buycar_tv_name);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.buycar_tv_time);
			holder.detailView = (TextView) convertView
					.findViewById(R.id.buycar_tv_deatils);
			holder.addressView = (TextView) convertView
					.findViewById(R.id.buycar_tv_address);
		} else {
			holder = (AttenCarViewHolder) convertView.getTag();
		}
		holder.nameView.setText(cars.get(position).getCarname());

		// the spot type has no effect on the display
		if (cars.get(position).getSpottype().equals("1")) {

		}
		holder.addressView.setText("指导价: "
				+ cars.get(position).getGuidedprice());

		// Only the exact string "0.00" shows the negotiable label. A price of "0" or "0.0" still
		// prints with the 万 unit, and the price must be non-null because equals is called on it.
		if (!cars.get(position).getPrice().equals("0.00")) {
			holder.timeView.setText(cars.get(position).getPrice() + "万");
		} else {
			holder.timeView.setText("面议");
		}
		holder.detailView.setText(cars.get(position).getModel() + "|"
				+ cars.get(position).getColor() + "|"
				+ cars.get(position).getCity());

		// Runs for new and recycled rows alike; a recycled row simply stores the same holder
		// again.
		convertView.setTag(holder);

		return convertView;
	}

	private class AttenCarViewHolder {
		TextView nameView, addressView, timeView, detailView;
	}

}
