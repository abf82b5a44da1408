/*
 * Binds new-car listings to rows, recycling views through a holder stored in each row's tag. Each
 * row shows the full name, the city with inside/outside colours, and either the price or "面议" when
 * the price is "0.00". Up to four images are loaded by appending item paths to a fixed site
 * prefix. The shop name and its icon appear only for a logged-in user whose ischeck is 1.
 */
package com.symeto.huiche.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.symeto.huiche.R;
import com.symeto.huiche.message.NewCarsMessage;
import com.symeto.huiche.util.AppGlobals;

import java.util.List;
import com.lidroid.xutils.BitmapUtils;

public class NewCarsAdapter extends BaseAdapter {

	private Context context;
	// 数据
	private List<NewCarsMessage.NewCars> newCarsList;

	private BitmapUtils imageLoader;

	public NewCarsAdapter(Context context,
			List<NewCarsMessage.NewCars> carsList) {
		this.context = context;
		this.newCarsList = carsList;
		// One BitmapUtils per adapter serves all rows, and the list is kept by reference rather
		// than copied.
		imageLoader = new BitmapUtils(context);
	}

	@Override
	public int getCount() {
		return newCarsList.size();
	}

	@Override
	public Object getItem(int position) {
		return newCarsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		NewCarHolder holder;
		if (null == convertView) {
			convertView = View.inflate(context, R.layout.cars_item, null);

			holder = new NewCarHolder();

			holder.wanView = (TextView) convertView.findViewById(R.id.wan);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.car_item_tv_name);
			holder.detailsView = (TextView) convertView
					.findViewById(R.id.car_item_tv_deatils);
			holder.shopView = (TextView) convertView
					.findViewById(R.id.car_item_tv_shopname);
			holder.moneyView = (TextView) convertView
					.findViewById(R.id.car_item_tv_money);

			holder.typeIconView = (ImageView) convertView
					.findViewById(R.id.car_item_iv_typename);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.car_item_image);
			holder.moneyIconView = (ImageView) convertView
					.findViewById(R.id.car_item_iv_money);
			holder.typeIcon2View = (ImageView) convertView
					.findViewById(R.id.car_item_iv_typename2);

			convertView.setTag(holder);
		} else {
			holder = (NewCarHolder) convertView.getTag();
		}
		NewCarsMessage.NewCars carsInfo = newCarsList.get(position);
		// Zero means exactly the string "0.00". In that case "面议" replaces the number and wanView
		// is removed from the layout with GONE.
		if (carsInfo.getP_price().equals("0.00")) {
			holder.moneyView.setText("面议");
			holder.wanView.setVisibility(View.GONE);
		} else {
			holder.moneyView.setText(carsInfo.getP_price());
			// recycled rows may still have the unit hidden
			holder.wanView.setVisibility(View.VISIBLE);
		}

		imageLoader.display(holder.imageView,
				"http://www.autotrade.example" + carsInfo.getBrand_pic());
		holder.nameView.setText(carsInfo.getP_allname());

		// Shop name and type icon are filled in only when the user's ischeck is 1. Otherwise both
		// are hidden but keep their space, also with no user (a forced logout while on screen).
		if (AppGlobals.userInfo == null || AppGlobals.userInfo.getIscheck() != 1) {
			holder.shopView.setVisibility(View.INVISIBLE);
			holder.typeIconView.setVisibility(View.INVISIBLE);
		} else {
			// Visibility is set back to VISIBLE here because a recycled row may have been hidden
			// while bound to another item or user state.
			holder.shopView.setText(carsInfo.getCompany());
			holder.shopView.setVisibility(View.VISIBLE);
			holder.typeIconView.setVisibility(View.VISIBLE);

			imageLoader.display(holder.typeIconView,
					"http://www.autotrade.example" + carsInfo.getPic2());
		}

		// City "A" with colours "black" and "white" gives "A black/white".
		holder.detailsView.setText(carsInfo.getCity() + " "
				+ carsInfo.getP_insidecolor() + "/" + carsInfo.getP_outercolor());

		// These two images load for every row, whatever the user's ischeck is.
		imageLoader.display(holder.typeIcon2View,
				"http://www.autotrade.example" + carsInfo.getPic1());

		imageLoader.display(holder.moneyIconView,
				"http://www.autotrade.example" + carsInfo.getPic3());

		return convertView;
	}

	private class NewCarHolder {
		TextView wanView;
		TextView nameView;
		TextView detailsView;
		TextView shopView;
		TextView moneyView;

		ImageView imageView;
		ImageView typeIconView;
		ImageView typeIcon2View;
		ImageView moneyIconView;
	}
}
