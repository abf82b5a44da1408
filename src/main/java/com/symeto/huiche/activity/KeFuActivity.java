/*
 * Lists customer-service contacts fetched from the server and opens a chat with the contact that
 * is tapped. onCreate creates the HttpUtils client, and initViews sends the request. The reply's
 * "data" array is parsed into CodeLabel items of id and nickname, held in customerList and shown
 * through PushNewsAdapter. onItemClick reads the tapped position from that same list and passes
 * its label and code to ChatActivity.
 */
package com.symeto.huiche.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.symeto.huiche.R;
import com.symeto.huiche.adapter.PushNewsAdapter;
import com.symeto.huiche.base.BaseActivity;
import com.symeto.huiche.request.CodeLabel;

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

public class KeFuActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private LinearLayout returnLayout;
    private ListView listView;
    private HttpUtils httpClient;
    private PushNewsAdapter adapter;
    /**
     * Starts empty and is replaced as a whole on each successful parse. The adapter and
     * onItemClick use the same instance, so list positions line up with the rows shown.
     */
    private List<CodeLabel> customerList = new ArrayList<CodeLabel>();

    private void initViews() {
        returnLayout = (LinearLayout) findViewById(R.id.ll_return);
        returnLayout.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(this);
        loadCustomers();
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, KeFuActivity.class);
        activity.startActivity(intent);
    }

    private void loadCustomers() {

        httpClient.send(
                HttpRequest.HttpMethod.GET,
                "http://www.dealer-app.example/api.php?m=index&a=customlist&token=YOUR_API_TOKEN",
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String s) {
                        // A failed request only shows the unstable-network toast; the list view
                        // keeps whatever it showed before.
                        Toast.makeText(KeFuActivity.this, "您当前的网络不稳定，请重试",
                                Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String str = responseInfo.result;
                        Log.i("String", str);
                        try {
                            JSONObject jo = new JSONObject(str);
                            JSONArray ja = jo.getJSONArray("data");
                            // A fresh list is built for each reply, so entries from an earlier
                            // reply are not mixed in.
                            customerList = new ArrayList<CodeLabel>();
                            for (int i = 0; i < ja.length(); i++) {
                                CodeLabel holder = new CodeLabel();
                                // Each item needs an integer "id" and a string "nicname". If
                                // either is missing, a JSONException is thrown and caught below,
                                // which shows the same toast as a network failure.
                                holder.setCode(ja.getJSONObject(i).getInt("id"));
                                holder.setLabel(ja.getJSONObject(i).getString(
                                        "nicname"));
                                customerList.add(holder);
                            }
                            adapter = new PushNewsAdapter(KeFuActivity.this,
                                    customerList);
                            listView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(KeFuActivity.this, "您当前的网络不稳定，请重试",
                                    Toast.LENGTH_LONG).show();
                        }
                    }

                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kefu);
        // The client is created before initViews because loadCustomers runs inside it.
        httpClient = new HttpUtils();
        initViews();
    }

    @Override
    public void dispatchMessage(Message msg) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_return:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // position indexes customerList directly; the label is the contact's nickname and the code
        // is its id.
        ChatActivity.start(this, customerList.get(position).getLabel(),
                customerList.get(position).getCode());
    }
}
