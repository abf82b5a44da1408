/*
 * Feeds a ListView of photo albums. Each row shows the album's cover, loaded through the shared
 * Universal Image Loader with rounded display, and a label of album name and photo count. The list
 * comes from the constructor or setAlbums, which refreshes the view, and getView reuses rows
 * through a holder stored as the view tag.
 */
package com.symeto.huiche.picwall;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.symeto.huiche.R;
import com.symeto.huiche.picwall.MediaStoreQuery.AlbumInfo;

import java.util.List;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 本地图库相册浏览器
 */
public class AlbumAdapter extends BaseAdapter {
	private Context context;
	private List<AlbumInfo> albums;
	/**
	 * This is the shared singleton. This class never calls init, so displayImage relies on an
	 * earlier init; in the flow shown, that happens in ImagePickerAdapter's constructor.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	protected DisplayImageOptions options;

	public AlbumAdapter(Context context, List<AlbumInfo> albums) {
		this.context = context;
		this.albums = albums;
		initOptions();
	}

	/**
	 * RGB_565 uses 2 bytes per pixel instead of 4, and EXACTLY scales to the target view size.
	 * resetViewBeforeLoading clears a recycled row so it does not show the previous album's cover
	 * while loading.
	 */
	private void initOptions() {
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.test1).showImageOnFail(R.drawable.test1)
				.cacheInMemory(true).resetViewBeforeLoading(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true)
				.showImageOnLoading(R.drawable.test1)
				.displayer(new RoundedBitmapDisplayer(300))
				.build();
	}

	private void bindViewHolder(AlbumViewHolder holder, View convertView) {
		holder.thumbnail = (ImageView) convertView
				.findViewById(R.id.first_image);
		holder.infoText = (TextView) convertView
				.findViewById(R.id.image_list_item_info);
		convertView.setTag(holder);
	}

	public void setAlbums(List<AlbumInfo> albums) {
		this.albums = albums;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so setAlbums(null) empties the list instead of failing
		// here.
		return albums != null ? albums.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return albums.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AlbumViewHolder holder = null;
		if (convertView == null) {
			holder = new AlbumViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.image_list_item, null);
			bindViewHolder(holder, convertView);
		} else {
			holder = (AlbumViewHolder) convertView.getTag();
		}
		String path = "file://" + albums.get(position).getPath();
		System.out.println("path" + albums.get(position).getPath());
		imageLoader.displayImage(path, holder.thumbnail, options);

		// The label is the name followed by the count in parentheses, e.g. Camera(42).
		holder.infoText.setText(albums.get(position).getBucketName() + "("
				+ albums.get(position).getCount() + ")");
		return convertView;
	}

	class AlbumViewHolder {
		private ImageView thumbnail;
		private TextView infoText;
	}

}
