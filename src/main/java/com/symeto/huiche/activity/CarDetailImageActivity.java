/*
 * Full-screen image gallery. A caller opens it through start, which packs image URLs, captions and
 * a start index into the Intent. onCreate reads those extras first, then builds one radio-button
 * dot per caption, then wires the ViewPager. Selecting a page checks the dot at the same position,
 * and the return view closes the screen.
 */
package com.symeto.huiche.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.symeto.huiche.R;
import com.symeto.huiche.adapter.ImagePagerAdapter;
import com.symeto.huiche.base.BaseActivity;
import com.symeto.huiche.util.DensityUtil;
import com.symeto.huiche.util.Syso;

import java.util.ArrayList;
import java.util.List;

public class CarDetailImageActivity extends BaseActivity implements View.OnClickListener{
	private ViewPager viewPager;
	/**
	 * Captions handed to the pager adapter. Their count also sets how many indicator dots are
	 * built.
	 */
	private List<String> infos;
	private List<String> imageUrls;
	private RadioGroup markGroup;
	private RelativeLayout returnLayout;
	/**
	 * Page shown first. It defaults to 0 when the extra is absent.
	 */
	private int index;

	private Intent intent;
	
	/**
	 * Relies on readIntent and initViews having run, since it uses imageUrls, infos, index and
	 * markGroup.
	 */
	private void setupViewPager() {
		viewPager.setVerticalFadingEdgeEnabled(false);
		viewPager.setHorizontalFadingEdgeEnabled(false);
		viewPager.setAdapter(new ImagePagerAdapter(this, imageUrls, infos));
		if (imageUrls.size() > 0) {
			viewPager.setCurrentItem(0);
		}
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {
				// Needs at least as many dots (caption entries) as pages, because it looks up the
				// child at the page position.
				if (markGroup != null)
					markGroup.check(markGroup.getChildAt(position).getId());
			}

		});
		// Set after the listener is attached, so moving to index also updates the dot. Dot 0 was
		// already checked in initViews.
		viewPager.setCurrentItem(index);
	}
	
	/**
	 * The extras keys "url", "info" and "index" must match those read in readIntent.
	 */
	public static void start(Activity from, ArrayList<String> imageUrls, ArrayList<String> infos ,int index) {
		Intent intent = new Intent(from, CarDetailImageActivity.class);
		intent.putStringArrayListExtra("url", imageUrls);
		intent.putStringArrayListExtra("info", infos);
		intent.putExtra("index", index);
		from.startActivity(intent);
	}

	private void initViews() {
		viewPager = (ViewPager) findViewById(R.id.full_vp);
		markGroup = (RadioGroup) findViewById(R.id.home_pop_gallery_mark);
		returnLayout = (RelativeLayout) findViewById(R.id.return_iv);
		Bitmap point_1 = BitmapFactory.decodeResource(this.getResources(), R.drawable.point_1);
		// Each dot is sized from the point_1 bitmap dimensions, which are already in pixels.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(point_1.getWidth(),point_1.getHeight());
		// one indicator dot per page
		for (int i = 0; i < infos.size(); i++) {
			RadioButton rb = new RadioButton(this);
			// Gives each dot a distinct id, so markGroup.check can select it by id.
			rb.setId(0x1234+i);
			rb.setButtonDrawable(getResources().getDrawable(R.drawable.gallery_selector));
			markGroup.addView(rb,lp);
		}
		if (markGroup.getChildCount() > 0) {
			markGroup.check(markGroup.getChildAt(0).getId());
		}
		returnLayout.setOnClickListener(this);
		// Draws the return view above the pager and dots, so it stays tappable.
		returnLayout.bringToFront();
	}

	private void readIntent() {
		intent = getIntent();
		imageUrls = intent.getStringArrayListExtra("url");
		infos = intent.getStringArrayListExtra("info");
		index = intent.getIntExtra("index", 0);
	}
	
	
	@Override
	public void dispatchMessage(Message msg) {}

	@Override
	public void onClick(View v) {
		Syso.log("onclick");
		switch (v.getId()) {
			case R.id.return_iv:
				Syso.log("return");
				finish();
				break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this order is required.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.main_gallerydemo);
		// Must run before initViews, which loops over infos, and before setupViewPager.
		readIntent();
		initViews();
		this.setupViewPager();
	}
	
}
