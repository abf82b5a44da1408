/*
 * Adapts bill records to rows of bill_item, holding the four text views in a tag-stored holder so
 * recycled rows skip lookups. Each row labels the bill by its category, shows its price and add
 * time, and maps its state to a success or failure label.
 */
package com.symeto.huiche.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.symeto.huiche.R;
import com.symeto.huiche.message.BillListMessage;

import java.util.List;

public class BillListAdapter extends BaseAdapter {

	private Context context;
	private List<BillListMessage.Bill> bills;

	public BillListAdapter(Context context, List<BillListMessage.Bill> bills) {
		this.context = context;
		this.bills = bills;
	}

	@Override
	public int getCount() {
		return bills.size();
	}

	@Override
	public Object getItem(int position) {
		return bills.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		BillViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.bill_item, null);
			holder = new BillViewHolder();
			holder.nameView = (TextView) convertView
					.findViewById(R.id.bill_tv_name);
			holder.moneyView = (TextView) convertView
					.findViewById(R.id.bill_tv_money);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.bill_tv_time);
			holder.statusView = (TextView) convertView
					.findViewById(R.id.bill_tv_status);
		} else {
			holder = (BillViewHolder) convertView.getTag();
		}

		// Category 1 gets the freeze label; any other value, including 0 or an unknown code, gets
		// the unfreeze label. The price is shown the same way in both branches, with "" + turning
		// the value into a string.
		if (bills.get(position).getCategory() == 1) {
			holder.nameView.setText("冻结");
			holder.moneyView.setText("" + bills.get(position).getPrice());
		} else {
			holder.nameView.setText("解冻");

			holder.moneyView.setText("" + bills.get(position).getPrice());
		}
		holder.timeView.setText(bills.get(position).getAddtime());
		// Only state 1 shows the success label. Every other state value shows the failure label,
		// not just one specific failure code.
		if (bills.get(position).getState() == 1) {
			holder.statusView.setText("交易成功");
		} else {
			holder.statusView.setText("交易失败");
		}
		convertView.setTag(holder);

		return convertView;
	}

	private class BillViewHolder {
		TextView nameView, moneyView, timeView, statusView;
	}

}
