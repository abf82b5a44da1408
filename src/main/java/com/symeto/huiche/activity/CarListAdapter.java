/*
 * Binds a list of car offers to reusable list rows, each with a checkbox, a remote picture and a
 * price line chosen from the car's price type. Row views are inflated once and cached in a
 * CarViewHolder stored as the view's tag, so getView only refills text, colors and the image when
 * a row is reused. Checkbox states live in a static map keyed by row position. Constructing an
 * adapter replaces that map and marks every current position false, and getCheckedStates hands the
 * same map to other code that reads or changes selections.
 */
package com.symeto.huiche.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.symeto.huiche.R;
import com.symeto.huiche.message.CarListMessage;

import java.util.HashMap;
import java.util.List;
import com.lidroid.xutils.BitmapUtils;

/**
 * 车辆列表Adapter
 */
public class CarListAdapter extends BaseAdapter {
	/**
	 * Because this is static, all adapter instances share one map, and it holds the positions of
	 * the most recently constructed adapter. Keys are list positions, not car identities, so
	 * reordering or removing cars does not move the states with them.
	 */
	private static HashMap<Integer, Boolean> checkedStates;// 用于保存checkBox被选中状态的对象
	/** 当前上下文对象 */
	private Context context;
	/**
	 * Created once per adapter with the context and reused for every row's picture.
	 */
	private BitmapUtils imageLoader;
	/** 车辆列表 */
	private List<CarListMessage.Car> cars;

	public CarListAdapter(Context context, List<CarListMessage.Car> cars) {
		this.context = context;
		this.cars = cars;
		imageLoader = new BitmapUtils(this.context);

		// A new map must exist before initCheckedStates runs, because that method writes through
		// the static getter and on first use the field is still null.
		checkedStates = new HashMap<Integer, Boolean>();
		initCheckedStates();
	}

	/**
	 * Returns the live map rather than a copy, so a caller that puts true for a position sees it
	 * shown the next time that row is bound.
	 */
	public static HashMap<Integer, Boolean> getCheckedStates() {
		return checkedStates;
	}

	/**
	 * 初始化每个CheckBox的状态(将每个选项的状态置为false)
	 */
	private void initCheckedStates() {
		// Each position present at construction gets false. Rows appended to cars later have no
		// entry, and getView shows them unchecked.
		for (int i = 0; i < cars.size(); i++) {
			getCheckedStates().put(i, false);
		}
	}

	public int getCount() {
		return cars.size();
	}

	public Object getItem(int i) {
		return cars.get(i);
	}

	/**
	 * The position doubles as the id, so ids stay stable only while the list order does not
	 * change.
	 */
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CarViewHolder holder;

		// Inflation and child lookups happen only when the list offers no recycled row; after that
		// the holder from the tag saves repeated findViewById calls.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.carlist_item4, null);
			holder = new CarViewHolder();

