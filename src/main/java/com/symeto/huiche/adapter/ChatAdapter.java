/*
 * Shows chat messages in a ListView with the last list entry at the top. Each row contains both a
 * "my" layout and an "opposite" layout, and only one is made visible according to the sender
 * field. Text messages show the text view. Any other type shows the picture loaded by Universal
 * Image Loader, and tapping the picture opens CarDetailImageActivity with that single picture.
 * Rows are recycled with a holder kept in the view tag, and the hosting context must be a
 * ChatActivity for the click cast to succeed.
 */
package com.symeto.huiche.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.symeto.huiche.R;
import com.symeto.huiche.activity.CarDetailImageActivity;
import com.symeto.huiche.activity.ChatActivity;
import com.symeto.huiche.image.ImageOptions;
import com.symeto.huiche.message.ChatMsg;
import com.symeto.huiche.util.AppGlobals;
import com.symeto.huiche.util.Syso;

import java.util.ArrayList;
import java.util.List;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ChatAdapter extends BaseAdapter {
	private Context context;
	private List<ChatMsg.Chat> chats;

	/**
	 * Shared loader singleton; the logo and picture options come from ImageOptions and are passed
	 * on each display call.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions logoOptions = ImageOptions.getLogoOptions();
	private DisplayImageOptions pictureOptions = ImageOptions.getPictureOptions();

	private String oppoLogoUrl;//对方头像

	public ChatAdapter(Context context, List<ChatMsg.Chat> list) {
		this.context = context;
		this.chats = list;
	}

	// items are shown in reverse order of the list
	public ChatMsg.Chat getChat(int position) {
		// With 5 chats, position 0 maps to index 4 and position 4 maps to index 0. getItem and
		// getView both go through this mapping.
		return chats.get(getCount() - 1 - position);
	}

	@Override
	public int getCount() {
		return chats.size();
	}

	@Override
	public Object getItem(int position) {
		return getChat(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ChatHolder holder;
		if (convertView == null) {
			// A new row looks up all nine child views once. The holder is attached to the tag at
			// the end of getView, for new and recycled rows alike.
			convertView = View.inflate(context, R.layout.chat_item, null);
			holder = new ChatHolder();

			holder.timeView = (TextView) convertView
					.findViewById(R.id.chat_tv_time);
			holder.myTextView = (TextView) convertView
					.findViewById(R.id.chat_tv_mycontent);
			holder.oppoTextView = (TextView) convertView
					.findViewById(R.id.chat_tv_oppocontent);
			holder.myLogoView = (ImageView) convertView
					.findViewById(R.id.chat_iv_mylogo);
			holder.oppoLogoView = (ImageView) convertView
					.findViewById(R.id.chat_iv_oppologo);

			holder.oppoPictureView = (ImageView) convertView
					.findViewById(R.id.chat_iv_oppocontent);
			holder.myPictureView = (ImageView) convertView
					.findViewById(R.id.chat_iv_mycontent);

			holder.myLayout = (LinearLayout) convertView
					.findViewById(R.id.chat_ll_my);
			holder.oppoLayout = (LinearLayout) convertView
					.findViewById(R.id.chat_ll_opposite);
		} else {
			holder = (ChatHolder) convertView.getTag();
		}

		holder.timeView.setText(getChat(position).getAddtime());

		// 判断发送人是自己还是对方
		if (getChat(position).getSendusername().equals("1")) {//自己
			holder.myLayout.setVisibility(View.VISIBLE);
			holder.oppoLayout.setVisibility(View.GONE);

			// The user's own avatar comes from the global user's logo URL.
			imageLoader.displayImage(AppGlobals.userInfo.getLogo(),
					holder.myLogoView, logoOptions);
			// Both views get an explicit visibility in each branch because a recycled row may have
			// shown the other message type.
			if (getChat(position).getType() == ChatActivity.MessageType.TXT) {
				holder.myPictureView.setVisibility(View.GONE);
				holder.myTextView.setVisibility(View.VISIBLE);
				holder.myTextView.setText(getChat(position).getMessage());
			} else {
				Syso.log("img positon:" + position);
				holder.myPictureView.setVisibility(View.VISIBLE);
				holder.myTextView.setVisibility(View.GONE);
				imageLoader.displayImage(getChat(position).getPic(), holder.myPictureView, pictureOptions);
				// A new listener is set on every bind, which replaces whatever listener the
				// recycled row carried before.
				holder.myPictureView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ArrayList<String> path = new ArrayList<String>();
						ArrayList<String> describe = new ArrayList<String>();
						path.add(getChat(position).getPic());
						describe.add("");
						// A one-entry path list with an empty description opens the image viewer
						// at index 0. The cast throws ClassCastException if context is not a
						// ChatActivity.
						CarDetailImageActivity.start((ChatActivity) context,
								path, describe, 0);
					}
				});
			}
			
		} else {//对方
			// The opposite side mirrors the branch above, using the opposite-side layout, avatar,
			// text and picture views.
			holder.myLayout.setVisibility(View.GONE);
			holder.oppoLayout.setVisibility(View.VISIBLE);

			imageLoader.displayImage(oppoLogoUrl,
					holder.oppoLogoView, logoOptions);
			if (getChat(position).getType() == ChatActivity.MessageType.TXT) {
				holder.oppoPictureView.setVisibility(View.GONE);
				holder.oppoTextView.setVisibility(View.VISIBLE);
				holder.oppoTextView.setText(getChat(position).getMessage());
			} else {
				Syso.log("img positon:" + position);
				holder.oppoPictureView.setVisibility(View.VISIBLE);
				holder.oppoTextView.setVisibility(View.GONE);
				imageLoader.displayImage(getChat(position).getPic(), holder.oppoPictureView, pictureOptions);
				holder.oppoPictureView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ArrayList<String> path = new ArrayList<String>();
						ArrayList<String> describe = new ArrayList<String>();
						path.add(getChat(position).getPic());
						describe.add("");
						CarDetailImageActivity.start((ChatActivity) context,
								path, describe, 0);
					}
				});
			}
		}

		convertView.setTag(holder);
		return convertView;
	}

	private class ChatHolder {
		TextView timeView;

		TextView myTextView;
		TextView oppoTextView;

		ImageView myLogoView;
		ImageView oppoLogoView;
		
		ImageView oppoPictureView;
		ImageView myPictureView;

		LinearLayout myLayout;
		LinearLayout oppoLayout;
	}

}
