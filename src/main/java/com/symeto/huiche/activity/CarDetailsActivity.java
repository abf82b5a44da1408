/*
 * Shows one car listing. It reads the car id and list source from the launching intent, asks the
 * request dispatcher for the details, and fills the screen when the inherited handler passes the
 * result to dispatchMessage. Pull-to-refresh and a restart of the activity run the same details
 * request again. Each bind rebuilds the related-car list and the picture pager with its
 * radio-button page dots. Clicks go through one onClick switch that opens other screens, toggles
 * the favourite state with a mode request, or posts a refresh call over HttpUtils; most of these
 * actions read detailsMessage, so they are ignored until the first load succeeds.
 */
package com.symeto.huiche.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.symeto.huiche.R;
import com.symeto.huiche.adapter.CarListSwipeAdapter;
import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.BaseFragmentActivity;
import com.symeto.huiche.carimage.CarImageFragment;
import com.symeto.huiche.image.ImageOptions;
import com.symeto.huiche.request.CallLogRequest;
import com.symeto.huiche.request.CarDetailsRequest;
import com.symeto.huiche.request.CarModeRequest;
import com.symeto.huiche.message.CarDetailsMessage;
import com.symeto.huiche.message.CarListMessage;
import com.symeto.huiche.message.ResponseMessage;
import com.symeto.huiche.util.AppGlobals;
import com.symeto.huiche.util.DesCrypt;
import com.symeto.huiche.util.LoadingDialog;
import com.symeto.huiche.util.RequestDispatcher;
import com.symeto.huiche.util.DensityUtil;
import com.symeto.huiche.util.KeyboardUtil;
import com.symeto.huiche.util.Syso;
import com.symeto.huiche.util.ToastUtil;
import com.symeto.huiche.view.NoScrollListView;
import com.symeto.huiche.view.gallery.CarImageItem;
import com.symeto.huiche.view.viewpagerfixed.CustomViewPager;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * Acts as its own click, list-item and pull-to-refresh listener; the results of dispatched
 * requests come back through the base class handler into dispatchMessage.
 */
public class CarDetailsActivity extends BaseFragmentActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener<ScrollView> {
    private LinearLayout returnLayout, moreLayout, phoneLayout, messageLayout, depositLayout;
    private LinearLayout collShareLayout;
    private LinearLayout shareLayout, editLayout, edit1Layout;
    private View divider1, divider2,divider3;
    private TextView priceText, countText, collectText;// 价格,发布数量,收藏
    private TextView guidedPriceText, listTimeText, colorText; // 指导价 上牌时间 颜色
    private TextView modelText, cityText, statusText;
    private TextView dealerNameText, carNameText, ruleText, detailsText,factoryDateText;
    private TextView launchText,carTypeText,typeTitleText,checkText;
    private ImageView checkImage,vImage,logoImage, typeImage, collImage;
    private LinearLayout hiddenLayout;
    private PullToRefreshScrollView refreshView;
    private NoScrollListView listView;
    private RelativeLayout addressLayout;
    private CarListSwipeAdapter carAdapter;
    /**
     * Null until the first CarDetailsRequest returns a result; the click handlers read it, and the
     * favourite toggle changes its iscollect flag in place instead of fetching again.
     */
    private CarDetailsMessage detailsMessage;

