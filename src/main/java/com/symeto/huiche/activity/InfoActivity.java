/*
 * Shows the signed-in user's profile from AppGlobals.userInfo and links to the screens that edit
 * its parts. fillData copies the global record into the views. A pull-to-refresh, also started by
 * onRestart when the user comes back from another screen, sends a UserInfoRequest; its reply
 * replaces the global record, refreshes the stored copy and redraws the screen. Picking a new logo
 * through ChooseImageActivity uploads it at once with an UpdateInfoRequest. The activity is
 * registered with EventBus from init until onDestroy, so a ProfileEvent can update the details
 * text directly.
 */
package com.symeto.huiche.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.symeto.huiche.R;
import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.BaseActivity;
import com.symeto.huiche.image.ImageOptions;
import com.symeto.huiche.message.LoginMessage;
import com.symeto.huiche.message.ProfileEvent;
import com.symeto.huiche.message.ResponseMessage;
import com.symeto.huiche.message.UserInfo;
import com.symeto.huiche.request.UpdateInfoRequest;
import com.symeto.huiche.request.UserInfoRequest;
import com.symeto.huiche.util.AppGlobals;
import com.symeto.huiche.util.DataManager;
import com.symeto.huiche.util.LoadingDialog;
import com.symeto.huiche.util.RequestDispatcher;
import com.symeto.huiche.util.ToastUtil;
import de.greenrobot.event.EventBus;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class InfoActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener<ScrollView> {
    private RelativeLayout logoLayout, nameLayout, cityLayout, phoneLayout,
            contactLayout, companyLayout, idLayout, detailsLayout,
            brandLayout, addBrandLayout;
    private TextView detailsText, idText, companyText, nameText, cityText,
            phoneText;
    private ImageView logoImage;
    private LinearLayout returnLayout;
    private TextView companyTitleText;
    private TextView titleView;
    private PullToRefreshScrollView refreshScrollView;
    private Dialog loadingDialog;
    private DisplayImageOptions displayOptions = ImageOptions.getNoPeopleOptions();
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Holds the "info" extra of the last picked logo, which is sent as the only field of the
     * update request.
     */
    private String pendingBrandInfo = "";
    private DataManager dataStore;

    private void init() {
        // Must be balanced by the unregister in onDestroy, or the bus keeps a reference to the
        // finished activity.
        EventBus.getDefault().register(this);
        dataStore = new DataManager(myApp);
        fillData();
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, InfoActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        // initViews runs first because init calls fillData, which writes to the views.
        initViews();
        init();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Putting the scroll view into the refreshing state also runs onRefresh through the
        // listener set in initViews. Data edited on a child screen is therefore reloaded when the
        // user returns.
        refreshScrollView.setRefreshing();
    }

    @Override
    public void dispatchMessage(Message msg) {
        ApiRequest request = null;
        // The no-network marker string is kept out of the cast. A null request is ignored by
        // handleResult, because it matches neither request type.
        if (msg.obj != null && !msg.obj.equals("无网络连接")) {
            request = (ApiRequest) msg.obj;
        }
        switch (msg.what) {
            // request failed
            case 0:
                ToastUtil.showToast(this, "您当前的网络不稳定，请重试");
                loadingDialog.hide();
                // Ends the pull animation only if one is running, since a failed logo upload also
                // arrives here.
                if (refreshScrollView.isRefreshing())
                    refreshScrollView.onRefreshComplete();
                break;
            // response received
            case 1:
                handleResult(request);
                break;
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Fetches the profile by the current user id; the reply comes back through dispatchMessage
        // to handleResult.
        UserInfoRequest info = new UserInfoRequest(
                AppGlobals.userInfo.getUserid());
        RequestDispatcher.enqueue(info, handler);
    }

    private void handleResult(ApiRequest request) {
        if (request instanceof UpdateInfoRequest) {
            // Handles the logo upload sent from onActivityResult. Only the server message is shown
            // and the dialog hidden, because the logo view already shows the new picture.
            if (request.getResponse() != null) {
                ResponseMessage resp = (ResponseMessage) request
                        .getResponse();
                ToastUtil.showToast(this, resp.getMsg());
                if (resp.getSucc().equals("true")) {

                }
            } else {
                ToastUtil.showToast(this, "数据获取失败");
            }
            loadingDialog.hide();
        } else if (request instanceof UserInfoRequest) {
            // The reply is read as a LoginMessage and passed to saveLoginInfo with the current
            // phone number and password. Both are read from the global record before the call
            // replaces it, so they carry over.
            LoginMessage resp = (LoginMessage) request
                    .getResponse();
            loadingDialog.hide();
            if (resp != null) {
                AppGlobals.saveLoginInfo(resp, AppGlobals.userInfo.getMobilephone(),
                        AppGlobals.userInfo.getPassword());
                // Stored UserInfo entries are deleted and the refreshed global record is saved;
                // fillData then redraws every field.
                dataStore.deleteAll(UserInfo.class);
                dataStore.save(AppGlobals.userInfo);
                fillData();
            } else {
                ToastUtil.showToast(this, "获取数据失败");
            }
            // Runs for both outcomes, so the pull animation stops after every profile reply.
            if (refreshScrollView.isRefreshing())
                refreshScrollView.onRefreshComplete();
        }
    }

    private void fillData() {
        imageLoader.displayImage(AppGlobals.userInfo.getLogo(), logoImage,
                displayOptions);
        nameText.setText(AppGlobals.userInfo.getName());
        cityText.setText(AppGlobals.userInfo.getCity());
        detailsText.setText(AppGlobals.userInfo.getShopdetail());
        phoneText.setText(AppGlobals.userInfo.getMobilephone());

        // An ischeck of 0 marks both the ID and company checks as not passed. Any other value, for
        // example 1, marks both as passed and hides the title view. Nothing here makes that view
        // visible again, so it stays hidden even if a later refresh returns 0.
        if (AppGlobals.userInfo.getIscheck() == 0) {
            idText.setText("未通过");
            companyText.setText("未通过");
        } else {
            idText.setText("已通过");
            companyText.setText("已通过");
            titleView.setVisibility(View.GONE);
        }
        // An isdealer of 2 labels the company row as company information; any other value labels
        // it as the user's affiliated company.
        if (AppGlobals.userInfo.getIsdealer() == 2) {
            companyTitleText.setText("公司信息");
        } else {
            companyTitleText.setText("所属公司");
        }

    }

    private void initViews() {
        loadingDialog = LoadingDialog.createLoadingDialog(this, "");
        titleView = (TextView) findViewById(R.id.title);
        logoImage = (ImageView) findViewById(R.id.info_iv_logo);
        returnLayout = (LinearLayout) findViewById(R.id.ll_return);
        logoLayout = (RelativeLayout) findViewById(R.id.info_rl_logo);
        detailsLayout = (RelativeLayout) findViewById(R.id.info_rl_details);
        idLayout = (RelativeLayout) findViewById(R.id.info_rl_id);
        companyLayout = (RelativeLayout) findViewById(R.id.info_rl_company);
        contactLayout = (RelativeLayout) findViewById(R.id.info_rl_contact);
        phoneLayout = (RelativeLayout) findViewById(R.id.info_rl_phone);
        nameLayout = (RelativeLayout) findViewById(R.id.info_rl_name);
        cityLayout = (RelativeLayout) findViewById(R.id.info_rl_city);
        brandLayout = (RelativeLayout) findViewById(R.id.info_rl_brand);
        addBrandLayout = (RelativeLayout) findViewById(R.id.info_rl_addbrand);
        detailsText = (TextView) findViewById(R.id.info_tv_details);
        idText = (TextView) findViewById(R.id.info_tv_id);
        companyText = (TextView) findViewById(R.id.info_tv_company);
        phoneText = (TextView) findViewById(R.id.info_tv_phone);
        nameText = (TextView) findViewById(R.id.info_tv_name);
        cityText = (TextView) findViewById(R.id.info_tv_city);
        companyTitleText = (TextView) findViewById(R.id.info_tv_companytitle);
        returnLayout.setOnClickListener(this);
        logoLayout.setOnClickListener(this);
        detailsLayout.setOnClickListener(this);
        idLayout.setOnClickListener(this);
        brandLayout.setOnClickListener(this);
        companyLayout.setOnClickListener(this);
        contactLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        nameLayout.setOnClickListener(this);
        cityLayout.setOnClickListener(this);
        addBrandLayout.setOnClickListener(this);
        refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
        refreshScrollView.setOnRefreshListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every request code is treated as a logo pick, because onClick starts the chooser only
        // from the logo row.
        if (data == null) {
            ToastUtil.showToast(this, "您没有选择图片");
        } else {
            // "clear" only resets the view to a built-in picture and sends no request, so the
            // server logo is unchanged. Any other URL is shown at once and uploaded. The loading
            // dialog stays up until handleResult or the failure branch hides it.
            if (data.getExtras().getString("url").equals("clear")) {
                logoImage.setImageResource(R.drawable.test1);
            } else {
                imageLoader.displayImage(data.getExtras().getString("url"), logoImage,
                        displayOptions);
                pendingBrandInfo = data.getExtras().getString("info");
                loadingDialog.show();
                UpdateInfoRequest request = new UpdateInfoRequest();
                request.setLogo(pendingBrandInfo);
                RequestDispatcher.enqueueBlocking(request, handler);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_return:
                finish();
                break;
            case R.id.info_rl_logo:
                ChooseImageActivity.start(this, 33, "no");
                break;
            case R.id.info_rl_details:
                ProfileActivity.start(this);
                break;
            case R.id.info_rl_id:
                IDCardActivity.start(this);
                break;
            case R.id.info_rl_company:
                CompanyActivity.start(this);
                break;
            case R.id.info_rl_brand:
                MyBrandActivity.start(this);
                break;
            case R.id.info_rl_addbrand:
                AddBrandActivity.start(this);
                break;
            case R.id.info_rl_contact:
                ContactActivity.start(this);
                break;
            case R.id.info_rl_phone:
                SetPhoneActivity.start(this);
                break;
            // Name and city are read-only here; tapping either row only shows a toast telling the
            // user to contact customer service.
            case R.id.info_rl_name:
                ToastUtil.showToast(this, "姓名不能自行修改,请联系客服");
                break;
            case R.id.info_rl_city:
                ToastUtil.showToast(this, "城市不能自行修改,请联系客服");
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register in init.
        EventBus.getDefault().unregister(this);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * EventBus calls this on the main thread for each posted ProfileEvent, so the details text can
     * be set directly without going through the handler.
     */
    public void onEventMainThread(ProfileEvent event) {
        detailsText.setText(event.getProfile());
    }

}
