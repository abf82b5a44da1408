/*
 * Binds cars to swipeable rows. The menu view's tag holds the position written on each bind, so
 * the click handler, built once when the row is created, reports whichever car the row shows now.
 * The price text comes from the car's price type code: each type tries its own amount, falls back
 * to the plain quote, and then to the negotiable label whenever an amount is the string "0.00". A
 * listener must be given through setSwipeListener before any menu is tapped.
 */
package com.symeto.huiche.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.symeto.huiche.R;
import com.symeto.huiche.message.CarListMessage;
import com.symeto.huiche.view.swipelist.BaseSwipeAdapter;
import com.symeto.huiche.view.swipelist.SwipeActionListener;
import com.symeto.huiche.view.swipelist.SwipeLayout;

import java.util.List;
import com.lidroid.xutils.BitmapUtils;

/**
 * Car list with swipeable rows. generateView builds a row and wires its menu click. fillValues fills
 * in the car data and runs on every bind.
 */
public class CarListSwipeAdapter extends BaseSwipeAdapter {

	private Context context;
	/**
	 * Created from the constructor's context for this adapter only; it is used just for the damage
	 * picture in fillValues.
	 */
	private BitmapUtils imageLoader;
	private List<CarListMessage.Car> cars;
	/**
	 * Receives the position of a tapped menu. It stays null until setSwipeListener is called, so
	 * it must be set before the first menu tap reaches onClick.
	 */
	private SwipeActionListener swipeListener;
	/**
	 * Read only in generateView, so a change affects only rows created after it.
	 */
	private boolean swipeEnabled;