    // 车辆图片
    private CustomViewPager viewPager;
    private FragmentPagerAdapter pagerAdapter;
    /**
     * Rebuilt on every bind; its length sets both the number of pager fragments and the number of
     * page dots, and onPageSelected depends on the two counts matching.
     */
    private CarImageItem[] pictureViews;
    private RadioGroup galleryMarkGroup;
    private ImageLoader imageLoader = ImageLoader.getInstance(); //图片加载器
    private DisplayImageOptions imageOptions = ImageOptions.getDefaultOptions(); //图片下载设置
    private Dialog loadingDialog; //加载中...
    /**
     * Kept across refreshes and cleared in bindDetails before new fragments are added, so pages do
     * not pile up after repeated loads.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>(); // 轮播图碎片
    private int carId; // 车辆ID
    private CarListActivity.ListSource fromWhere; // 跳转来源
    /**
     * Created in onCreate and used only by the edit1 refresh click, which posts directly instead
     * of going through RequestDispatcher.
     */
    private HttpUtils httpClient;
    /**
     * Computed once when the activity object is constructed, by DES-encrypting a global value and
     * URL-encoding the result so it can go in a query string.
     */
    private String encodedToken = URLEncoder.encode(DesCrypt.desEncrypt(AppGlobals.cacheKeyH, AppGlobals.prefsName));
    /**
     * Endpoint for the edit1 refresh action; the token goes in the query string and the car id
     * goes in the POST body.
     */
    private String refreshUrl = "https://www.carshop.example/api.php?m=index&a=refreshcar&token=" + encodedToken;

    //打开活动
    public static void start(Activity context, int carId, CarListActivity.ListSource fromWhere) {
        // The extra keys "id" and "fromWhere" must match the ones readIntent reads; the enum
        // source is stored as a Serializable extra.
        Intent intent = new Intent(context, CarDetailsActivity.class);
        intent.putExtra("id", carId);
        intent.putExtra("fromWhere", fromWhere);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cardetails);

