package com.symeto.huiche.carimage;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.e.a.b.a.d;
import com.e.a.b.c.b_2;
import com.e.a.b.c_2;
import com.e.a.b.d_2;
import com.symeto.huiche.R;
import com.symeto.huiche.activity.CarDetailImageActivity;
import com.symeto.huiche.base.BaseFragment;
import com.symeto.huiche.view.gallery.CarImageItem;

import java.util.ArrayList;

public class CarImageFragment extends BaseFragment implements View.OnClickListener {

	private CarImageItem[] cars;
	private ImageView imageView;
	private int position;
	private d_2 imageLoader = d_2.a();
	private c_2 displayOptions = new c_2.a_2().b(R.drawable.nopic)
			.c(R.drawable.nopic).b(true).a(true)
			.a(d.EXACTLY).a(Bitmap.Config.RGB_565)
			.c(true)
			.a(R.drawable.nopic)
			.a(new b_2(300)).b();
	
	
	public CarImageFragment(){
		
	}
	
	
	@SuppressLint("ValidFragment")
	public CarImageFragment(CarImageItem[] cars, int position) {
		this.cars = cars;
		this.position = position;
	}

	private void bindViews(View v) {
		imageView = (ImageView) v.findViewById(R.id.guide_iv);
		if (cars == null) {
			return;
		}
		imageLoader.a(cars[position].getImageUrl(), imageView, displayOptions);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { // 新建CarDetailImageActivity
				ArrayList<String> imgs = new ArrayList<String>();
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
