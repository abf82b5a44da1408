/*
 * Fetches a list of entries from the server with xUtils HttpUtils and shows each entry's "info"
 * string in a ListView through BrandListAdapter. The request is sent once, from initViews during
 * onCreate. A successful reply sets a new adapter built from the parsed list.
 */
package com.symeto.huiche.activity;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.widget.ListView;

import com.symeto.huiche.R;
import com.symeto.huiche.adapter.BrandListAdapter;
import com.symeto.huiche.base.BaseActivity;
import com.symeto.huiche.request.ValueHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class JpushNewsActivity extends BaseActivity {
	private BrandListAdapter adapter;
	private HttpUtils httpClient;
	private ListView listView;
	private List newsList = new ArrayList<ValueHolder>();

	private void initViews() {
		listView = (ListView) findViewById(R.id.listview);
		loadNews();
	}

	private void loadNews() {

		httpClient.send(
				HttpRequest.HttpMethod.GET,
				"http://www.dealer-app.example/api.php?m=index&a=advert&token=YOUR_API_TOKEN",
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException e, String s) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String msg = responseInfo.result;
						Log.i("String", msg);
						try {
							JSONObject jo = new JSONObject(msg);
							// The reply must be an object with a "data" array whose items each
							// have an "info" string. If either is missing, a JSONException is
							// thrown and logged, and the list view keeps what it showed before.
							JSONArray ja = jo.getJSONArray("data");

							List list = new ArrayList<ValueHolder>();
							for (int i = 0; i < ja.length(); i++) {
								ValueHolder holder = new ValueHolder();
								String dm = ja.getJSONObject(i).getString(
										"info");
								holder.setValue(dm);
								list.add(holder);
							}
							// A new adapter is built on each success, so the list shows exactly
							// the parsed items.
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
		// httpClient must exist before initViews, which sends the request straight away.
		httpClient = new HttpUtils();
		initViews();
	}

	@Override
	public void dispatchMessage(Message msg) {

	}

}
