/*
 * Shows sell-side car orders: buyer, deal price, time, order number, car name, a colored status
 * label, the guarantee deposit with the trading mode, and the buyer's avatar. getView builds or
 * reuses a row through a holder tagged to the view. It then writes each text field from the order
 * at that position and picks the status text and color from the numeric status; for status 4 it
 * also checks a second flag. The avatar URL goes to the shared image loader.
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
import com.symeto.huiche.message.SellCarOrderMessage;
import com.symeto.huiche.util.Syso;

import java.util.List;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SellCarOrderAdapter extends BaseAdapter {
	
	private Context context;
	private List<SellCarOrderMessage.SellCarOrder> orders;
	/**
	 * The library's process-wide singleton, so its image cache is shared with the other adapters.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions displayOptions = ImageOptions.getNoPeopleOptions();

	public SellCarOrderAdapter(Context context, List<SellCarOrderMessage.SellCarOrder> orders){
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
		SellCarOrderViewHolder holder;
		if(convertView == null){
			convertView = View.inflate(context, R.layout.sellcarorder_item, null);
			holder = new SellCarOrderViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.order_tv_name);
			holder.priceView = (TextView) convertView.findViewById(R.id.order_tv_price);
			holder.timeView = (TextView) convertView.findViewById(R.id.order_tv_time);
			holder.orderNoView = (TextView) convertView.findViewById(R.id.order_tv_no);
			holder.sellerView = (TextView) convertView.findViewById(R.id.order_tv_seller);
			holder.statusView = (TextView) convertView.findViewById(R.id.order_tv_status);
			holder.depositView = (TextView) convertView.findViewById(R.id.order_tv_deposit);
			holder.statusIcon = (ImageView) convertView.findViewById(R.id.order_iv_status);
			holder.logoView = (ImageView) convertView.findViewById(R.id.order_iv_logo);
			// The tag is set only when the row is created; a reused row already carries it, so the
			// getTag cast below gets this holder back.
			convertView.setTag(holder);
		}else{
			holder = (SellCarOrderViewHolder) convertView.getTag();
		}
		
		holder.sellerView.setText("买家: " +orders.get(position).getBuyusername());
		// The raw deal price sits between a fixed prefix with a currency sign and a unit suffix,
		// e.g. 8.8 shows between them.
		holder.priceView.setText("成交价: ￥" + orders.get(position).getOrderprice() + "万");
		holder.timeView.setText(orders.get(position).getOrdertime());
		// getOrerno is the accessor that supplies the order number shown after the fixed label.
		holder.orderNoView.setText("订单号: " + orders.get(position).getOrerno());
		holder.nameView.setText(orders.get(position).getCarname());
		
		// Logs the order's status value through the app's Syso helper on every bind, including
		// each time a row is reused.
		Syso.log("Status():" + orders.get(position).getStatus());
		
		// Every case sets both the text and the color, because a reused row keeps the color its
		// last status gave it. Statuses 0 to 3 use R.color.red_tv and 5 uses R.color.typegury. Any
		// value outside 0 to 6 goes to default and leaves both unchanged.
		switch (orders.get(position).getStatus()) {
		case 0:
			holder.statusView.setText("待确认");
			holder.statusView.setTextColor(context.getResources().getColor(R.color.red_tv));
			break;
		case 1:
			holder.statusView.setText("待付款");
			holder.statusView.setTextColor(context.getResources().getColor(R.color.red_tv));
			break;
		case 2:
			holder.statusView.setText("待发车");
			holder.statusView.setTextColor(context.getResources().getColor(R.color.red_tv));
			break;
		case 3:
			holder.statusView.setText("待收车/提车");
			holder.statusView.setTextColor(context.getResources().getColor(R.color.red_tv));
			break;
		case 4:
			// Status 4 splits on getIszd: 0 gives one label in R.color.listgreen, and any other
			// value gives a different label in R.color.red_tv.
			if(orders.get(position).getIszd() == 0){
				holder.statusView.setText("交易成功");
				holder.statusView.setTextColor(context.getResources().getColor(R.color.listgreen));
			}else{
				holder.statusView.setText("诚意金车源待确认完成交易");
				holder.statusView.setTextColor(context.getResources().getColor(R.color.red_tv));
			}
			break;
		case 5:
			holder.statusView.setText("交易关闭");
			holder.statusView.setTextColor(context.getResources().getColor(R.color.typegury));
			break;
		case 6:
			holder.statusView.setText("诚意金车完成交易");
			holder.statusView.setTextColor(context.getResources().getColor(R.color.listgreen));
			break;

		default:
			break;
		}
		
		// Deposit and trading mode share one line: prefix, deposit, a unit character and a
		// vertical bar, then the mode. For example, a deposit of 5000 with mode M shows the
		// prefix, 5000, the unit, a bar, then M.
		holder.depositView.setText("担保保证金: ￥" + orders.get(position).getDeposit() + "元|" + orders.get(position).getTradingmode());

		// The avatar URL comes from the order. Loading and display go through the singleton loader
		// with this adapter's display options.
		imageLoader.displayImage(orders.get(position).getBuyuserlogo(), holder.logoView, displayOptions);
		
		return convertView;
	}
	
	@SuppressWarnings("unused")
	private class SellCarOrderViewHolder{
		TextView nameView;
		TextView priceView;
		TextView timeView;
		TextView orderNoView;
		TextView sellerView;
		TextView statusView;
		TextView depositView;
		
		ImageView statusIcon;
		ImageView logoView;
	}

}
