/*
 * Pages through images given by URL. Each page shows a zoomable PhotoView, a progress bar and a
 * caption taken from descriptions at the same index. instantiateItem inflates a page, starts an
 * asynchronous load through the shared ImageLoader and adds the page to the container; destroyItem
 * removes it again. isViewFromObject matches pages by identity because the page view itself serves
 * as the key object. descriptions needs at least as many entries as imageUrls.
 */
package com.symeto.huiche.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView.ScaleType;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.symeto.huiche.R;

import java.util.List;

import uk.co.senab.photoview.PhotoView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 图片浏览适配器
 * 
 */
public class ImagePagerAdapter extends PagerAdapter {
	private Context context;
	private List<String> imageUrls;
	private List<String> descriptions;
	private DisplayImageOptions imageOptions;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	public ImagePagerAdapter(Context context, List<String> imageUrls,
			List<String> descriptions) {
		this.context = context;
		this.imageUrls = imageUrls;
		this.descriptions = descriptions;
		initOptions();
	}

	private void initOptions() {
		// Empty URLs and failed loads both show the nopic drawable. Images are cached in memory
		// and on disk and decoded as RGB_565 at 2 bytes a pixel. The view is cleared before each
		// load so an earlier image does not linger.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.nopic)
				.showImageOnFail(R.drawable.nopic)
				.cacheInMemory(true)
				.resetViewBeforeLoading(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true).build();
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager discard and rebuild every page on notifyDataSetChanged, so
		// changes to the URL or caption lists show up.
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.imagepager_item, null);
		TextView tv = (TextView) view.findViewById(R.id.gallery_tv);
		tv.bringToFront();
		tv.setText(descriptions.get(position));
		tv.bringToFront();
		final PhotoView image = (PhotoView) view
				.findViewById(R.id.imgImageViewPV);
		final ProgressBar pb = (ProgressBar) view
				.findViewById(R.id.loading_pbPV);

		// The listener shows the spinner while loading and hides it on completion, failure or
		// cancel. Failure and cancel also switch the image to FIT_CENTER, so the placeholder is
		// centred.
		imageLoader.displayImage(imageUrls.get(position), image, imageOptions,
				new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						pb.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						pb.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						image.setScaleType(ScaleType.FIT_CENTER);
						pb.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						image.setScaleType(ScaleType.FIT_CENTER);
						pb.setVisibility(View.GONE);
					}
				});

		// Inserting at index 0 puts the page first among the container's children.
		container.addView(view, 0);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getCount() {
		// A null list and an empty list both give 0 pages.
		return imageUrls != null && imageUrls.size() > 0 ? imageUrls.size() : 0;
	}

}
