/*
 * Adapts purchase orders to rows of buycarorder_item. getView fills the seller, price, time, order
 * number, car name and deposit texts, and picks a status label and color from the order's status
 * code. It passes the seller logo to the shared image loader together with the options from
 * ImageOptions.getNoPeopleOptions(). Each row's holder is attached once, when the row is inflated,
 * and read back for recycled rows.
 */
package com.symeto.huiche.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.symeto.huiche.R;
import com.symeto.huiche.image.ImageOptions;
import com.symeto.huiche.message.BuyCarOrderMessage;
import com.symeto.huiche.util.Syso;

import java.util.List;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class BuyCarOrderAdapter extends BaseAdapter {

	private Context context;
	private List<BuyCarOrderMessage.BuyCarOrder> orders;

	public BuyCarOrderAdapter(Context context, List<BuyCarOrderMessage.BuyCarOrder> orders) {
		this.context = context;
		this.orders = orders;
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		BuyCarOrderViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.buycarorder_item, null);
			holder = new BuyCarOrderViewHolder();
			holder.nameView = (TextView) convertView
					.findViewById(R.id.order_tv_name);
			holder.priceView = (TextView) convertView
					.findViewById(R.id.order_tv_price);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.order_tv_time);
			holder.noView = (TextView) convertView
					.findViewById(R.id.order_tv_no);
			holder.sellerView = (TextView) convertView
					.findViewById(R.id.order_tv_seller);
			holder.statusView = (TextView) convertView
					.findViewById(R.id.order_tv_status);
			holder.depositView = (TextView) convertView
					.findViewById(R.id.order_tv_deposit);
			holder.statusIconView = (ImageView) convertView
					.findViewById(R.id.order_iv_status);
			holder.logoView = (ImageView) convertView
					.findViewById(R.id.order_iv_logo);
			// The tag is set only here, because a row's holder never changes once it exists;
			// recycled rows read it back in the else branch.
			convertView.setTag(holder);
		} else {
			holder = (BuyCarOrderViewHolder) convertView.getTag();
		}
		holder.sellerView.setText("卖家: "
				+ orders.get(position).getSellusername());
		holder.priceView.setText("成交价: ￥" + orders.get(position).getOrderprice()
				+ "万");
		holder.timeView.setText(orders.get(position).getOrdertime());
		holder.noView.setText("订单号: " + orders.get(position).getOrerno());
		holder.nameView.setText(orders.get(position).getCarname());
		
		Syso.log("list.get(position).getStatus():"+orders.get(position).getStatus());
		// Codes 0 to 3 are pending stages shown in red, 4 and 6 are finished states, and 5 is
		// closed and shown in gray. A code outside 0 to 6 matches no case, so a recycled row keeps
		// the status text and color of the order it showed before.
		switch (orders.get(position).getStatus()) {
		case 0:
			holder.statusView.setText("待确认");
			holder.statusView.setTextColor(context.getResources().getColor(
					R.color.red_tv));
			break;
		case 1:
			holder.statusView.setText("待付款");
			holder.statusView.setTextColor(context.getResources().getColor(
					R.color.red_tv));
			break;
		case 2:
			holder.statusView.setText("待发车");
			holder.statusView.setTextColor(context.getResources().getColor(
					R.color.red_tv));
			break;
		case 3:
			holder.statusView.setText("待收车/提车");
			holder.statusView.setTextColor(context.getResources().getColor(
					R.color.red_tv));
			break;
		case 4:
			// For status 4 the iszd value decides the label. 0 gives the success label in green;
			// any other value gives the label that still awaits confirmation, in red.
			if(orders.get(position).getIszd()==0) {
				holder.statusView.setText("交易成功");
				holder.statusView.setTextColor(context.getResources().getColor(
						R.color.listgreen));
			}else{
				holder.statusView.setText("诚意金车源待确认完成交易");
				holder.statusView.setTextColor(context.getResources().getColor(
						R.color.red_tv));
			}
			break;
		case 5:
			holder.statusView.setText("交易关闭");
			holder.statusView.setTextColor(context.getResources().getColor(
					R.color.typegury));
			break;
		
		case 6:
			holder.statusView.setText("诚意金车完成交易");
			holder.statusView.setTextColor(context.getResources().getColor(
					R.color.listgreen));
			break;
		}
		

		// The deposit and the trading mode share one view, joined by 元 and a bar. For example, a
		// deposit of 5000 gives "担保保证金: ￥5000元|" followed by the mode.
		holder.depositView.setText("担保保证金: ￥" + orders.get(position).getDeposit()
				+ "元|" + orders.get(position).getTradingmode());
		// The logo URL is passed as returned by the order. The loader fills logoView
		// asynchronously using the options held in displayOptions.
		imageLoader.displayImage(orders.get(position)
				.getSelluserlogo(), holder.logoView, displayOptions);
		
		return convertView;
	}
	/**
	 * These fields are initialized when the adapter is constructed, before any getView call, even
	 * though they are declared after it. The loader is the library singleton, which needs to be
	 * initialized before displayImage is called.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions displayOptions = ImageOptions.getNoPeopleOptions();

	private class BuyCarOrderViewHolder {
		TextView nameView, priceView, timeView, noView, sellerView,
				statusView, depositView;
		ImageView statusIconView, logoView;
	}

}
