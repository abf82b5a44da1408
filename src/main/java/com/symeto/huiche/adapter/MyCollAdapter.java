/*
 * Fills list rows with the user's collected cars: name, price with a unit suffix, color, a
 * reference figure, owner and time. getView inflates a row and looks up its six text views only
 * when no row is offered for reuse. It keeps those views in a holder set as the row's tag, and
 * then writes every field of the item at that position.
 */
package com.symeto.huiche.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.symeto.huiche.R;
import com.symeto.huiche.message.MyCollMessage;

import java.util.List;

public class MyCollAdapter extends BaseAdapter {

	private List<MyCollMessage.Coll> colls;
	private Context context;

	public MyCollAdapter(Context context, List<MyCollMessage.Coll> colls) {
		this.context = context;
		this.colls = colls;
	}

	@Override
	public int getCount() {
		return colls.size();
	}

	@Override
	public Object getItem(int position) {
		return colls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyCollViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_coll, null);
			holder = new MyCollViewHolder();
			holder.nameView = (TextView) convertView
					.findViewById(R.id.carlist_tv_name);
			holder.priceView = (TextView) convertView
					.findViewById(R.id.carlist_tv_price);
			holder.colorView = (TextView) convertView
					.findViewById(R.id.carlist_tv_deatils);
			holder.referenceView = (TextView) convertView
					.findViewById(R.id.carlist_tv_guide);
			holder.companyView = (TextView) convertView
					.findViewById(R.id.carlist_tv_company);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.carlist_tv_time);
		} else {
			holder = (MyCollViewHolder) convertView.getTag();
		}

		// All six texts are written on every bind, so a reused row never keeps a value from its
		// earlier position.
		holder.nameView.setText(colls.get(position).getCarname());
		// The raw price is followed by a fixed unit character, e.g. a price of 12.5 shows as 12.5
		// and then that unit.
		holder.priceView.setText(colls.get(position).getPrice() + "万");
		holder.colorView.setText(colls.get(position).getColor());
		// Concatenating with an empty string makes the argument a String whatever type
		// getReference returns. This means setText always gets text and never a plain int, which
		// it would take as a resource id.
		holder.referenceView.setText(colls.get(position).getReference() + "");
		holder.companyView.setText(colls.get(position).getOwner());
		holder.timeView.setText(colls.get(position).getCartime());

		// Setting the tag here also covers new rows, whose holder is not attached anywhere else.
		convertView.setTag(holder);
		return convertView;
	}

	/**
	 * Holds the six text views of one row between binds.
	 */
	private class MyCollViewHolder {
		TextView nameView;
		TextView priceView;
		TextView colorView;
		TextView referenceView;
		TextView companyView;
		TextView timeView;
	}

}
