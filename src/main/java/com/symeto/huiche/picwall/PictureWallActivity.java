package com.symeto.huiche.picwall;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.symeto.huiche.R;
import com.symeto.huiche.base.BaseActivity;
import com.symeto.huiche.picwall.MediaStoreQuery.ImageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地图片选择界面
 */
public class PictureWallActivity extends BaseActivity implements
		View.OnClickListener {
	private GridView gridView;
	private LinearLayout returnButton;

	private ImagePickerAdapter adapter;
	private List<ImageInfo> images;

	private Activity activity;
	private String bucketId = "";

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// requestCode and resultCode are not checked: any result intent carrying bucket_id
		// triggers the reload. A back press in the album list yields null data and lands in the
		// else branch.
		if (data != null
				&& data.getStringExtra("bucket_id") != null) {
			bucketId = data.getStringExtra("bucket_id");
			// Flag 2 selects loadBucketImages. bucketId is set on the line above, before the
			// background query reads it.
			new ImageLoadTask().execute(2);
		} else {
			System.out.println("nothing selected");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.picwall_return:
			Intent intent = new Intent(this, PictureListActivity.class);
			startActivityForResult(intent, 1000);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_picker);
		activity = this;

		gridView = (GridView) findViewById(R.id.image_select_gridview);
		returnButton = (LinearLayout) findViewById(R.id.picwall_return);
		returnButton.setOnClickListener(this);
		images = new ArrayList<ImageInfo>();
		adapter = new ImagePickerAdapter(this, images);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> a, View v, int position,
					long id) {
				System.out.println("path" + images.get(position).getPath());
				Intent intent = new Intent();
				intent.putExtra("listpaths", images.get(position).getPath());
				setResult(1, intent);
				activity.finish();
			}
		});

		new ImageLoadTask().execute(1);
	}

	class ImageLoadTask extends AsyncTask<Integer, Integer, List<ImageInfo>> {

		protected List<ImageInfo> queryImages(Integer... flag) {
			// Only flag 1 loads recent images; any other value, such as 2, loads the album named
			// by bucketId.
			return flag[0] == 1 ? MediaStoreQuery
					.loadRecentImages(PictureWallActivity.this) : MediaStoreQuery
					.loadBucketImages(getApplicationContext(), bucketId);
		}

		protected void showImages(List<ImageInfo> result) {
			if (images != null) {
				// Replacing the field keeps the click listener in step with the list the adapter
				// shows.
				images = result;
				adapter.setImages(result);
			} else {
				System.out.println("result is null");
			}
		}

		@Override
		protected void onPostExecute(List<ImageInfo> result) {
			showImages(result);
		}

		@Override
		protected List<ImageInfo> doInBackground(Integer... params) {
			return queryImages(params);
		}
	}

	/**
	 * The body is empty, so messages dispatched to this activity have no effect.
	 */
	@Override
	public void dispatchMessage(Message msg) {

	}

}
