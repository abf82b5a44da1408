/*
 * Shows car-wanted entries in swipeable rows, each with a menu area that is revealed by swiping.
 * generateView inflates a row and wires its menu click. fillValues writes the entry's name, time,
 * color and dealer into that row, along with a position tag. The click handler reads that tag
 * back, so fillValues must run on a row before its menu click can report a position. The dealer
 * name is filled in only when the global user info has ischeck equal to 1.
 */
package com.symeto.huiche.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.symeto.huiche.R;
import com.symeto.huiche.message.FindCarMessage;
import com.symeto.huiche.util.AppGlobals;
import com.symeto.huiche.view.swipelist.BaseSwipeAdapter;
import com.symeto.huiche.view.swipelist.SwipeActionListener;
import com.symeto.huiche.view.swipelist.SwipeLayout;

import java.util.List;

/**
 * 求车列表适配器
 * 
 * 
 */
public class BuyCarSwipeAdapter extends BaseSwipeAdapter {

	private Context context;
	private List<FindCarMessage.FindCar> cars;
	private SwipeActionListener itemClickListener;
	/**
	 * Read only when a row is generated, so changing it affects rows built afterwards, not rows
	 * that already exist.
	 */
	private boolean swipeEnabled;

	public void setItemClickListener(SwipeActionListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public BuyCarSwipeAdapter(Context context, List<FindCarMessage.FindCar> cars) {
		this.context = context;
		this.cars = cars;
	}

	public void setSwipeEnabled(boolean swipeEnabled) {
		this.swipeEnabled = swipeEnabled;
	}

	@Override
	public int getSwipeLayoutResourceId(int position) {
		return R.id.swipe;
	}

	@Override
	public View generateView(final int position, final ViewGroup parent) {
		View v = LayoutInflater.from(context).inflate(R.layout.buycar_item, parent, false);
		final SwipeLayout swipeLayout = (SwipeLayout) v.findViewById(getSwipeLayoutResourceId(position));
		swipeLayout.setSwipeEnabled(swipeEnabled);
		v.findViewById(R.id.ll_menu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position comes from the tag written in fillValues rather than the captured
				// position, so it follows whatever entry the row was last filled with.
				// itemClickListener must be set before the first menu click.
				itemClickListener.onMenuClick((Integer) v.getTag());
				// Closing the row after the callback slides the menu back out of sight.
				swipeLayout.close();
			}
		});
		return v;
	}

	@Override
	public void fillValues(int position, View convertView) {
		convertView.findViewById(R.id.ll_menu).setTag(position);
		TextView nameView = (TextView) convertView.findViewById(R.id.buycar_tv_name);
		TextView timeView = (TextView) convertView.findViewById(R.id.buycar_tv_time);
		TextView detailView = (TextView) convertView.findViewById(R.id.buycar_tv_deatils);
		TextView addressView = (TextView) convertView.findViewById(R.id.buycar_tv_address);
		nameView.setText(cars.get(position).getCarname());
		timeView.setText(cars.get(position).getListtime());
		detailView.setText(cars.get(position).getColor());
		// Users whose ischeck is anything other than 1, for example 0, get the address line hidden
		// instead of filled with the dealer name.
		if (AppGlobals.userInfo.getIscheck() != 1) {
			addressView.setVisibility(View.INVISIBLE);
		} else {
			addressView.setText(cars.get(position).getDealername());
		}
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

}
