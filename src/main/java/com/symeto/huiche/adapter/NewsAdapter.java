/*
 * Lists news items, showing each one's time and title in a row built from the news row layout. The
 * two text views are found once when a row is inflated and cached in a holder kept as the row's
 * tag, so reused rows skip the lookups.
 */
package com.symeto.huiche.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.symeto.huiche.R;
import com.symeto.huiche.message.NewsListMessage;

import java.util.List;

public class NewsAdapter extends BaseAdapter {
	
	private Context context;
	private List<NewsListMessage.News> newsList;

	public NewsAdapter(Context context, List<NewsListMessage.News> newsList){
		this.context = context;
		this.newsList = newsList;
	}
	
	@Override
	public int getCount() {
		return newsList.size();
	}

	@Override
	public Object getItem(int position) {
		return newsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row index serves as the id, so an id names a place in the list, not a particular
		// news item.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NewsViewHolder holder;
		if(convertView == null){
			convertView = View.inflate(context, R.layout.news_item, null);
			holder = new NewsViewHolder();
			holder.timeView = (TextView) convertView.findViewById(R.id.news_tv_time);
			holder.titleView = (TextView) convertView.findViewById(R.id.news_tv_title);
		}else{
			holder = (NewsViewHolder) convertView.getTag();
		}
		
		// Both texts are rewritten on every bind so that a reused row shows only the current item.
		holder.timeView.setText(newsList.get(position).getAddtime());
		holder.titleView.setText(newsList.get(position).getTitle());
		
		// A new row gets its holder attached here, since the branch that creates it does not set
		// the tag.
		convertView.setTag(holder);
		return convertView;
	}
	
	private class NewsViewHolder{
		TextView timeView;
		TextView titleView;
	}

}
