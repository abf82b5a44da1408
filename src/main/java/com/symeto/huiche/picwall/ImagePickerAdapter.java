package com.symeto.huiche.picwall;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.e.a.b.a.d;
import com.e.a.b.a.g;
import com.e.a.b.d_2;
import com.e.a.b.e_2;
import com.symeto.huiche.R;
import com.symeto.huiche.picwall.MediaStoreQuery.ImageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地图片选取适配器
 */
public class ImagePickerAdapter extends BaseAdapter {

	private Context context;
	private List<ImageInfo> images;

	private d_2 imageLoader = d_2.a();
	protected com.e.a.b.c_2 options;

	private int selectedCount = 0;
	private ArrayList<String> selectedPaths = new ArrayList<String>();

	public ImagePickerAdapter(Context context, List<ImageInfo> images) {
		// 2 * 1024 * 1024 is 2,097,152 bytes (2 MiB); 50 * 1024 * 1024 is 52,428,800 bytes (50
		// MiB).
		e_2 config = new e_2.a_2(
				context).a(480, 800)
				.a(3).b(3)
				.a()
				.a(
						new com.e.a.a.b.a.c_2(
								2 * 1024 * 1024))
				.c(2 * 1024 * 1024)
				.d(50 * 1024 * 1024)
				.a(g.LIFO)
				.f(100).a(com.e.a.b.c_2.t()).b()
				.c();

		// Runs on every adapter construction, with a newly built config each time.
		imageLoader.a(config);

		this.context = context;
		this.images = images;
		initOptions();

		// images must not be null: this line and getCount dereference it, unlike AlbumAdapter,
		// whose getCount accepts null.
		System.out.println("data" + images.toString());

	}

	private void initOptions() {
		options = new com.e.a.b.c_2.a_2()
				.b(R.drawable.test1)
				.c(R.drawable.test1)
				.b(true).a(d.IN_SAMPLE_POWER_OF_2)
				.a(Bitmap.Config.ARGB_4444)
				.c(true)
				.a(new com.e.a.b.c.b_2(300))
				.a()
				.b(true).c(true)
				.b();
	}

	private void bindViewHolder(ImageViewHolder holder, View convertView) {
		holder.imageView = (ImageView) convertView
				.findViewById(R.id.imagepicker_item);
		convertView.setTag(holder);
	}

	/**
	 * Keeps the given list itself, not a copy.
	 */
	public void setImages(List<ImageInfo> images) {
		this.images = images;
		System.out.println("NotifyDataChanged");
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public Object getItem(int position) {
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageViewHolder holder = null;
		if (convertView == null) {
			holder = new ImageViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_imagepicker_item, null);
			bindViewHolder(holder, convertView);
		} else {
			holder = (ImageViewHolder) convertView.getTag();
		}
		// 加载图片
		imageLoader.a(images.get(position).getPath(), holder.imageView,
				options);

		return convertView;
	}

	class ImageViewHolder {
		private ImageView imageView;
	}

}
