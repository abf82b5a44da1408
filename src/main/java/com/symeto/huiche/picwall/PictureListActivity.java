/*
 * Shows the device's photo albums and returns the chosen album's bucket id to the caller. onCreate
 * binds an empty list first. AlbumLoadTask then queries MediaStore off the main thread and swaps
 * the result into both the adapter and the albums field. Tapping a row puts bucket_id in the
 * result intent with code 1 and finishes.
 */
package com.symeto.huiche.picwall;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.symeto.huiche.R;
import com.symeto.huiche.picwall.MediaStoreQuery.AlbumInfo;

import java.util.ArrayList;
import java.util.List;

public class PictureListActivity extends Activity {
	// 相册列表界面
	private ListView albumList;
	private AlbumAdapter adapter;
	private List<AlbumInfo> albums;

	private LinearLayout backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_list);
		albumList = (ListView) findViewById(R.id.imagelist);
		backButton = (LinearLayout) findViewById(R.id.albums_return);
		// Back finishes without setResult, so the caller receives no data and treats it as nothing
		// selected.
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PictureListActivity.this.finish();
			}
		});

		albums = new ArrayList<AlbumInfo>();
		adapter = new AlbumAdapter(this, albums);
		albumList.setAdapter(adapter);
		albumList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> a, View v, int position,
					long id) {
				// The intent only carries the bucket id back as result data; setResult never
				// starts PictureWallActivity itself.
				Intent i = new Intent(PictureListActivity.this,
						PictureWallActivity.class);
				i.putExtra("bucket_id", albums.get(position).getBucketId());
				setResult(1, i);
				finish();
			}
		});

		new AlbumLoadTask().execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.out.println("onDestroy");
	}

	class AlbumLoadTask extends AsyncTask<Void, Integer, List<AlbumInfo>> {

		protected List<AlbumInfo> queryAlbums(Void... arg0) {
			return MediaStoreQuery
					.loadAlbums(PictureListActivity.this);
		}

		protected void showAlbums(List<AlbumInfo> result) {
			if (result != null) {
				adapter.setAlbums(result);
				// The field is updated along with the adapter so the click listener indexes the
				// same list that is displayed. Both updates run on the UI thread in onPostExecute.
				albums = result;
			} else {
				System.out.println("result is null");
			}
		}

		@Override
		protected void onPostExecute(List<AlbumInfo> result) {
			showAlbums(result);
		}

		@Override
		protected List<AlbumInfo> doInBackground(Void... params) {
			return queryAlbums(params);
		}
	}
}