        // The order matters: readIntent changes views that initViews looks up, and requestDetails
        // needs the carId that readIntent sets.
        initViews();
        httpClient = new HttpUtils();
        readIntent();
        requestDetails();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the loading dialog here because the other paths only hide it, so it stays
        // attached until the activity goes away.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Closes the collect/share popup and puts the scroll view into its refreshing state, so
        // coming back to this screen reloads the details through onRefresh.
        collShareLayout.setVisibility(View.GONE);
        refreshView.setRefreshing();
    }

    @Override
    public void dispatchMessage(Message msg) {
        // A message with no obj leaves request null; handleResult then matches neither branch and
        // only hides the dialog.
        ApiRequest request = null;
        if (msg.obj != null) {
            request = (ApiRequest) msg.obj;
        }
        switch (msg.what) {
            case 0: // 请求失败
                ToastUtil.showToast(this, "您当前的网络不稳定，请重试");
                refreshView.onRefreshComplete();
                // Uses hide, not dismiss, so the same dialog can be shown again by later clicks.
                loadingDialog.hide();
                break;
            case 1: // 请求成功
                handleResult(request);
                break;
            default:
                break;
        }
    }

    /**
     * Handles only details and favourite results; any other request type, such as the call-log
     * one, just closes the loading dialog at the end.
     */
    private void handleResult(ApiRequest request) {
        if (request instanceof CarDetailsRequest) {
            if (request.getResult() != null) {
                detailsMessage = (CarDetailsMessage) request.getResult();
                bindDetails();
            } else {
                ToastUtil.showToast(this, "获取数据失败");
            }
            refreshView.onRefreshComplete();
        }else if (request instanceof CarModeRequest) {
            if (request.getResult() != null) {
                ResponseMessage responseMessage = (ResponseMessage) request.getResult();
                ToastUtil.showToast(this, responseMessage.getMsg());
                // On success the local flag and label are flipped without a reload: iscollect 0
                // becomes 1 with the cancel label, and 1 becomes 0 with the collect label.
                if (responseMessage.getSucc().equals("true")) {
                    if (detailsMessage.getIscollect()==0) {
                        collectText.setText("取消收藏");
                        detailsMessage.setIscollect(1);
                    } else {
                        collectText.setText("收藏");
                        detailsMessage.setIscollect(0);
                    }
                    collShareLayout.setVisibility(View.GONE);
                }
            } else {
                ToastUtil.showToast(this, "获取数据失败");
            }
            refreshView.onRefreshComplete();
        }
        // Runs for every result type, so the dialog shown at startup or by a click is closed
        // whether or not the data was usable.
        loadingDialog.hide();
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        requestDetails();
    }

    // 请求详细信息
    private void requestDetails() {
        // Uses carId from readIntent; the result arrives later in dispatchMessage with what 1, or
        // what 0 on network failure.
        RequestDispatcher.enqueue(new CarDetailsRequest(carId), this.handler);
    }

    // 读取intent参数
    private void readIntent() {
        // Assumes the intent carries extras, as start always adds them; getExtras would be null
        // otherwise.
        carId = getIntent().getExtras().getInt("id");
        fromWhere = (CarListActivity.ListSource) getIntent().getExtras().get("fromWhere");
        // Only listings opened from the user's own list get the edit and refresh entries with
        // their dividers; other sources hide editLayout and divider1.
        if (fromWhere == CarListActivity.ListSource.MYCAR) {
            Syso.log("mycar");

            edit1Layout.setVisibility(View.VISIBLE);
            divider2.setVisibility(View.VISIBLE);

            editLayout.setVisibility(View.VISIBLE);
            divider1.setVisibility(View.VISIBLE);
            shareLayout.setVisibility(View.VISIBLE);
            divider3.setVisibility(View.VISIBLE);

        } else {
            Syso.log("no mycar");
            editLayout.setVisibility(View.GONE);
            divider1.setVisibility(View.GONE);
        }

    }

    // 绑定数据
    private void bindDetails() {
        carNameText.setText(detailsMessage.getCarname());
        // The price string is compared as text: "0.00" shows the negotiable label, and any other
        // value such as "12.50" is shown as "12.50万".
        if (detailsMessage.getPrice().equals("0.00")) {
            priceText.setText("面议");
        } else {
            priceText.setText(detailsMessage.getPrice() + "万");
        }

		// Concatenating with an empty string turns whatever getGuidedprice returns into text for
		// setText.
		guidedPriceText.setText(detailsMessage.getGuidedprice() + ""); 
        listTimeText.setText(detailsMessage.getListtime());
        colorText.setText(detailsMessage.getColor());
        modelText.setText(detailsMessage.getModel());
        cityText.setText(detailsMessage.getCity());
        dealerNameText.setText(detailsMessage.getDealername());
        detailsText.setText(detailsMessage.getDetails());
        imageLoader.displayImage(detailsMessage.getDealerlogo(), logoImage,imageOptions);
        // Sets the favourite label from the server flag; the collect click later flips it locally.
        if (detailsMessage.getIscollect() == 0) {
            collectText.setText("收藏");
        } else {
            collectText.setText("取消收藏");
        }
        factoryDateText.setText(detailsMessage.getFactorydate());
        statusText.setText(detailsMessage.getStatus());

        // When the state equals that literal, the row shows the delivery time under a
        // delivery-time title; any other state is shown as it is under a status title.
        if (detailsMessage.getState().equals("期货")) {
            carTypeText.setText(detailsMessage.getDeliverytime());
            typeTitleText.setText("到货时间");
        } else {
            carTypeText.setText(detailsMessage.getState());
            typeTitleText.setText("车辆状态");
        }

        // A new adapter is built on every bind from the related-car list; onItemClick indexes the
        // same list by position.
        carAdapter = new CarListSwipeAdapter(this, detailsMessage.getList());
        listView.setAdapter(carAdapter);

        // setup gallery
        if (detailsMessage.getPics() != null) {
            // Runs only when pics is non-null; the old fragments are cleared first, so a null pics
            // leaves the previous gallery in place.
            fragments.clear();
            buildPictureViews(detailsMessage.getPics());
            setupGallery();
        }
        // isdealer 1 and 2 each pick their own badge drawable, and any other value falls back to a
        // third one.
        int dealerType = detailsMessage.getIsdealer();
        if (dealerType==1) {
            typeImage.setImageResource(R.drawable.jingjiren);
        } else if (dealerType==2) {
            typeImage.setImageResource(R.drawable.jingxiaos);
        } else  {
            typeImage.setImageResource(R.drawable.s4);
        }

        // A value of 4 hides the badge, but the ischeck block below runs later and sets typeImage
        // visibility again, so ischeck decides its final state.
        if(detailsMessage.getIsdealer() == 4){
            typeImage.setVisibility(View.GONE);
        }
        if (detailsMessage.getAddv()==0) {
            vImage.setVisibility(View.GONE);
        }else {
            vImage.setVisibility(View.VISIBLE);
        }

        // For example, getNumber 5 gives "发布数量: 5辆".
        countText.setText("发布数量: " + detailsMessage.getNumber() + "辆");

        // ischeck 0 hides the check icon, the check text and the type badge together; any other
        // value shows all three.
        if (detailsMessage.getIscheck()==0) {
            checkImage.setVisibility(View.GONE);
            checkText.setVisibility(View.GONE);
            typeImage.setVisibility(View.GONE);
        }else {
            checkImage.setVisibility(View.VISIBLE);
            checkText.setVisibility(View.VISIBLE);
            typeImage.setVisibility(View.VISIBLE);
        }


    }

    // 创建图片实例
    private void buildPictureViews(List<String> list) {
        // An empty list still produces one item built from an empty string, so the pager and the
        // dot row each have one entry.
        if (list.size() == 0) {
            pictureViews = new CarImageItem[1];
            pictureViews[0] = new CarImageItem("");
        } else {
            pictureViews = new CarImageItem[list.size()];
            for (int i = 0; i < list.size(); ++i) {
                pictureViews[i] = new CarImageItem(list.get(i));
            }
        }
    }

    /**
     * Public entry point that only delegates to initGallery; it expects pictureViews to be built
     * first.
     */
    public void setupGallery() {
        initGallery();
    }
    @SuppressWarnings("deprecation")
    private void initGallery() {
        // Each dot is sized from the point_1 bitmap, with its pixel width and height passed
        // through dpToPx.
        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(),
                R.drawable.point_1);
        RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(
                DensityUtil.dpToPx(this, bitmap.getWidth()),
                DensityUtil.dpToPx(this, bitmap.getHeight()));

        // Clears the old dots first so a refresh does not add a second row; one RadioButton is
        // added per picture.
        galleryMarkGroup.removeAllViews();
        for (int i = 0; i < pictureViews.length; i++) {
            RadioButton button = new RadioButton(this);
            // Ids are offset by the index so each button has its own id for RadioGroup.check and
            // for onPageSelected.
            button.setId(0x1234 + i);
            button.setButtonDrawable(getResources().getDrawable(
                    R.drawable.gallery_selector));
            galleryMarkGroup.addView(button, para);
        }

        // The second dot is checked when there are several, then the first is checked at once, so
        // the first dot ends up selected whenever any picture exists.
        if (pictureViews.length > 1) {
            galleryMarkGroup.check(galleryMarkGroup.getChildAt(1).getId());
        }
        if (pictureViews.length != 0) {
            Syso.log("check 1");

            galleryMarkGroup.check(galleryMarkGroup.getChildAt(0).getId());
        }

        for (int i = 0; i < pictureViews.length; i++) {
            // Each fragment gets the whole picture array plus its own index.
            fragments.add(new CarImageFragment(pictureViews, i));
        }
        // The adapter reads the shared fragments list, so getCount follows whatever bindDetails
        // left in it.
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                // Page position maps straight to child index because the dots and fragments were
                // both built from pictureViews.length.
                if (galleryMarkGroup != null) {
                    galleryMarkGroup.check(galleryMarkGroup.getChildAt(position).getId());
                }
            }
        });
    }

    // 初始化视图
    private void initViews() {
        // The dialog is shown before any view is looked up; a later result or failure message
        // hides it.
        loadingDialog = LoadingDialog.createLoadingDialog(this, "");
        loadingDialog.show();
        divider1 = findViewById(R.id.details_divider_edit);
        divider2 = findViewById(R.id.details_divider_edit1);
        divider3 = findViewById(R.id.details_divider_edit3);

        refreshView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);

        listView = (NoScrollListView) findViewById(R.id.details_lv);
        addressLayout = (RelativeLayout) findViewById(R.id.details_rl_address);

        returnLayout = (LinearLayout) findViewById(R.id.ll_return);
        moreLayout = (LinearLayout) findViewById(R.id.details_ll_more);
        phoneLayout = (LinearLayout) findViewById(R.id.details_ll_phone);
        messageLayout = (LinearLayout) findViewById(R.id.details_ll_msg);
        depositLayout = (LinearLayout) findViewById(R.id.details_ll_deposit);
        collShareLayout = (LinearLayout) findViewById(R.id.details_ll_collandshare);
        // Kept local because only its click listener is needed; the click is told apart by id in
        // onClick.
        LinearLayout collLayout = (LinearLayout) findViewById(R.id.details_ll_coll);
        shareLayout = (LinearLayout) findViewById(R.id.details_ll_share);
        editLayout = (LinearLayout) findViewById(R.id.details_ll_edit);
        edit1Layout = (LinearLayout) findViewById(R.id.details_ll_edit1);

        priceText = (TextView) findViewById(R.id.details_tv_price);
        countText = (TextView) findViewById(R.id.details_tv_num);
        collectText = (TextView) findViewById(R.id.details_tv_coll);

        guidedPriceText = (TextView) findViewById(R.id.details_tv_guide);
        listTimeText = (TextView) findViewById(R.id.details_tv_time);
        colorText = (TextView) findViewById(R.id.details_tv_color);

        modelText = (TextView) findViewById(R.id.details_tv_type);
        cityText = (TextView) findViewById(R.id.details_tv_selladdress);
        statusText = (TextView) findViewById(R.id.details_tv_level);

        carNameText = (TextView) findViewById(R.id.details_tv_name);
        dealerNameText = (TextView) findViewById(R.id.details_tv_address);
        ruleText = (TextView) findViewById(R.id.details_tv_rule);
        detailsText = (TextView) findViewById(R.id.details_tv_details);
        launchText = (TextView) findViewById(R.id.details_tv_luanch);
        carTypeText = (TextView) findViewById(R.id.details_tv_cartype);
        typeTitleText = (TextView) findViewById(R.id.details_tv_typetitle);
        factoryDateText = (TextView) findViewById(R.id.details_tv_factorytime);
        checkText = (TextView) findViewById(R.id.details_tv_check);

        logoImage = (ImageView) findViewById(R.id.details_iv_logo);
        typeImage = (ImageView) findViewById(R.id.details_iv_type);
        collImage = (ImageView) findViewById(R.id.details_iv_coll);
        vImage = (ImageView) findViewById(R.id.details_iv_v);
        checkImage = (ImageView) findViewById(R.id.details_iv_check);

        viewPager = (CustomViewPager) findViewById(R.id.vp);
        galleryMarkGroup = (RadioGroup) findViewById(R.id.home_pop_gallery_mark);

        returnLayout.setOnClickListener(this);
        moreLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        depositLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        collLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        editLayout.setOnClickListener(this);
        edit1Layout.setOnClickListener(this);
        launchText.setOnClickListener(this);
        ruleText.setOnClickListener(this);

        refreshView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);

        hiddenLayout = (LinearLayout)findViewById(R.id.yincang);
        // Users whose ischeck is not 1 never see the hidden section or the more button, so the
        // collect/share popup cannot be opened for them.
        if (AppGlobals.userInfo.getIscheck()!=1) {
           hiddenLayout.setVisibility(View.GONE);
            moreLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Before details load, only return, more and rule clicks run; every other case reads
        // detailsMessage and would fail on null.
        if (detailsMessage == null && view.getId() != R.id.ll_return && view.getId() != R.id.details_ll_more
                && view.getId() != R.id.details_tv_rule) return;
        switch (view.getId()) {
            case R.id.ll_return:
                finish();
                break;
            case R.id.details_ll_more:
                // Toggles the popup; bringToFront keeps it drawn above siblings inside the same
                // parent.
                if (collShareLayout.getVisibility() == View.GONE) {
                    collShareLayout.setVisibility(View.VISIBLE);
                    collShareLayout.bringToFront();
                } else {
                    collShareLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.details_ll_coll:
                loadingDialog.show();
                // The id is sent as a string; handleResult flips the favourite state when the
                // response says succ is "true".
                RequestDispatcher.enqueue(new CarModeRequest(detailsMessage.getId() + ""), handler);
                break;


            case R.id.details_ll_share:
                Intent intentA = new Intent(this,ShareNewActivity.class);
                intentA.putExtra("index",1);
                // Hands the whole details object to the share screen under the key mMessage, with
                // index 1.
                intentA.putExtra("mMessage",detailsMessage);
                startActivity(intentA);
                break;
            case R.id.details_ll_edit:
                // isjk 0 and 1 open different edit screens; any other value does nothing.
                if (detailsMessage.getIsjk() == 0) {
                    BianJiSellcarActivity.start(this, detailsMessage.getId()+"");
                }
                if (detailsMessage.getIsjk() ==  1) {
                    BianJiSellcar2Activity.start(this, detailsMessage.getId()+"");
                }
                break;
            case R.id.details_ll_edit1:
                loadingDialog.show();
                RequestParams mRequestParams = new RequestParams();
                // Only the car id goes in the body; the token is already in refreshUrl.
                mRequestParams.addBodyParameter("id", detailsMessage.getId()+"");
                httpClient.send(HttpRequest.HttpMethod.POST, refreshUrl, mRequestParams, new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String errorMsg) {
                        Log.i("fanhuizhi11111", "ccccccccccccccc");
                        ToastUtil.showToast(CarDetailsActivity.this, "您当前的网络不稳定，请重试");
                        loadingDialog.hide();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        @SuppressWarnings("static-access")
                        String result = responseInfo.result;
                        Log.i("2222222", result);
                        try {
                            // A body that is not JSON or has no "msg" key throws JSONException and
                            // goes to the failure toast; on success the server message is shown
                            // and the popup closes.
                            JSONObject mCarObject = new JSONObject(result);
                            String msg = mCarObject.getString("msg");
                            ToastUtil.showToast(CarDetailsActivity.this, msg);
                            loadingDialog.hide();
                            collShareLayout.setVisibility(View.GONE);
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                            ToastUtil.showToast(CarDetailsActivity.this, "获取数据失败");
                            loadingDialog.hide();
                        }
                    }
                });

                break;
            case R.id.details_tv_luanch:
                LanuchDeposiActivity.launch(CarDetailsActivity.this, detailsMessage.getDealername(), detailsMessage.getCarname(), detailsMessage.getId(), detailsMessage.getUid());
                break;

            case R.id.details_tv_rule:
                RuleActivity.start(this, "保证金担保相关规定");
                break;
            case R.id.details_rl_address:
                AttenPeopleActivity.start(this, detailsMessage.getUid());
                break;
            case R.id.details_ll_phone:
                // The timestamp keeps the first 10 digits of the millisecond clock, which are the
                // whole seconds: a 13-digit value such as 1234567890123 becomes "1234567890".
                RequestDispatcher.enqueueBlocking(
                        new CallLogRequest(AppGlobals.userInfo.getUserid() + "", detailsMessage.getMobilephone(), (System.currentTimeMillis() + "").substring(0, 10)),
                        this.handler
                );
                // The dialer is started right after the call-log request is handed to the
                // dispatcher, without waiting for its result.
                KeyboardUtil.callPhone(detailsMessage.getMobilephone(), this);
                break;
            case R.id.details_ll_msg:
                ChatActivity.start(this, detailsMessage.getDealername(), detailsMessage.getUid());
                break;
            case R.id.details_ll_deposit:
                LanuchDeposiActivity.launch(CarDetailsActivity.this, detailsMessage.getDealername(), detailsMessage.getCarname(), detailsMessage.getId(), detailsMessage.getUid());
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position indexes the same related-car list the adapter was built from in bindDetails.
        CarListMessage.Car car = detailsMessage.getList().get(position);
        // Opens a new details screen for the related car with the SUB_BRAND source, so readIntent
        // hides the edit entry there.
        start(this, car.getId(), CarListActivity.ListSource.SUB_BRAND);
    }

}
