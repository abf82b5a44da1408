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

import com.e.a.b.a.d;
import com.e.a.b.d_2;
import com.symeto.huiche.R;
import com.symeto.huiche.picwall.MediaStoreQuery.AlbumInfo;

import java.util.List;

/**
 * 本地图库相册浏览器
 */
public class AlbumAdapter extends BaseAdapter {
	private Context context;
	private List<AlbumInfo> albums;
	private d_2 imageLoader = d_2.a();
	protected com.e.a.b.c_2 options;

	public AlbumAdapter(Context context, List<AlbumInfo> albums) {
		this.context = context;
		this.albums = albums;
		initOptions();
	}

	private void initOptions() {
		options = new com.e.a.b.c_2.a_2()
				.b(R.drawable.test1).c(R.drawable.test1)
				.b(true).a(true).a(d.EXACTLY)
				.a(Bitmap.Config.RGB_565).c(true)
				.a(R.drawable.test1)
				.a(new com.e.a.b.c.b_2(300))
				.b();
	}

	private void bindViewHolder(AlbumViewHolder holder, View convertView) {
		holder.thumbnail = (ImageView) convertView
				.findViewById(R.id.first_image);
		holder.infoText = (TextView) convertView
				.findViewById(R.id.image_list_item_info);
		convertView.setTag(holder);
	}

	/**
	 * Keeps the given list itself, not a copy; later changes to it show after the next notify.
	 */
	public void setAlbums(List<AlbumInfo> albums) {
		this.albums = albums;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, but getItem and getView still index the list, so they run
		// only when the count is above zero.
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
		// AlbumInfo paths are raw file paths, so the prefix is added here; ImageInfo paths already
		// carry it.
		String path = "file://" + albums.get(position).getPath();
		System.out.println("path" + albums.get(position).getPath());
		imageLoader.a(path, holder.thumbnail, options);

		// Shows name and count; for example, an album named Camera with 12 images reads
		// "Camera(12)".
		holder.infoText.setText(albums.get(position).getBucketName() + "("
				+ albums.get(position).getCount() + ")");
		return convertView;
	}

	class AlbumViewHolder {
		private ImageView thumbnail;
		private TextView infoText;
	}

}
