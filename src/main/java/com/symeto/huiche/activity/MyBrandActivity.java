/*
 * Shows the user's brand list and saves it as their main brands. onCreate sets up the views, then
 * loadBrands queues a BrandListModel request whose reply fills the list, and brands posted on
 * EventBus are appended to it. The OK button joins all brand ids with commas into an
 * UpdateInfoRequest. When that update succeeds, the same id string is written to the global user
 * info and persisted. Replies to both requests pass through dispatchMessage into handleResult,
 * which tells them apart by request type.
 */
package com.symeto.huiche.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.symeto.huiche.R;
import com.symeto.huiche.adapter.MyBrandAdapter;
import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.BaseActivity;
import com.symeto.huiche.message.MyBrandListMessage;
import com.symeto.huiche.message.ResponseMessage;
import com.symeto.huiche.message.UserInfo;
import com.symeto.huiche.request.BrandListModel;
import com.symeto.huiche.request.UpdateInfoRequest;
import com.symeto.huiche.util.AppGlobals;
import com.symeto.huiche.util.DataManager;
import com.symeto.huiche.util.LoadingDialog;
import com.symeto.huiche.util.RequestDispatcher;
import com.symeto.huiche.util.Syso;
import com.symeto.huiche.util.ToastUtil;

import java.util.List;

import de.greenrobot.event.EventBus;

public class MyBrandActivity extends BaseActivity implements
        View.OnClickListener {
    private LinearLayout returnLayout;
    private TextView okView;
    private TextView addView;
    private ListView listView;
    private DataManager dataStore;
    /**
     * Stays null until the list request succeeds; the OK button and onEventMainThread both do
     * nothing while it is null.
     */
    private List<MyBrandListMessage.MyBrand> brands;
    /**
     * Built on OK and kept in a field, so handleResult saves exactly the value that was sent.
     */
    private String mainBrandIds;
    private MyBrandAdapter brandAdapter;
    private Dialog loadingDialog;

    private void loadBrands() {
        // Registration pairs with the unregister in onDestroy. Brands posted before the list has
        // loaded are dropped by onEventMainThread.
        EventBus.getDefault().register(this);

        dataStore = new DataManager(myApp);
        // This needs loadingDialog from initViews, which is why onCreate calls initViews first.
        loadingDialog.show();
        BrandListModel request = new BrandListModel();
        RequestDispatcher.enqueue(request, handler);
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MyBrandActivity.class);
        activity.startActivity(intent);
    }

    private void handleResult(ApiRequest request) {
        if (request instanceof BrandListModel) {
            if (request.getResponse() != null) {
                MyBrandListMessage message = (MyBrandListMessage) request.getResponse();
                brands = message.getList();
                // The adapter is created on each successful list reply and is what
                // onEventMainThread later notifies.
                brandAdapter = new MyBrandAdapter(MyBrandActivity.this, brands);
                listView.setAdapter(brandAdapter);
            } else {
                ToastUtil.showToast(this, "数据获取失败");
            }
            loadingDialog.hide();
        } else if (request instanceof UpdateInfoRequest) {
            if (request.getResponse() != null) {
                ResponseMessage message = (ResponseMessage) request.getResponse();
                ToastUtil.showToast(MyBrandActivity.this, message.getMsg());
                // Only the string "true" counts as success. Stored UserInfo records are then
                // replaced with the updated global one.
                if (message.getSucc().equals("true")) {
                    AppGlobals.userInfo.setMainbrand(mainBrandIds);
                    dataStore.deleteAll(UserInfo.class);
                    dataStore.save(AppGlobals.userInfo);
                }
            } else {
                ToastUtil.showToast(this, "数据获取失败");
            }
            loadingDialog.hide();
        }
    }

    private void initViews() {
        loadingDialog = LoadingDialog.createLoadingDialog(this, "");
        returnLayout = (LinearLayout) findViewById(R.id.ll_return);
        okView = (TextView) findViewById(R.id.mybrand_tv_ok);
        addView = (TextView) findViewById(R.id.mybrand_tv_add);
        listView = (ListView) findViewById(R.id.xlistview);
        returnLayout.setOnClickListener(this);
        okView.setOnClickListener(this);
        addView.setOnClickListener(this);
    }

    @Override
    public void dispatchMessage(Message message) {
        ApiRequest request = null;
        // A null obj, or the no-network string, leaves request null, and neither instanceof branch
        // of handleResult matches it.
        if (message.obj == null || message.obj.equals("无网络连接")) {

        } else {
            request = (ApiRequest) message.obj;
        }
        switch (message.what) {
            case 1: {
                handleResult(request);
                break;
            }
            case 0: {
                ToastUtil.showToast(this, "您当前的网络不稳定，请重试");
                loadingDialog.hide();
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_return:
                finish();
                break;
            case R.id.mybrand_tv_ok:
                if (brands == null) {
                    break;
                }
                loadingDialog.show();
                UpdateInfoRequest updateRequest = new UpdateInfoRequest();
                // 拼接以逗号分隔的品牌id
                mainBrandIds = "";
                // The loop appends every id but the last, each followed by a comma, and the last
                // is then appended bare. For ids 3, 7 and 9 the loop gives "3,7," and the tail
                // gives "3,7,9". With one brand the loop runs zero times and that single id is
                // used. With an empty list the string stays "" and is still sent.
                for (int index = 0; index < brands.size() - 1; index++) {
                    mainBrandIds = mainBrandIds + brands.get(index).getId() + ",";
                }
                if (brands.size() > 1) {
                    mainBrandIds = mainBrandIds + brands.get(brands.size() - 1).getId();
                } else if (brands.size() == 1) {
                    mainBrandIds = "" + brands.get(0).getId();
                }
                Syso.log("mStrMainBrand:" + mainBrandIds);
                updateRequest.setMainBrand(mainBrandIds);
                RequestDispatcher.enqueueBlocking(updateRequest, handler);
                break;
            case R.id.mybrand_tv_add:
                MyBrandCarTypeActivity.start(this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mybrand);
        initViews();
        loadBrands();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in loadBrands. dismiss releases the dialog that the
        // reply paths only hid.
        EventBus.getDefault().unregister(this);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * EventBus delivers each posted MyBrand here on the main thread. It is appended to brands, so
     * the next OK includes its id, and the adapter is told to redraw.
     */
    public void onEventMainThread(MyBrandListMessage.MyBrand brand) {
        if (brands == null || brandAdapter == null) {
            return;
        }
        brands.add(brand);
        brandAdapter.notifyDataSetChanged();
    }
}
