/*
 * Shows message rows with the sender's name, the message text or a fixed placeholder label, the
 * send time and an avatar image. Each inflated row's views are looked up once and kept in a holder
 * in the row's tag, so reused rows skip the lookups. The avatar goes through the shared image
 * loader with the options from ImageOptions.getNoPeopleOptions.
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
import com.symeto.huiche.message.MyMsgListMessage;

import java.util.List;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MyMsgAdapter extends BaseAdapter {
	
	private Context context;
	/**
	 * The library's process-wide singleton, so its cache and setup are shared with the other
	 * adapters that call getInstance.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * The display options are built once per adapter and then reused for every row.
	 */
	private DisplayImageOptions displayOptions = ImageOptions.getNoPeopleOptions();
	private List<MyMsgListMessage.MyMsg> msgs;

	public MyMsgAdapter(Context context, List<MyMsgListMessage.MyMsg> msgs){
		this.context = context;
		this.msgs = msgs;
	}
	
	@Override
	public int getCount() {
		return msgs.size();
	}

	@Override
	public Object getItem(int position) {
		return msgs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyMsgViewHolder holder;
		if(convertView == null){
			convertView = View.inflate(context, R.layout.mymsg_item, null);
			holder = new MyMsgViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.mymsg_tv_name);
			holder.contentView = (TextView) convertView.findViewById(R.id.mymsg_tv_content);
			holder.timeView = (TextView) convertView.findViewById(R.id.mymsg_tv_time);
			holder.logoView = (ImageView) convertView.findViewById(R.id.mymsg_iv_logo);
		}else{
			holder = (MyMsgViewHolder) convertView.getTag();
		}
		
		holder.nameView.setText(msgs.get(position).getSendusername());
		// Type 1 shows the message text; any other type value, including 0 or an unknown one,
		// shows the fixed placeholder label.
		if(msgs.get(position).getType() == 1) holder.contentView.setText(msgs.get(position).getMessage());
		else holder.contentView.setText("[图片]");
		holder.timeView.setText(msgs.get(position).getAddtime());
		imageLoader.displayImage("", holder.logoView, displayOptions);
		
		// Setting the tag on every bind is what lets a newly inflated row hand its holder back
		// through getTag on reuse.
		convertView.setTag(holder);
		return convertView;
	}
	
	/**
	 * Caches the three text views and the avatar image view of one row.
	 */
	private class MyMsgViewHolder{
		TextView nameView;
		TextView contentView;
		TextView timeView;
		ImageView logoView;
	}

}