	public CarListSwipeAdapter(Context ctxt, List<CarListMessage.Car> cars) {
		this.context = ctxt;
		this.cars = cars;
		imageLoader = new BitmapUtils(ctxt);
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
	public int getSwipeLayoutResourceId(int position) {
		// Every position returns the same id, so generateView looks up the same SwipeLayout in
		// every row.
		return R.id.swipe;

	}

	@Override
	public View generateView(final int position, ViewGroup parent) {
		View v = LayoutInflater.from(context).inflate(R.layout.carlist_item,
				parent, false);
		final SwipeLayout swipeLayout = (SwipeLayout) v
				.findViewById(getSwipeLayoutResourceId(position));
		swipeLayout.setSwipeEnabled(swipeEnabled);

		v.findViewById(R.id.ll_menu).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The position is read from the tag that fillValues writes, not from the
						// final position captured here, because a recycled row may now show a
						// different car.
						swipeListener.onMenuClick((Integer) v.getTag());
						// The row is closed after the listener runs, so the menu does not stay
						// open on a row that may next show another car.
						swipeLayout.close();
					}
				});

		return v;
	}

	@Override
	public void fillValues(int position, View convertView) {
		// Rewriting this tag on every bind keeps the click handler, which is created only once per
		// row, pointing at the car now shown.
		convertView.findViewById(R.id.ll_menu).setTag(position);
		// There is no holder, so each of the eleven views is looked up again with findViewById on
		// every bind.
		TextView nameView, priceTypeView, priceView, danweiView, detailView, guideView, cityView, dealerView, timeView, companyView;
		ImageView moneyView;
		nameView = (TextView) convertView.findViewById(R.id.carlist_tv_name);
		priceTypeView = (TextView) convertView
				.findViewById(R.id.carlist_tv_typename2);
		priceView = (TextView) convertView.findViewById(R.id.carlist_tv_price);
		danweiView = (TextView) convertView.findViewById(R.id.carlist_tv_danwei);
		detailView = (TextView) convertView
				.findViewById(R.id.carlist_tv_deatils);
		guideView = (TextView) convertView.findViewById(R.id.carlist_tv_guide);
		cityView = (TextView) convertView
				.findViewById(R.id.carlist_tv_cityname);
		dealerView = (TextView) convertView
				.findViewById(R.id.carlist_tv_typename);
		timeView = (TextView) convertView.findViewById(R.id.carlist_tv_time);
		companyView = (TextView) convertView
				.findViewById(R.id.carlist_tv_company);
		moneyView = (ImageView) convertView.findViewById(R.id.carlist_lv_money);
		// The car's damage picture path is appended to a fixed prefix and loaded into moneyView.
		// The same string is logged under a fixed tag.
		imageLoader.display(moneyView, "http://www.cartrade.example"
				+ cars.get(position).getDamagespic());
		Log.i("1115551111", "http://www.cartrade.example"
				+ cars.get(position).getDamagespic());

		cityView.setText(cars.get(position).getCity());
		// Types 1, 2, 3 and 5 each try their own amount first, then the plain quote, then the
		// negotiable label; types 0 and 4 go straight to the quote. For example, type 2 with
		// reduceprice "0.00" and price "12.50" shows the quote label and "12.50" in blue with unit
		// 万. A type outside 0 to 6 matches no branch, so the row keeps the price texts of its
		// previous car.
		if (cars.get(position).getP_pricetype() == 1) {
			// 下浮
			if (!cars.get(position).getP_spot().equals("0.00")) {
				priceTypeView.setText("下浮:");
				priceTypeView.setTextColor(context.getResources().getColor(
						R.color.typegreen2));
				priceView.setText(cars.get(position).getP_spot());
				priceView.setTextColor(context.getResources().getColor(
						R.color.typegreen2));
				// Types 1 and 5 show their amount in points (个点); every other shown amount uses
				// the 万 unit.
				danweiView.setText("个点");
			} else if (!cars.get(position).getPrice().equals("0.00")) {
				priceTypeView.setText("报价:");
				priceTypeView.setTextColor(context.getResources().getColor(
						R.color.typegury));
				priceView.setText(cars.get(position).getPrice());
				priceView.setTextColor(context.getResources().getColor(
						R.color.typebule));
				danweiView.setText("万");
			} else {
				// The value and unit texts are cleared so a recycled row shows nothing left over.
				// The value's color is left unchanged because the view is empty.
				priceTypeView.setText("价格面议");
				priceTypeView.setTextColor(context.getResources().getColor(
						R.color.typegury));
				priceView.setText("");
				danweiView.setText("");
			}
		} else if (cars.get(position).getP_pricetype() == 2) {
			// 优惠
			if (!cars.get(position).getReduceprice().equals("0.00")) {
				priceTypeView.setText("优惠:");
				priceTypeView.setTextColor(context.getResources().getColor(
						R.color.typegreen2));
				priceView.setText(cars.get(position).getReduceprice());
				priceView.setTextColor(context.getResources().getColor(
						R.color.typegreen2));
				danweiView.setText("万");
			} else if (!cars.get(position).getPrice().equals("0.00")) {
				priceTypeView.setText("报价:");
				priceTypeView.setTextColor(context.getResources().getColor(
						R.color.typegury));
				priceView.setText(cars.get(position).getPrice());
				priceView.setTextColor(context.getResources().getColor(
						R.color.typebule));
				danweiView.setText("万");
			} else {
				priceTypeView.setText("价格面议");
				priceTypeView.setTextColor(context.getResources().getColor(
						R.color.typegury));
				priceView.setText("");
				danweiView.setText("");
			}
		} else if (cars.get(position).getP_pricetype() == 3) {
			// 加价
			if (!cars.get(position).getAddprice().equals("0.00")) {
				priceTypeView.setText("加价:");
				priceTypeView.setTextColor(context.getResources().getColor(
						R.color.typered));
				priceView.setText(cars.get(position).getAddprice());
				priceView.setTextColor(context.getResources().getColor(
						R.color.typered));
				danweiView.setText("万");
			} else if (!cars.get(position).getPrice().equals("0.00")) {
				priceTypeView.setText("报价:");
				priceTypeView.setTextColor(context.getResources().getColor(
						R.color.typegury));
				priceView.setText(cars.get(position).getPrice());
				priceView.setTextColor(context.getResources().getColor(
						R.color.typebule));
				danweiView.setText("万");
			} else {
				priceTypeView.setText("价格面议");
				priceTypeView.setTextColor(context.getResources().getColor(
						R.color.typegury));
				priceView.setText("");
				danweiView.setText("");
			}
		} else if (cars.get(position).getP_pricetype() == 4
				|| cars.get(position).getP_pricetype() == 0) {
			// 报价
			if (!cars.get(position).getPrice().equals("0.00")) {
				priceTypeView.setText("报价:");
				priceTypeView.setTextColor(context.getResources().getColor(
						R.color.typegury));
				priceView.setText(cars.get(position).getPrice());
				priceView.setTextColor(context.getResources().getColor(
						R.color.typebule));
				danweiView.setText("万");
			} else {
				priceTypeView.setText("价格面议");
				priceTypeView.setTextColor(context.getResources().getColor(
						R.color.typegury));
				priceView.setText("");
				danweiView.setText("");
			}
		} else if (cars.get(position).getP_pricetype() == 5) {
			// 上浮
			if (!cars.get(position).getP_upspot().equals("0.00")) {
				priceTypeView.setText("上浮:");
				priceTypeView.setTextColor(context.getResources().getColor(
						R.color.typered));
				priceView.setTextColor(context.getResources().getColor(
						R.color.typered));
				priceView.setText(cars.get(position).getP_upspot());
				danweiView.setText("个点");
			} else if (!cars.get(position).getPrice().equals("0.00")) {
				priceTypeView.setText("报价:");
				priceTypeView.setTextColor(context.getResources().getColor(
						R.color.typegury));
				priceView.setText(cars.get(position).getPrice());
				priceView.setTextColor(context.getResources().getColor(
						R.color.typebule));
				danweiView.setText("万");
			} else {
				priceTypeView.setText("价格面议");
				priceTypeView.setTextColor(context.getResources().getColor(
						R.color.typegury));
				priceView.setText("");
				danweiView.setText("");
			}
		} else if (cars.get(position).getP_pricetype() == 6) {
			// 面议
			priceTypeView.setText("价格面议");
			priceTypeView.setTextColor(context.getResources().getColor(
					R.color.typegury));
			priceView.setText("");
			danweiView.setText("");
		}
		// 1下浮 2 优惠 3加价 4 ''(报价) 5上浮 6面议

		if (cars.get(position).getIsdealer() == 1) {
			dealerView.setText("二级经销商");
			dealerView.setBackgroundColor(context.getResources().getColor(
					R.color.typegreen));
		}
		if (cars.get(position).getIsdealer() == 2) {
			dealerView.setText("汽车经销商");
			dealerView.setBackgroundColor(context.getResources().getColor(
					R.color.typebule));
		}
		if (cars.get(position).getIsdealer() == 3) {
			dealerView.setText("4S店");
			dealerView.setBackgroundColor(context.getResources().getColor(
					R.color.typegreen2));
		}
		if (cars.get(position).getIsdealer() == 4) {
			dealerView.setText("汽车经纪人");
			dealerView.setBackgroundColor(context.getResources().getColor(
					R.color.typezise));
		}
		nameView.setText(cars.get(position).getCarname());
		detailView.setText(cars.get(position).getColor());
		// Only the empty string hides the guide price, and a null value throws on equals. The else
		// branch sets the text and shows the view again.
		if (cars.get(position).getGuidedprice().equals("")) {
			guideView.setVisibility(View.INVISIBLE);
		} else {
			guideView.setVisibility(View.VISIBLE);
			guideView.setText("指导价: " + cars.get(position).getGuidedprice());
		}
		timeView.setText(cars.get(position).getListtime());

		companyView.setText(cars.get(position).getCompany());

	}

	/**
	 * Must be called before the first menu tap, since onClick calls this listener without a check.
	 */
	public void setSwipeListener(SwipeActionListener swipeListener) {
		this.swipeListener = swipeListener;
	}

	/**
	 * Only rows created after this call pick up the new value, because generateView is the only
	 * place that reads it.
	 */
	public void setSwipeEnabled(boolean enabled) {
		this.swipeEnabled = enabled;

	}

}
