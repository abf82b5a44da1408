/*
 * Binds a list of car listings to ListView rows, reusing inflated rows through a holder stored in
 * each row's tag. getView chooses the price label, amount, unit and colours from the item's price
 * type and its price strings. It loads a damage picture by appending the item's relative path to a
 * fixed site prefix. It shows the dealer badge and company name only when the global user's
 * ischeck is exactly 1. The list is held by reference, so the caller's later changes appear once
 * the adapter is notified.
 */
package com.symeto.huiche.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.symeto.huiche.R;
import com.symeto.huiche.message.CarListMessage;
import com.symeto.huiche.util.AppGlobals;

import java.util.List;
import com.lidroid.xutils.BitmapUtils;

public class CarListAdapter extends BaseAdapter {

	private Context context;
	// 数据
	private List<CarListMessage.Car> carList;

	private BitmapUtils imageLoader;

	/**
	 * Keeps the caller's list itself rather than a copy, and getCount and getView read it on every
	 * call. One BitmapUtils is created per adapter and reused for every row.
	 */
	public CarListAdapter(Context context, List<CarListMessage.Car> carsList) {
		this.context = context;
		this.carList = carsList;
		imageLoader = new BitmapUtils(context);
	}

	@Override
	public int getCount() {
		return carList.size();
	}

	@Override
	public Object getItem(int position) {
		return carList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just row positions, so an item's id changes whenever items before it are
		// inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CarListHolder holder;
		// A new row is inflated and its eleven child views are looked up once. The holder is
		// stored as the view's tag so that recycled rows skip the lookups.
		if (null == convertView) {
			convertView = View.inflate(context, R.layout.carlist_item3, null);

			holder = new CarListHolder();

			holder.nameView = (TextView) convertView
					.findViewById(R.id.carlist_tv_name);

			holder.typeLabelView = (TextView) convertView
					.findViewById(R.id.carlist_tv_typename2);
			holder.priceView = (TextView) convertView
					.findViewById(R.id.carlist_tv_price);
			holder.unitView = (TextView) convertView
					.findViewById(R.id.carlist_tv_danwei);
			holder.detailsView = (TextView) convertView
					.findViewById(R.id.carlist_tv_deatils);
			holder.guideView = (TextView) convertView
					.findViewById(R.id.carlist_tv_guide);
			holder.cityView = (TextView) convertView
					.findViewById(R.id.carlist_tv_cityname);
			holder.dealerView = (TextView) convertView
					.findViewById(R.id.carlist_tv_typename);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.carlist_tv_time);
			holder.companyView = (TextView) convertView
					.findViewById(R.id.carlist_tv_company);

			holder.moneyImageView = (ImageView) convertView
					.findViewById(R.id.carlist_lv_money);
			convertView.setTag(holder);
		} else {
			holder = (CarListHolder) convertView.getTag();
		}
		
		// The picture URL is the fixed site prefix followed by the item's damagespic path, so a
		// path "/a.jpg" yields the prefix plus "/a.jpg". The loader fills whichever ImageView the
		// recycled row currently holds.
		imageLoader.display(holder.moneyImageView,
				"http://www.autotrade.example" + carList.get(position).getDamagespic());
		
		Log.i("1115551111", "http://www.autotrade.example" + carList.get(position).getDamagespic());

