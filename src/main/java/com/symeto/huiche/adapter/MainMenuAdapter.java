/*
 * RecyclerView adapter that shows each MenuItem's name and icon in a list_main1_hitem row and
 * reports taps through OnItemClickListener. Each view holder copies the listener when it is
 * created, so setOnItemClickListener must be called before rows are built. A later call does not
 * reach holders that already exist.
 */
package com.symeto.huiche.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.symeto.huiche.R;
import com.symeto.huiche.request.MenuItem;

import java.util.List;

public class MainMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
	
	private Context context;
	private OnItemClickListener listener;
	private List<MenuItem> items;
	
	public MainMenuAdapter(Context context,List<MenuItem> items){
		this.context = context;
		this.items = items;
	}
	
	@Override
	public int getItemCount() {
		return items.size();
	}
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		LayoutInflater mLayoutInflater = LayoutInflater
				.from(context);
		View view = mLayoutInflater.inflate(R.layout.list_main1_hitem,
				parent, false);
		// The listener is captured now. If it is still null, this holder's clicks are ignored for
		// its whole life.
		ItemViewHolder itemViewHolder = new ItemViewHolder(view,listener);
		return itemViewHolder;
	}
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder,
			int position) {
	    ((ItemViewHolder)holder).nameText.setText(items.get(position).getName());
	    ((ItemViewHolder)holder).iconView.setImageDrawable(items.get(position).getIcon());
	}
	
	public void setOnItemClickListener(OnItemClickListener listener){
		this.listener = listener;
	}
	
	class ItemViewHolder extends RecyclerView.ViewHolder
	implements View.OnClickListener {
		private TextView nameText;
		private ImageView iconView;
		private OnItemClickListener listener;
		
		public ItemViewHolder(View view,OnItemClickListener listener) {
			super(view);
			nameText = (TextView) view.findViewById(R.id.tv_name);
			iconView = (ImageView) view.findViewById(R.id.img_01);
			this.listener = listener;
			itemView.setOnClickListener(this);
		}
	
		@Override
		public void onClick(View v) {
			if (listener != null) {
				listener.onItemClick(v, getPosition());
			}
		}
	}
	
	public interface OnItemClickListener {
		public void onItemClick(View view, int position);
	}
}
