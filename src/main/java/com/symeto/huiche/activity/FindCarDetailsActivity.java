/*
 * Shows one car listing, fetched by its id. onCreate reads the "id" extra, and both the first load
 * and each pull-to-refresh send a CarDetailRequest; the reply returns through dispatchMessage into
 * handleResponse. A reply with a response is kept in detailsMessage and bound into the views by
 * bindDetails, and every reply ends the refresh spinner and hides the dialog. The edit, seller,
 * call, chat and deposit actions all read detailsMessage, so onClick ignores them until it is set.
 * Guest users, whose AppGlobals.userInfo has an ischeck of 2, don't see the seller and contact
 * controls.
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

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.symeto.huiche.R;
import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.BaseActivity;
import com.symeto.huiche.image.ImageOptions;
import com.symeto.huiche.message.FindCarDetailsMessage;
import com.symeto.huiche.request.CallLogRequest;
import com.symeto.huiche.request.CarDetailRequest;
import com.symeto.huiche.util.AppGlobals;
import com.symeto.huiche.util.KeyboardUtil;
import com.symeto.huiche.util.LoadingDialog;
import com.symeto.huiche.util.RequestDispatcher;
import com.symeto.huiche.util.Syso;
import com.symeto.huiche.util.ToastUtil;
import com.symeto.huiche.view.NoScrollListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class FindCarDetailsActivity extends BaseActivity implements View.OnClickListener,PullToRefreshBase.OnRefreshListener<ScrollView> {
    private Dialog loadingDialog;

    private PullToRefreshScrollView pullRefresh;

    private LinearLayout moreLayout;
    private LinearLayout phoneLayout;
    private LinearLayout msgLayout;
    private LinearLayout depositLayout;
    private LinearLayout editLayout;
    private LinearLayout returnLayout;
    private LinearLayout collectLayout;

    private RelativeLayout addressLayout;

    private TextView priceText, guideText, timeText, colorText, typeText, sellAddressText, levelText,
            detailsText, nameText, dealerAddressText, hitsText, checkText;

    private ImageView logoImage, typeImage, vImage, checkImage;

    private NoScrollListView detailsList;

    /**
     * Null until the first CarDetailRequest reply that has a response; onClick uses it as its
     * readiness test.
     */
    private FindCarDetailsMessage detailsMessage;

    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions imageOptions = ImageOptions.getNoPeopleOptions();
    /**
     * Set from the launching intent by readCarId before the first loadDetails.
     */
    private int carId;

    /**
     * Called from onCreate and onRefresh. Each call sends a fresh request for the current carId,
     * and the reply is handled in dispatchMessage.
     */
    private void loadDetails() {
        CarDetailRequest request = new CarDetailRequest(this.carId);
        RequestDispatcher.enqueue(request, handler);
    }

    /**
     * The id travels as the "id" int extra that readCarId reads back.
     */
    public static void start(Activity activity, int id) {
        Intent intent = new Intent(activity, FindCarDetailsActivity.class);
        intent.putExtra("id", id);

        activity.startActivity(intent);
    }

    private void handleResponse(ApiRequest request) {
        if (request instanceof CarDetailRequest) {
            // When a reply has no response, any details bound earlier stay on screen.
            if (request.getResponse() != null) {
                detailsMessage = (FindCarDetailsMessage)request.getResponse();
                bindDetails();
            }
            else {
                ToastUtil.showToast(FindCarDetailsActivity.this, "获取数据失败");
            }

            // Both calls run for either outcome, so a pull-to-refresh and the first-load dialog
            // both end.
            pullRefresh.onRefreshComplete();
            loadingDialog.hide();
        }
    }

    private void readCarId() {
        // Needs the extras bundle that start supplies; without one, getExtras returns null and
        // this call throws.
        carId = this.getIntent().getExtras().getInt("id");
    }

    private void bindDetails() {
        nameText.setText(detailsMessage.getCarname());
        // validdate is shown with the 天 suffix, so 30 becomes "30天".
        levelText.setText(detailsMessage.getValiddate() + "天");
        guideText.setText(detailsMessage.getGuidedprice());
        timeText.setText(detailsMessage.getListtime()) ;
        colorText.setText(detailsMessage.getColor());
        typeText.setText(detailsMessage.getModel());
        sellAddressText.setText(detailsMessage.getCity());
        dealerAddressText.setText(detailsMessage.getDealername());
        imageLoader.displayImage(detailsMessage.getDealerlogo(), logoImage, imageOptions);
        detailsText.setText(detailsMessage.getDetails());
        hitsText.setText("阅读次数: " + detailsMessage.getHits() + "次");
        // isdealer picks the badge: 1 and 2 each have their own drawable, and any other value,
        // such as 0 or 3, falls back to s4.
        if (detailsMessage.getIsdealer()==1) typeImage.setImageResource(R.drawable.jingjiren);
        else if (detailsMessage.getIsdealer()==2) typeImage.setImageResource(R.drawable.jingxiaos);
        else typeImage.setImageResource(R.drawable.s4);
        if (detailsMessage.getAddv()==0) vImage.setVisibility(View.GONE);
        else vImage.setVisibility(View.VISIBLE);
        // An ischeck of 0 also hides the type badge. This changes only its visibility, not the
        // drawable chosen above.
        if (detailsMessage.getIscheck()==0) {
            checkImage.setVisibility(View.GONE);
            checkText.setVisibility(View.GONE);
            typeImage.setVisibility(View.GONE);
        }
        else
        {
            checkImage.setVisibility(View.VISIBLE);
            checkText.setVisibility(View.VISIBLE);
            typeImage.setVisibility(View.VISIBLE);
        }
    }

    private void initViews() {
        loadingDialog = LoadingDialog.createLoadingDialog(this, "");

        // Shown before any request goes out, so the first load in onCreate runs under the dialog.
        loadingDialog.show();

        pullRefresh = (PullToRefreshScrollView)findViewById(R.id.pull_refresh_scrollview);

        detailsList = (NoScrollListView) findViewById(R.id.details_lv);

        addressLayout = (RelativeLayout)findViewById(R.id.details_rl_address);

        returnLayout = (LinearLayout)findViewById(R.id.ll_return);
        moreLayout = (LinearLayout)findViewById(R.id.details_ll_more);
        phoneLayout = (LinearLayout)findViewById(R.id.details_ll_phone);
        msgLayout = (LinearLayout)findViewById(R.id.details_ll_msg);
        depositLayout = (LinearLayout)findViewById(R.id.details_ll_deposit);
        editLayout = (LinearLayout)findViewById(R.id.details_ll_edit);
        collectLayout = (LinearLayout)findViewById(R.id.details_ll_collandshare);

        priceText = (TextView)findViewById(R.id.details_tv_price);
        guideText = (TextView)findViewById(R.id.details_tv_guide);
        timeText = (TextView)findViewById(R.id.details_tv_time);
        colorText = (TextView)findViewById(R.id.details_tv_color);
        typeText = (TextView)findViewById(R.id.details_tv_type);
        sellAddressText = (TextView)findViewById(R.id.details_tv_selladdress);
        levelText = (TextView)findViewById(R.id.details_tv_level);
        detailsText = (TextView)findViewById(R.id.details_tv_details);
        nameText = (TextView)findViewById(R.id.details_tv_name);
        dealerAddressText = (TextView)findViewById(R.id.details_tv_address);
        hitsText = (TextView)findViewById(R.id.details_tv_num);
        checkText = (TextView)findViewById(R.id.details_tv_check);

        logoImage = (ImageView)findViewById(R.id.details_iv_logo);
        typeImage = (ImageView)findViewById(R.id.details_iv_type);
        vImage = (ImageView)findViewById(R.id.details_iv_v);
        checkImage = (ImageView)findViewById(R.id.details_iv_check);

        returnLayout.setOnClickListener(this);
        moreLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        msgLayout.setOnClickListener(this);
        depositLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        editLayout.setOnClickListener(this);

        pullRefresh.setOnRefreshListener(this);

        // Guest users cannot contact the seller
        if (AppGlobals.userInfo.getIscheck() == 2) {
            addressLayout.setVisibility(View.GONE);
            phoneLayout.setVisibility(View.GONE);
            msgLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void dispatchMessage(Message msg) {
        ApiRequest request = null;
        if (msg.obj != null) {
            request = (ApiRequest)msg.obj;
        }

        switch (msg.what) {
            // No reply will follow a network failure, so both the spinner and the dialog are ended
            // here.
            case 0:
                ToastUtil.showToast(FindCarDetailsActivity.this, "您当前的网络不稳定，请重试");
                pullRefresh.onRefreshComplete();
                loadingDialog.hide();
                break;
            case 1:
                handleResponse(request);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        loadDetails();
    }

    @Override
    public void onClick(View v) {
        // Before the details load, only return and more respond. For example, tapping phone while
        // detailsMessage is null returns here instead of reading a null object.
        if (detailsMessage == null && v.getId() != R.id.ll_return && v.getId() != R.id.details_ll_more) return;
        switch (v.getId()) {
            case R.id.ll_return:
                finish();
                break;
            case R.id.details_ll_more:
                Syso.log("click");
                // Toggles the collect-and-share panel; bringToFront keeps it drawn above sibling
                // views when it appears.
                if (collectLayout.getVisibility() == View.GONE) {
                    Syso.log("xianshi");
                    collectLayout.setVisibility(View.VISIBLE);
                    collectLayout.bringToFront();
                }
                else {
                    collectLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.details_ll_edit:
                ReleaseActivity.start(this, true, detailsMessage.getId(), detailsMessage);
                break;
            case R.id.details_rl_address:
                AttenPeopleActivity.start(this, detailsMessage.getUid());
                break;
            case R.id.details_ll_phone:
                // The timestamp keeps the first 10 digits of the 13-digit millisecond clock, which
                // is the whole seconds. The call-log request is queued before the dialer opens.
                CallLogRequest request = new CallLogRequest(AppGlobals.userInfo.getUserid() + "", detailsMessage.getMobilephone(), (System.currentTimeMillis() + "").substring(0, 10));
                RequestDispatcher.enqueueBlocking(request, handler);

                KeyboardUtil.callPhone(detailsMessage.getMobilephone(), FindCarDetailsActivity.this);
                break;
            case R.id.details_ll_msg:
                ChatActivity.start(this, detailsMessage.getDealername(), detailsMessage.getUid());
                break;
            case R.id.details_ll_deposit:
                // The deposit screen gets the dealer name, car name, listing id and seller uid
                // from the loaded details.
                LanuchDeposiActivity.launch(FindCarDetailsActivity.this, detailsMessage.getDealername(),
                        detailsMessage.getCarname(),detailsMessage.getId(),detailsMessage.getUid());
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findcardetails);

        // Order matters: initViews creates the dialog and views that handleResponse touches, and
        // readCarId must set carId before loadDetails builds the request.
        initViews();
        readCarId();
        loadDetails();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null)
        {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // When the user comes back from another screen, the share panel is closed and the view is
        // put into refreshing state. The refresh is ended by the onRefreshComplete calls in
        // handleResponse or the network-failure branch.
        collectLayout.setVisibility(View.GONE);
        pullRefresh.setRefreshing();
    }
}
