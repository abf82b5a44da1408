/*
 * Backs a list of SortMessage entries that has a letter index. When sectionMode is 0, the first
 * entry of each run sharing a sort letter shows that letter as a header, and rows can show an
 * image loaded through the shared ImageLoader with rounded options. getSectionForPosition returns
 * an entry's first sort letter as a char code. getPositionForSection finds the first entry whose
 * uppercased letter equals that code. One entry can be highlighted in yellow through setSelection,
 * and setData swaps in a new list and redraws.
 */
package com.symeto.huiche.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.symeto.huiche.R;
import com.symeto.huiche.image.ImageOptions;
import com.symeto.huiche.message.SortMessage;

import java.util.List;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 
 * 通用的具有列表和首字母索引的适配器
 * 
 */
public class FilterContentAdapter extends BaseAdapter implements SectionIndexer {
	private Context context;
	private LayoutInflater inflater;
	private List<SortMessage> sortMessages;
	// 是否隐藏图片
	private boolean hideImages;
	/**
	 * A value of 0 turns on letter headers and images; any other value hides both.
	 */
	private int sectionMode;
	// 图片显示
	private DisplayImageOptions imageOptions;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * -1 means no entry is highlighted.
	 */
	private int selectedPosition = -1;
	private int type;

	public FilterContentAdapter(Context context, List<SortMessage> messages,
			int type, boolean hideImages) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.sortMessages = messages;
		this.hideImages = hideImages;
		this.type = type;
		loadOptions();
	}

	private void loadOptions() {
		imageOptions = ImageOptions.getRoundedOptions();
	}

	private void bindItem(ViewHolder holder, int position) {
		SortMessage temp = sortMessages.get(position);
		if (sectionMode == 0) {
			int section = getSectionForPosition(position);
			holder.imageView.setVisibility(View.VISIBLE);
			// The header shows only on the first entry of its letter. With sort letters A, A, B:
			// position 1 maps to section 'A', whose first position is 0, so its header is hidden;
			// position 2 maps to 'B', found at 2, so it shows "B".
			if (position == getPositionForSection(section)) {
				holder.catalogView.setVisibility(View.VISIBLE);
				holder.catalogView.setText(temp.getSortLetters());
			} else {
				holder.catalogView.setVisibility(View.GONE);
			}
			if (!hideImages) {
				imageLoader.displayImage(sortMessages.get(position).getImageUrl(),
						holder.imageView, imageOptions);
			} else {
				holder.imageView.setVisibility(View.GONE);
			}
		} else {
			holder.catalogView.setVisibility(View.GONE);
			holder.imageView.setVisibility(View.GONE);
		}
		holder.titleView.setText(sortMessages.get(position).getName());
		if (selectedPosition == position) {
			holder.titleView.setTextColor(context.getResources().getColor(
					R.color.yellow));
		} else {
			holder.titleView.setTextColor(context.getResources().getColor(
					R.color.black));
		}
		if (hideImages) {
			holder.imageView.setVisibility(View.GONE);
		}
	}

	private void initHolder(ViewHolder holder, View item) {
		holder.titleView = (TextView) item.findViewById(R.id.title);
		holder.catalogView = (TextView) item.findViewById(R.id.catalog);
		holder.imageView = (ImageView) item.findViewById(R.id.filter_image);
		item.setTag(holder);
	}

	public void setSelection(int position) {
		// Stores one less than the argument, so setSelection(3) highlights the entry at index 2.
		this.selectedPosition = position - 1;
		notifyDataSetChanged();
	}

	public void setData(List<SortMessage> data) {
		this.sortMessages = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return sortMessages.size();
	}

	@Override
	public Object getItem(int position) {
		return sortMessages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getPositionForSection(int section) {
		try {
			// Compares the uppercased first letter with the section code. A null or empty sort
			// letter throws, and the caught exception ends the search with -1.
			for (int i = 0; i < getCount(); i++) {
				char sortStr = sortMessages.get(i).getSortLetters()
						.toUpperCase().charAt(0);
				if (sortStr == section) {
					return i;
				}
			}
		} catch (Exception e) {

		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Stays 0 when the entry's sort letter is null or empty, because the exception is
		// swallowed.
		char res = (char) 0;
		try {
			res = sortMessages.get(position).getSortLetters().charAt(0);
		} catch (Exception e) {

		}
		return res;
	}

	@Override
	public Object[] getSections() {
		// No section labels are offered, so only the two position mappings carry index data.
		return null;
	}

		@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater
					.inflate(R.layout.filter_content_adapter, null);
			initHolder(holder, convertView);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		bindItem(holder, position);
		return convertView;
	}

	public class ViewHolder {
		private TextView titleView;
		private TextView catalogView;
		private ImageView imageView;
	}
}
