/*
 * Adapts withdrawal records to rows of withdrewhistory_item, reusing the four text views through a
 * holder stored in each row's tag. Each row gets the same withdrawal label, the account, the
 * amount with a leading plus sign, and a status label picked from the state code.
 */
package com.symeto.huiche.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.symeto.huiche.R;
import com.symeto.huiche.message.WithdrewHistoryMessage;

import java.util.List;

public class WithdrewHistoryAdapter extends BaseAdapter {

	private Context context;
	private List<WithdrewHistoryMessage.Withdrew> withdrews;

	public WithdrewHistoryAdapter(Context context, List<WithdrewHistoryMessage.Withdrew> withdrews) {
		this.context = context;
		this.withdrews = withdrews;
	}

	@Override
	public int getCount() {
		return withdrews.size();
	}

	@Override
	public Object getItem(int position) {
		return withdrews.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		WithdrewViewHolder holder;
		// New rows are inflated and looked up once; recycled rows get their holder back from the
		// tag set at the end of this method.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.withdrewhistory_item,
					null);
			holder = new WithdrewViewHolder();
			holder.nameView = (TextView) convertView
					.findViewById(R.id.withdrew_tv_name);
			holder.bankNoView = (TextView) convertView
					.findViewById(R.id.withdrew_tv_bankno);
			holder.moneyView = (TextView) convertView
					.findViewById(R.id.withdrew_tv_money);
			holder.statusView = (TextView) convertView
					.findViewById(R.id.withdrew_tv_status);
		} else {
			holder = (WithdrewViewHolder) convertView.getTag();
		}
		// The name is a fixed label for every row, not a value taken from the record.
		holder.nameView.setText("提现");
		holder.bankNoView.setText(withdrews.get(position).getAccount());
		// The plus sign is prepended as text, so a money value of 200 shows "+200".
		holder.moneyView.setText("+" + withdrews.get(position).getMoney());
		// States 0, 1 and 2 map to the in-progress, success and failure labels. Any other state
		// falls to default, which leaves the status text a recycled row had for an earlier record.
		switch (withdrews.get(position).getState()) {
		case 0:
			holder.statusView.setText("提现中");
			break;
		case 1:
			holder.statusView.setText("提现成功");
			break;
		case 2:
			holder.statusView.setText("提现失败");
			break;

		default:
			break;
		}

		convertView.setTag(holder);

		return convertView;
	}

	private class WithdrewViewHolder {
		TextView nameView, bankNoView, moneyView, statusView;
	}
}
