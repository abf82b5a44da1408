/*
 * Feeds a list view with rows that each show a name followed by an address in parentheses, and
 * puts a header label on the first row of each letter group. getView inflates a new row or reuses
 * an old one, keeping the row's child views in a holder stored as the row's tag, and then bindView
 * fills it in. To decide whether a row opens a letter group, bindView calls the SectionIndexer
 * methods, which scan the same list. The adapter keeps the caller's list as passed, so changes the
 * caller makes show once the adapter is notified.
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
import com.symeto.huiche.message.AttenListMessage;

import java.util.List;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class AttenListAdapter extends BaseAdapter implements SectionIndexer{
	
	private List<AttenListMessage.Atten> atten;
	private Context context;
	private LayoutInflater inflater;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions displayOptions;
	
	/**
	 * Chooses how bindView lays out a row: 0 shows group headers or dividers, and any other value
	 * hides both the header label and the filter image.
	 */
	private int sectionMode;

	public AttenListAdapter(Context context, List<AttenListMessage.Atten> atten){
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.atten = atten;
		initOptions();
	}
	
	private void initOptions() {
		displayOptions = ImageOptions.getRoundedOptions();
	}
	
	private void bindView(AttenViewHolder holder, int position){
		AttenListMessage.Atten a = atten.get(position);
		
			if(sectionMode == 0){
				//根据position获取它的首字母所在Char的asc值作为catalog值
				int catalog = getSectionForPosition(position);
				
				holder.filterImage.setVisibility(View.VISIBLE);
				// A row opens a group when it is the first index whose sort letter matches its
				// own. For sort letters A, A, B: row 1 has section 65, and
				// getPositionForSection(65) returns 0, so row 1 shows the divider. Rows 0 and 2
				// get headers.
				if(position == getPositionForSection(catalog)){
					holder.catalogView.setVisibility(View.VISIBLE);
					holder.catalogView.setText(a.getSortLetters());
					holder.divider.setVisibility(View.GONE);
				}else{
					holder.divider.setVisibility(View.VISIBLE);
					holder.catalogView.setVisibility(View.GONE);
				}
				
				holder.filterImage.setVisibility(View.GONE);
			}else{
				holder.catalogView.setVisibility(View.GONE);
				holder.filterImage.setVisibility(View.GONE);
			}

		// The title reads the same item twice and gives e.g. Name(Address); a null field appears
		// as the text null through string concatenation.
		holder.titleView.setText(atten.get(position).getName() + "(" + atten.get(position).getAddress() + ")");
	}
	
	private void initHolder(AttenViewHolder holder, View v) {
		holder.titleView = (TextView) v.findViewById(R.id.title);	
		holder.catalogView = (TextView) v.findViewById(R.id.catalog);
		holder.filterImage = (ImageView) v.findViewById(R.id.filter_image);
		holder.divider = v.findViewById(R.id.divider);
		
		// Storing the holder as the tag lets getView get it back when the list hands this row in
		// for reuse.
		v.setTag(holder);
	}

	@Override
	public int getCount() {
		return atten.size();
	}

	@Override
	public Object getItem(int position) {
		return atten.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getPositionForSection(int section) {
		// Scans from the top and compares the upper-cased first character of each entry's sort
		// letters with the section code, so section 66 matches entries starting with b or B. Any
		// exception, such as an empty sort string, stops the scan and yields -1, the same as a
		// section with no entry.
		try {
			for (int i = 0; i < getCount(); i++) {
				String sortStr = atten.get(i).getSortLetters();
				char firstChar = sortStr.toUpperCase().charAt(0);
				if (firstChar == section) {
					return i;
				}
			}
		} catch (Exception e) {
		}

		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns the first character of the sort letters as an int without upper-casing it, e.g.
		// A gives 65. An empty or null sort string, or a position out of range, falls into the
		// catch and yields 0.
		try {
			return atten.get(position).getSortLetters().charAt(0);
		} catch (Exception e) {
		}
		return 0;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AttenViewHolder holder;
		// A null convertView means there is no row to reuse, so one is inflated and its holder is
		// built. Otherwise the holder comes from the tag that initHolder set.
		if(convertView == null){
			holder = new AttenViewHolder();
			convertView = inflater.inflate(R.layout.atten_item, null);
			initHolder(holder, convertView);
		}else{
			holder = (AttenViewHolder) convertView.getTag();
		}
		bindView(holder, position);
		return convertView;
	}
	
	/**
	 * Caches the child views of one row so bindView can update them without looking them up again.
	 */
	public class AttenViewHolder{
		private TextView titleView;
		private TextView catalogView;
		private ImageView filterImage;
		private View divider;
	}

}
