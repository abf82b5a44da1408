/*
 * Lists the user's car reservations, showing for each one the car name, the deposit in 元, the
 * seller, an order status label and the order time. getView inflates a row when no recycled one is
 * offered and fills a ViewHolder with the row's text views. It then binds the deposit at that
 * position and stores the holder as the row's tag, so a later reuse of the row skips the view
 * lookups.
 */
package com.symeto.huiche.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.symeto.huiche.R;
import com.symeto.huiche.message.DepositListMessage;

import java.util.List;

/**
 * 我的预定适配器
 * 
 * 
 */
public class DepositListAdapter extends BaseAdapter {

	private Context context;
	private List<DepositListMessage.Deposit> deposits;

	public DepositListAdapter(Context context,
			List<DepositListMessage.Deposit> deposits) {
		this.context = context;
		this.deposits = deposits;
	}

	@Override
	public int getCount() {
		return deposits.size();
	}

	@Override
	public Object getItem(int position) {
		return deposits.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_depositcarlist,
					null);
			holder = new ViewHolder();
			holder.carNameView = (TextView) convertView
					.findViewById(R.id.carlist_tv_name);
			holder.moneyView = (TextView) convertView
					.findViewById(R.id.carlist_tv_money);
			holder.sellerView = (TextView) convertView
					.findViewById(R.id.carlist_tv_seller);
			holder.statusView = (TextView) convertView
					.findViewById(R.id.carlist_tv_status);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.carlist_tv_time);
		} else {
			// This cast works only because every row returned earlier had its holder attached by
			// the setTag call near the end of this method.
			holder = (ViewHolder) convertView.getTag();
		}
		holder.carNameView.setText(deposits.get(position).getCarname());
		holder.moneyView.setText(deposits.get(position).getDeposit() + "元");
		holder.sellerView.setText("卖家: "
				+ deposits.get(position).getSellusername());
		// Maps status codes 0 to 5 onto labels: 0 awaiting confirmation, 1 awaiting payment, 2
		// awaiting dispatch, 3 awaiting receipt or pickup, 4 deal completed, 5 deal closed.
		switch (deposits.get(position).getStatus()) {
		case 0:
			holder.statusView.setText("待确认");
			break;
		case 1:
			holder.statusView.setText("待付款");
			break;
		case 2:
			holder.statusView.setText("待发车");
			break;
		case 3:
			holder.statusView.setText("待收车/提车");
			break;
		case 4:
			holder.statusView.setText("交易成功");
			break;
		case 5:
			holder.statusView.setText("交易关闭");
			break;
		}
		holder.timeView.setText(deposits.get(position).getOrdertime());
		// Runs after binding on every call; for freshly inflated rows this is the only place the
		// holder gets attached.
		convertView.setTag(holder);
		return convertView;
	}

	private class ViewHolder {
		TextView carNameView;
		TextView sellerView;
		TextView statusView;
		TextView moneyView;
		TextView timeView;
	}

}