		holder.cityView.setText(carList.get(position).getCity());
		// Price type 1 first shows a non-zero spot value in green with the "下浮:" label and the
		// "个点" unit. Failing that, a non-zero price is shown as a quote in "万". With neither, only
		// "价格面议" appears and the amount and unit are cleared. Zero means exactly the string
		// "0.00", so "0" or "0.0" count as non-zero, and a null string throws NullPointerException
		// on equals.
		if (carList.get(position).getP_pricetype() == 1) {
			if (!carList.get(position).getP_spot().equals("0.00")) {

				holder.typeLabelView.setText("下浮:");
				holder.typeLabelView.setTextColor(context.getResources()
						.getColor(R.color.typegreen2));
				holder.priceView.setText(carList.get(position).getP_spot());
				holder.priceView.setTextColor(context.getResources().getColor(
						R.color.typegreen2));
				holder.unitView.setText("个点");

			} else if (!carList.get(position).getPrice().equals("0.00")) {
				holder.typeLabelView.setText("报价:");
				holder.typeLabelView.setTextColor(context.getResources()
						.getColor(R.color.typegury));
				holder.priceView.setText(carList.get(position).getPrice());
				holder.priceView.setTextColor(context.getResources().getColor(
						R.color.typebule));
				holder.unitView.setText("万");
			} else {
				holder.typeLabelView.setText("价格面议");
				holder.typeLabelView.setTextColor(context.getResources()
						.getColor(R.color.typegury));
				holder.priceView.setText("");
				holder.unitView.setText("");
			}

		} else if (carList.get(position).getP_pricetype() == 2) {
			// Type 2 uses the same fallback order, with reduceprice as the first choice, shown
			// green with the "优惠:" label in "万".
			if (!carList.get(position).getReduceprice().equals("0.00")) {
				holder.typeLabelView.setText("优惠:");
				holder.typeLabelView.setTextColor(context.getResources()
						.getColor(R.color.typegreen2));
				holder.priceView.setText(carList.get(position)
						.getReduceprice());
				holder.priceView.setTextColor(context.getResources().getColor(
						R.color.typegreen2));
				holder.unitView.setText("万");
			} else if (!carList.get(position).getPrice().equals("0.00")) {
				holder.typeLabelView.setText("报价:");
				holder.typeLabelView.setTextColor(context.getResources()
						.getColor(R.color.typegury));
				holder.priceView.setText(carList.get(position).getPrice());
				holder.priceView.setTextColor(context.getResources().getColor(
						R.color.typebule));
				holder.unitView.setText("万");
			} else {
				holder.typeLabelView.setText("价格面议");
				holder.typeLabelView.setTextColor(context.getResources()
						.getColor(R.color.typegury));
				holder.priceView.setText("");
				holder.unitView.setText("");
			}
		} else if (carList.get(position).getP_pricetype() == 3) {
			// Type 3 tries addprice first, shown red with the "加价:" label in "万", then the quoted
			// price, then the negotiable label.
			if (!carList.get(position).getAddprice().equals("0.00")) {
				holder.typeLabelView.setText("加价:");
				holder.typeLabelView.setTextColor(context.getResources()
						.getColor(R.color.typered));
				holder.priceView.setText(carList.get(position).getAddprice());
				holder.priceView.setTextColor(context.getResources().getColor(
						R.color.typered));
				holder.unitView.setText("万");
			} else if (!carList.get(position).getPrice().equals("0.00")) {
				holder.typeLabelView.setText("报价:");
				holder.typeLabelView.setTextColor(context.getResources()
						.getColor(R.color.typegury));
				holder.priceView.setText(carList.get(position).getPrice());
				holder.priceView.setTextColor(context.getResources().getColor(
						R.color.typebule));
				holder.unitView.setText("万");
			} else {
				holder.typeLabelView.setText("价格面议");
				holder.typeLabelView.setTextColor(context.getResources()
						.getColor(R.color.typegury));
				holder.priceView.setText("");
				holder.unitView.setText("");
			}
		} else if (carList.get(position).getP_pricetype() == 4
				|| carList.get(position).getP_pricetype() == 0) {
			// Types 4 and 0 have no special amount. They show the quoted price unless it is
			// "0.00", and otherwise the negotiable label.
			if (!carList.get(position).getPrice().equals("0.00")) {
				holder.typeLabelView.setText("报价:");
				holder.typeLabelView.setTextColor(context.getResources()
						.getColor(R.color.typegury));
				holder.priceView.setText(carList.get(position).getPrice());
				holder.priceView.setTextColor(context.getResources().getColor(
						R.color.typebule));
				holder.unitView.setText("万");
			} else {
				holder.typeLabelView.setText("价格面议");
				holder.typeLabelView.setTextColor(context.getResources()
						.getColor(R.color.typegury));
				holder.priceView.setText("");
				holder.unitView.setText("");
			}
		} else if (carList.get(position).getP_pricetype() == 5) {
			// Type 5 tries p_upspot first, shown red with the "上浮:" label in "个点", then the quoted
			// price, then the negotiable label.
			if (!carList.get(position).getP_upspot().equals("0.00")) {
				holder.typeLabelView.setText("上浮:");
				holder.typeLabelView.setTextColor(context.getResources()
						.getColor(R.color.typered));
				holder.priceView.setTextColor(context.getResources().getColor(
						R.color.typered));

				holder.priceView.setText(carList.get(position).getP_upspot());
				holder.unitView.setText("个点");
			} else if (!carList.get(position).getPrice().equals("0.00")) {
				holder.typeLabelView.setText("报价:");
				holder.typeLabelView.setTextColor(context.getResources()
						.getColor(R.color.typegury));
				holder.priceView.setText(carList.get(position).getPrice());
				holder.priceView.setTextColor(context.getResources().getColor(
						R.color.typebule));
				holder.unitView.setText("万");
			} else {
				holder.typeLabelView.setText("价格面议");
				holder.typeLabelView.setTextColor(context.getResources()
						.getColor(R.color.typegury));
				holder.priceView.setText("");
				holder.unitView.setText("");
			}
		} else if (carList.get(position).getP_pricetype() == 6) {
			// Type 6 always shows the negotiable label, whatever the price fields hold.
			holder.typeLabelView.setText("价格面议");
			holder.typeLabelView.setTextColor(context.getResources().getColor(
					R.color.typegury));
			holder.priceView.setText("");
			holder.unitView.setText("");
		}

