/*
 * Shows three publishing tiles that bounce vertically into place, staggered by duration, both when
 * the view is created and each time the fragment becomes visible. Tapping a tile opens the
 * matching publishing activity unless the user's ischeck value is 2, in which case a long toast
 * says the user is not logged in and cannot publish. No requests are sent, so dispatchMessage has
 * nothing to handle.
 */
package com.symeto.huiche.buycar;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.symeto.huiche.R;
import com.symeto.huiche.activity.ReleaseActivity;
import com.symeto.huiche.activity.Sellcar2Activity;
import com.symeto.huiche.activity.SellcarActivity;
import com.symeto.huiche.base.BaseFragment;
import com.symeto.huiche.util.AppGlobals;

public class ReleaseFragment extends BaseFragment implements View.OnClickListener {
	private LinearLayout releaseLayout1;
	private LinearLayout releaseLayout2;
	private LinearLayout releaseLayout3;
	private ImageView iconView1;//图标
	private ImageView iconView2;//图标
	private ImageView iconView3;//图标
	
	@SuppressLint("NewApi")
	private void initViews(View rootView){
		releaseLayout1 = (LinearLayout)rootView.findViewById(R.id.fglayout1);
		releaseLayout2 = (LinearLayout)rootView.findViewById(R.id.fglayout2);
		releaseLayout3 = (LinearLayout)rootView.findViewById(R.id.fglayout3);
		iconView1 = (ImageView)rootView.findViewById(R.id.imageview1);
		iconView2 = (ImageView)rootView.findViewById(R.id.imageview2);
		iconView3 = (ImageView)rootView.findViewById(R.id.imageview3);
		
		// translationY goes 0, 50, -50, 0 pixels, so each tile dips, rises and settles back at its
		// laid-out spot; durations of 1500, 2000 and 2500 ms make the three settle 500 ms apart.
		ObjectAnimator.ofFloat(releaseLayout1, "translationY", 0,50,-50,0).setDuration(1500).start();
		ObjectAnimator.ofFloat(releaseLayout2, "translationY", 0,50,-50,0).setDuration(2000).start();
		ObjectAnimator.ofFloat(releaseLayout3, "translationY", 0,50,-50,0).setDuration(2500).start();
		releaseLayout1.setOnClickListener(this);
		releaseLayout2.setOnClickListener(this);
		releaseLayout3.setOnClickListener(this);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		View rootView = inflater
				.inflate(R.layout.fg_releasecar, container, false);
		
		initViews(rootView);
		return rootView;
	}

	@Override
	public void dispatchMessage(Message msg) {
	}

	@SuppressLint("NewApi")
	@Override
	public void onVisible() {
		super.onVisible();
		Log.i("jchjch", "fuhuole");
		// Replays the same staggered bounce from initViews each time the fragment becomes visible.
		ObjectAnimator.ofFloat(releaseLayout1, "translationY", 0,50,-50,0).setDuration(1500).start();
		ObjectAnimator.ofFloat(releaseLayout2, "translationY", 0,50,-50,0).setDuration(2000).start();
		ObjectAnimator.ofFloat(releaseLayout3, "translationY", 0,50,-50,0).setDuration(2500).start();
		Log.i("jchjch", "fuhuole222");
	}

	@Override
	public void onClick(View v) {
		// All three tiles share one rule: ischeck 2 blocks publishing with a toast, and any other
		// value opens the tile's activity.
		switch (v.getId()) {
		case R.id.fglayout1:
			if(AppGlobals.userInfo.getIscheck()==2){
				Toast.makeText(getActivity(), "当前未登录，无法进行发布",Toast.LENGTH_LONG).show();
			}else{
				SellcarActivity.start(getActivity());
			}
			break;
		case R.id.fglayout2:
			if(AppGlobals.userInfo.getIscheck()==2){
				Toast.makeText(getActivity(), "当前未登录，无法进行发布",Toast.LENGTH_LONG).show();
			}else{
				Sellcar2Activity.start(getActivity());
			}
			break;
		case R.id.fglayout3:
			if(AppGlobals.userInfo.getIscheck()==2){
				Toast.makeText(getActivity(), "当前未登录，无法进行发布",Toast.LENGTH_LONG).show();
			}else{
				// Unlike the other two tiles, this start call passes extra arguments: false,
				// Integer.MIN_VALUE and null.
				ReleaseActivity.start(getActivity(), false, Integer.MIN_VALUE, null);
			}
			break;

		default:
			break;
		}
		
	}
	

	
}
