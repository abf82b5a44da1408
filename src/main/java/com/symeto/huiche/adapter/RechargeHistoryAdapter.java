/*
 * Lists recharge records: a fixed title, the time shown in the view stored as bankNoView, the
 * amount with a plus sign, and a status label chosen from the numeric status. Each row's views are
 * found once, kept in a holder set as the tag, and reused when the list recycles the row.
 */
package com.symeto.huiche.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.symeto.huiche.R;
import com.symeto.huiche.message.RechargeHistoryMessage;

import java.util.List;

public class RechargeHistoryAdapter extends BaseAdapter {
	
	private Context context;
	private List<RechargeHistoryMessage.Recharge> recharges;

	public RechargeHistoryAdapter(Context context, List<RechargeHistoryMessage.Recharge> recharges){
		this.context = context;
		this.recharges = recharges;
	}
	
	@Override
	public int getCount() {
		return recharges.size();
	}

	@Override
	public Object getItem(int position) {
		return recharges.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RechargeViewHolder holder;
		if(convertView == null){
			convertView = View.inflate(context, R.layout.rechargehistory_item, null);
			holder = new RechargeViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.withdrew_tv_name);
			holder.bankNoView = (TextView) convertView.findViewById(R.id.withdrew_tv_bankno);
			holder.moneyView = (TextView) convertView.findViewById(R.id.withdrew_tv_money);
			holder.statusView = (TextView) convertView.findViewById(R.id.withdrew_tv_status);
		}else{
			holder = (RechargeViewHolder) convertView.getTag();
		}
		
		// The same fixed title goes on every row, whatever the record holds.
		holder.nameView.setText("充值");
		// The view stored as bankNoView shows the record's add time.
		holder.bankNoView.setText(recharges.get(position).getAddtime());
		// A plus sign is put before the raw price, e.g. a price of 100 shows as +100.
		holder.moneyView.setText("+" + recharges.get(position).getPrice());
		// Statuses 0, 1 and 2 each map to their own fixed label. Any other value goes to the
		// default case and leaves the status text as it was, which on a reused row is the label
		// from its earlier position.
		switch (recharges.get(position).getStatus()) {
		case 0: holder.statusView.setText("未付款");break;
		case 1: holder.statusView.setText("成功");break;
		case 2: holder.statusView.setText("失败");break;

		default:
			break;
		}
		
		// A new row gets its holder attached here, because the branch that creates it does not set
		// the tag.
		convertView.setTag(holder);
		return convertView;
	}
	
	private class RechargeViewHolder{
		TextView nameView;
		TextView bankNoView;
		TextView moneyView;
		TextView statusView;
	}

}