		// The dealer badge is hidden unless the logged-in user's ischeck is exactly 1. INVISIBLE
		// keeps the badge's layout space, so row heights do not change.
		if (AppGlobals.userInfo.getIscheck() != 1) {
			holder.dealerView.setVisibility(View.INVISIBLE);
		} else {
			// isdealer values 1 to 4 each set their own text and background. Any other value
			// hides the badge.
			holder.dealerView.setVisibility(View.VISIBLE);
			if (carList.get(position).getIsdealer() == 1) {
				holder.dealerView.setText("二级经销商");
				holder.dealerView.setBackgroundColor(context.getResources()
						.getColor(R.color.typegreen));
			} else if (carList.get(position).getIsdealer() == 2) {
				holder.dealerView.setText("汽车经销商");
				holder.dealerView.setBackgroundColor(context.getResources()
						.getColor(R.color.typebule));
			} else if (carList.get(position).getIsdealer() == 3) {
				holder.dealerView.setText("4S店");
				holder.dealerView.setBackgroundColor(context.getResources()
						.getColor(R.color.typegreen2));
			} else if (carList.get(position).getIsdealer() == 4) {
				holder.dealerView.setText("汽车经纪人");
				holder.dealerView.setBackgroundColor(context.getResources()
						.getColor(R.color.typezise));
			} else {
				holder.dealerView.setVisibility(View.INVISIBLE);
			}
		}
		holder.nameView.setText(carList.get(position).getCarname());

		holder.detailsView.setText(carList.get(position).getColor());

		// An empty guided price clears the text. Any other value, including "0.00", is shown after
		// the "指导价: " prefix. Both branches write the text because the row may be recycled.
		if (carList.get(position).getGuidedprice().equals(""))
			holder.guideView.setText("");
		else
			holder.guideView
					.setText("指导价: " + carList.get(position).getGuidedprice());

		holder.timeView.setText(carList.get(position).getListtime());

		// The company name follows the same ischeck rule as the dealer badge.
		if (AppGlobals.userInfo.getIscheck() != 1) {
			holder.companyView.setVisibility(View.INVISIBLE);
		} else {
			holder.companyView.setText(carList.get(position).getCompany());
		}

		return convertView;
	}

	/**
	 * One holder exists per inflated row and is kept in the row's tag. Each field is the view
	 * found in getView under the matching layout id.
	 */
	private class CarListHolder {
		TextView nameView;
		TextView typeLabelView;
		TextView priceView;
		TextView unitView;
		TextView detailsView;
		TextView guideView;
		TextView cityView;
		TextView dealerView;
		TextView timeView;
		TextView companyView;
		ImageView moneyImageView;
	}
}