			holder.checkBox = (CheckBox) convertView.findViewById(R.id.item_cb);
			holder.nameText = (TextView) convertView.findViewById(R.id.carlist_tv_name);
			holder.priceLabelText = (TextView) convertView.findViewById(R.id.carlist_tv_typename2);
			holder.priceText = (TextView) convertView.findViewById(R.id.carlist_tv_price);
			holder.unitText = (TextView) convertView.findViewById(R.id.carlist_tv_danwei);
			holder.colorText = (TextView) convertView.findViewById(R.id.carlist_tv_deatils);
			holder.guidePriceText = (TextView) convertView.findViewById(R.id.carlist_tv_guide);
			holder.cityText = (TextView) convertView.findViewById(R.id.carlist_tv_cityname);
			holder.dealerTypeText = (TextView) convertView.findViewById(R.id.carlist_tv_typename);
			holder.timeText = (TextView) convertView.findViewById(R.id.carlist_tv_time);
			holder.companyText = (TextView) convertView.findViewById(R.id.carlist_tv_company);
			holder.pictureImage = (ImageView) convertView.findViewById(R.id.carlist_lv_money);
			convertView.setTag(holder);

		} else {
			holder = (CarViewHolder) convertView.getTag();
		}

		// The car's picture path is appended to a fixed host prefix, and display is called on
		// every bind so a recycled image view is pointed at the current row's picture.
		imageLoader.display(holder.pictureImage, "http://www.carmarket.example" + cars.get(position).getDamagespic());
		holder.cityText.setText(cars.get(position).getCity());

		// The price line works in three steps: each price type first tries its own field, then
		// falls back to the plain price, then to the negotiated-price text. A field counts as
		// empty only when it equals the exact string "0.00". For example, type 2 with reduceprice
		// "0.00" and price "12.50" shows the label 报价:, the value 12.50 in the typebule color and
		// the unit 万. Types 4 and 0 go straight to the plain price, and type 6 always shows the
		// negotiated text.
		if (cars.get(position).getP_pricetype() == 1) {
			// 下浮
			if (!cars.get(position).getP_spot().equals("0.00")) {
				holder.priceLabelText.setText("下浮:");
				holder.priceLabelText.setTextColor(context.getResources().getColor(R.color.typegreen2));
				holder.priceText.setText(cars.get(position).getP_spot());
				holder.priceText.setTextColor(context.getResources().getColor(R.color.typegreen2));
				holder.unitText.setText("个点");
			} else if (!cars.get(position).getPrice().equals("0.00")) {
				holder.priceLabelText.setText("报价:");
				holder.priceLabelText.setTextColor(context.getResources().getColor(R.color.typegury));
				holder.priceText.setText(cars.get(position).getPrice());
				holder.priceText.setTextColor(context.getResources().getColor(R.color.typebule));
				holder.unitText.setText("万");
			} else {
				// Value and unit are blanked so a recycled row does not keep a previous car's
				// number beside the negotiated-price label.
				holder.priceLabelText.setText("价格面议");
				holder.priceLabelText.setTextColor(context.getResources().getColor(R.color.typegury));
				holder.priceText.setText("");
				holder.unitText.setText("");
			}
		} else if (cars.get(position).getP_pricetype() == 2) {
			// 优惠
			if (!cars.get(position).getReduceprice().equals("0.00")) {
				holder.priceLabelText.setText("优惠:");
				holder.priceLabelText.setTextColor(context.getResources().getColor(R.color.typegreen2));
				holder.priceText.setText(cars.get(position).getReduceprice());
				holder.priceText.setTextColor(context.getResources().getColor(R.color.typegreen2));
				holder.unitText.setText("万");
			} else if (!cars.get(position).getPrice().equals("0.00")) {
				holder.priceLabelText.setText("报价:");
				holder.priceLabelText.setTextColor(context.getResources().getColor(R.color.typegury));
				holder.priceText.setText(cars.get(position).getPrice());
				holder.priceText.setTextColor(context.getResources().getColor(R.color.typebule));
				holder.unitText.setText("万");
			} else {
				holder.priceLabelText.setText("价格面议");
				holder.priceLabelText.setTextColor(context.getResources().getColor(R.color.typegury));
				holder.priceText.setText("");
				holder.unitText.setText("");
			}

		} else if (cars.get(position).getP_pricetype() == 3) {
			// 加价
			if (!cars.get(position).getAddprice().equals("0.00")) {
				holder.priceLabelText.setText("加价:");
				holder.priceLabelText.setTextColor(context.getResources().getColor(R.color.typered));
				holder.priceText.setText(cars.get(position).getAddprice());
				holder.priceText.setTextColor(context.getResources().getColor(R.color.typered));
				holder.unitText.setText("万");
			} else if (!cars.get(position).getPrice().equals("0.00")) {
				holder.priceLabelText.setText("报价:");
				holder.priceLabelText.setTextColor(context.getResources().getColor(R.color.typegury));
				holder.priceText.setText(cars.get(position).getPrice());
				holder.priceText.setTextColor(context.getResources().getColor(R.color.typebule));
				holder.unitText.setText("万");
			} else {
				holder.priceLabelText.setText("价格面议");
				holder.priceLabelText.setTextColor(context.getResources().getColor(R.color.typegury));
				holder.priceText.setText("");
				holder.unitText.setText("");
			}

		} else if (cars.get(position).getP_pricetype() == 4
				|| cars.get(position).getP_pricetype() == 0) {
			// 报价
			if (!cars.get(position).getPrice().equals("0.00")) {
				holder.priceLabelText.setText("报价:");
				holder.priceLabelText.setTextColor(context.getResources().getColor(R.color.typegury));
				holder.priceText.setText(cars.get(position).getPrice());
				holder.priceText.setTextColor(context.getResources().getColor(R.color.typebule));
				holder.unitText.setText("万");
			} else {
				holder.priceLabelText.setText("价格面议");
				holder.priceLabelText.setTextColor(context.getResources().getColor(R.color.typegury));
				holder.priceText.setText("");
				holder.unitText.setText("");
			}

		} else if (cars.get(position).getP_pricetype() == 5) {

			// 上浮
			if (!cars.get(position).getP_upspot().equals("0.00")) {

				holder.priceLabelText.setText("上浮:");
				holder.priceLabelText.setTextColor(context.getResources().getColor(R.color.typered));
				holder.priceText.setTextColor(context.getResources().getColor(R.color.typered));
				holder.priceText.setText(cars.get(position).getP_upspot());
				holder.unitText.setText("个点");
			} else if (!cars.get(position).getPrice().equals("0.00")) {
				holder.priceLabelText.setText("报价:");
				holder.priceLabelText.setTextColor(context.getResources().getColor(R.color.typegury));
				holder.priceText.setText(cars.get(position).getPrice());
				holder.priceText.setTextColor(context.getResources().getColor(R.color.typebule));
				holder.unitText.setText("万");
			} else {
				holder.priceLabelText.setText("价格面议");
				holder.priceLabelText.setTextColor(context.getResources().getColor(R.color.typegury));
				holder.priceText.setText("");
				holder.unitText.setText("");
			}
		} else if (cars.get(position).getP_pricetype() == 6) {
			// 面议
			holder.priceLabelText.setText("价格面议");
			holder.priceLabelText.setTextColor(context.getResources().getColor(R.color.typegury));
			holder.priceText.setText("");
			holder.unitText.setText("");
		}

		// Dealer kinds 1 to 4 each set both the label text and its background color; the checks
		// are separate ifs, but at most one can match because all of them compare the same value.
		if (cars.get(position).getIsdealer() == 1) {
			holder.dealerTypeText.setText("二级经销商");
			holder.dealerTypeText.setBackgroundColor(context.getResources().getColor(R.color.typegreen));
		}
		if (cars.get(position).getIsdealer() == 2) {
			holder.dealerTypeText.setText("汽车经销商");
			holder.dealerTypeText.setBackgroundColor(context.getResources().getColor(R.color.typebule));
		}
		if (cars.get(position).getIsdealer() == 3) {
			holder.dealerTypeText.setText("4S店");
			holder.dealerTypeText.setBackgroundColor(context.getResources().getColor(R.color.typegreen2));
		}
		if (cars.get(position).getIsdealer() == 4) {
			holder.dealerTypeText.setText("汽车经纪人");
			holder.dealerTypeText.setBackgroundColor(context.getResources().getColor(R.color.typezise));
		}

		holder.nameText.setText(cars.get(position).getCarname());
		holder.colorText.setText(cars.get(position).getColor());

		// An empty guided price leaves the field blank instead of showing the label with nothing
		// after it.
		if (cars.get(position).getGuidedprice().equals("")) {
			holder.guidePriceText.setText("");
		} else {
			holder.guidePriceText.setText("指导价: " + cars.get(position).getGuidedprice());
		}
		holder.timeText.setText(cars.get(position).getListtime());
		holder.companyText.setText(cars.get(position).getCompany());

		// The checkbox is set on every bind so a reused row shows the state stored for its own
		// position rather than the one it showed before.
		holder.checkBox.setChecked(Boolean.TRUE.equals(getCheckedStates().get(position)));

		return convertView;
	}
}
