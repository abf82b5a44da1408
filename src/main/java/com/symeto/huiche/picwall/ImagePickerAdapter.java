package com.symeto.huiche.picwall;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.symeto.huiche.R;
import com.symeto.huiche.picwall.MediaStoreQuery.ImageInfo;

import java.util.ArrayList;
import java.util.List;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 本地图片选取适配器
 */
public class ImagePickerAdapter extends BaseAdapter {

	private Context context;
	private List<ImageInfo> images;

	private ImageLoader imageLoader = ImageLoader.getInstance();
	protected DisplayImageOptions options;

	private int selectedCount = 0;
	private ArrayList<String> selectedPaths = new ArrayList<String>();

	public ImagePickerAdapter(Context context, List<ImageInfo> images) {
		// These are global loader settings. Decoded images kept in memory are capped at 480x800,
		// and three threads load at a time. The memory cache holds 2 MB (2*1024*1024 = 2,097,152
		// bytes), and the disk cache holds 50 MB and at most 100 files. LIFO handles the newest
		// request first, so cells scrolled into view load before ones already scrolled past.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).memoryCacheExtraOptions(480, 800)
				.threadPoolSize(3).threadPriority(3)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new UsingFreqLimitedMemoryCache(
								2 * 1024 * 1024))
				.memoryCacheSize(2 * 1024 * 1024)
				.diskCacheSize(50 * 1024 * 1024)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.diskCacheFileCount(100).defaultDisplayImageOptions(DisplayImageOptions.createSimple()).writeDebugLogs()
				.build();

		imageLoader.init(config);

		this.context = context;
		this.images = images;
		initOptions();

		System.out.println("data" + images.toString());

	}

	private void initOptions() {
		// ARGB_4444 keeps alpha at 2 bytes per pixel. IN_SAMPLE_POWER_OF_2 decodes at 1/2, 1/4 and
		// so on of full size, which is cheaper than exact scaling.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.test1)
				.showImageOnFail(R.drawable.test1)
				.cacheInMemory(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.ARGB_4444)
				.cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(300))
				.resetViewBeforeLoading()
				.cacheInMemory(true).cacheOnDisk(true)
				.build();
	}

	private void bindViewHolder(ImageViewHolder holder, View convertView) {
		holder.imageView = (ImageView) convertView
				.findViewById(R.id.imagepicker_item);
		convertView.setTag(holder);
	}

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
			// Recycled cells reuse the holder that bindViewHolder set as the tag.
			// resetViewBeforeLoading in the options clears the old picture before the new one
			// loads.
			holder = (ImageViewHolder) convertView.getTag();
		}
		// 加载图片
		imageLoader.displayImage(images.get(position).getPath(), holder.imageView,
				options);

		return convertView;
	}

	class ImageViewHolder {
		private ImageView imageView;
	}

}
