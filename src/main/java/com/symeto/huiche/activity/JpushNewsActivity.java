package com.symeto.huiche.activity;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.widget.ListView;

import com.d.a.d.a.d;
import com.symeto.huiche.R;
import com.symeto.huiche.adapter.BrandListAdapter;
import com.symeto.huiche.base.BaseActivity;
import com.symeto.huiche.request.ValueHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JpushNewsActivity extends BaseActivity {
	private BrandListAdapter adapter;
	private com.d.a.b_2 httpClient;
	private ListView listView;
	private List newsList = new ArrayList<ValueHolder>();

	private void initViews() {
		listView = (ListView) findViewById(R.id.listview);
		loadNews();
	}

	private void loadNews() {

		httpClient.a(
				com.d.a.d.b.b_2.a_2.GET,
				"http://www.dealer-app.example/api.php?m=index&a=advert&token=YOUR_API_TOKEN",
				new d<String>() {
					@Override
					public void a(com.d.a.c.b_2 e, String s) {
					}

					@Override
					public void a(com.d.a.d.d<String> responseInfo) {
						String msg = responseInfo.a;
						Log.i("String", msg);
						try {
							JSONObject jo = new JSONObject(msg);
							JSONArray ja = jo.getJSONArray("data");

							List list = new ArrayList<ValueHolder>();
							for (int i = 0; i < ja.length(); i++) {
								ValueHolder holder = new ValueHolder();
								String dm = ja.getJSONObject(i).getString(
										"info");
								holder.setValue(dm);
								list.add(holder);
							}
							adapter = new BrandListAdapter(
									JpushNewsActivity.this, list);
							listView.setAdapter(adapter);
							adapter.notifyDataSetChanged();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jpushnews);
		httpClient = new com.d.a.b_2();
		initViews();
	}

	@Override
	public void dispatchMessage(Message msg) {

	}

}
