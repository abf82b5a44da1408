/*
 * Shows one car photo inside a fragment and opens a full gallery when it is tapped. onCreateView
 * inflates the layout and passes it to bindViews, which loads the image at position with
 * displayOptions and installs a click listener. The listener starts CarDetailImageActivity with
 * every item's URL and the same position.
 */
package com.symeto.huiche.carimage;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.symeto.huiche.R;
import com.symeto.huiche.activity.CarDetailImageActivity;
import com.symeto.huiche.base.BaseFragment;
import com.symeto.huiche.view.gallery.CarImageItem;

import java.util.ArrayList;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class CarImageFragment extends BaseFragment implements View.OnClickListener {

	private CarImageItem[] cars;
	private ImageView imageView;
	private int position;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * The nopic drawable is shown while loading, on failure and for an empty URI. Images are
	 * cached in memory and on disk, decoded as RGB_565 and drawn with rounded corners of radius
	 * 300.
	 */
	private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.nopic)
			.showImageOnFail(R.drawable.nopic).cacheInMemory(true).resetViewBeforeLoading(true)
			.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
			.cacheOnDisk(true)
			.showImageOnLoading(R.drawable.nopic)
			.displayer(new RoundedBitmapDisplayer(300)).build();
	
	
	/**
	 * Android uses this constructor when it recreates the fragment; cars then stays null, so
	 * bindViews leaves the image unset.
	 */
	public CarImageFragment(){
		
	}
	
	
	@SuppressLint("ValidFragment")
	public CarImageFragment(CarImageItem[] cars, int position) {
		this.cars = cars;
		this.position = position;
	}

	private void bindViews(View v) {
		imageView = (ImageView) v.findViewById(R.id.guide_iv);
		// With no array there is nothing to load or open. Position must also be a valid index into
		// cars, or the next line throws.
		if (cars == null) {
			return;
		}
		imageLoader.displayImage(cars[position].getImageUrl(), imageView, displayOptions);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { // 新建CarDetailImageActivity
				ArrayList<String> imgs = new ArrayList<String>();
				// One empty string per image keeps videoImgs the same length as imgs, so the
				// indices of the two lists line up.
				ArrayList<String> videoImgs = new ArrayList<String>();
				for (CarImageItem img : cars) {
					imgs.add(img.getImageUrl());
					videoImgs.add("");
				}
				CarDetailImageActivity.start(getActivity(), imgs, videoImgs, position);
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = layoutInflater.inflate(R.layout.fragment_image, container,
				false);
		bindViews(view);
		return view;
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void dispatchMessage(Message msg) {

	}

}
