/*
 * Shows order reminders with time, title, content and the order number after a fixed prefix label.
 * getView either inflates a new row and gathers its four text views into a holder, or takes the
 * holder back from a reused row's tag. It then rewrites all four texts, so nothing from an earlier
 * position is left.
 */
package com.symeto.huiche.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.symeto.huiche.R;
import com.symeto.huiche.message.OrderRemindListMessage;

import java.util.List;

public class OrderRemindAdapter extends BaseAdapter {

	private Context context;
	private List<OrderRemindListMessage.OrderRemind> reminds;

	public OrderRemindAdapter(Context context, List<OrderRemindListMessage.OrderRemind> reminds) {
		this.context = context;
		this.reminds = reminds;
	}

	@Override
	public int getCount() {
		return reminds.size();
	}

	@Override
	public Object getItem(int position) {
		return reminds.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row index serves as the id, so an id points at a place in the list, not at a
		// particular reminder.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderRemindViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.orderremind_item, null);
			holder = new OrderRemindViewHolder();
			holder.timeView = (TextView) convertView.findViewById(R.id.order_tv_time);
			holder.titleView = (TextView) convertView.findViewById(R.id.order_tv_title);
			holder.contentView = (TextView) convertView.findViewById(R.id.order_tv_content);
			holder.orderNoView = (TextView) convertView.findViewById(R.id.order_tv_no);
		} else {
			holder = (OrderRemindViewHolder) convertView.getTag();
		}

		holder.timeView.setText(reminds.get(position).getTime());
		holder.titleView.setText(reminds.get(position).getTitle());
		holder.contentView.setText(reminds.get(position).getContent());
		// The order number is joined straight after the fixed label, e.g. order 1024 shows as the
		// label and then 1024.
		holder.orderNoView.setText("订单号:" + reminds.get(position).getOrderno());

		// For a new row this is the only place the holder is attached, so later reuse depends on
		// it.
		convertView.setTag(holder);
		return convertView;
	}

	/**
	 * Holds the four text views of one reminder row.
	 */
	private class OrderRemindViewHolder {
		TextView timeView;
		TextView titleView;
		TextView contentView;
		TextView orderNoView;
	}

}
