/*
 * Shows one seller's profile and their car listings, and lets the user follow or unfollow them,
 * message them, call them, or filter the cars by brand. onCreate binds the views, reads the seller
 * id, shows the loading dialog and requests the details. Each finished request comes back through
 * the handler to dispatchMessage, and handleResponse routes it by request type. A successful
 * detail response fills the header and then chains a car-list request built from searchMsg, so the
 * list always loads after the details, and pull-to-refresh repeats that chain. Brand events from
 * EventBus replace or narrow searchMsg and reload only the car list, while details, searchMsg and
 * followed are shared by the click and event handlers.
 */
package com.symeto.huiche.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.symeto.huiche.R;
import com.symeto.huiche.adapter.AttenCarAdapter;
import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.BaseActivity;
import com.symeto.huiche.image.ImageOptions;
import com.symeto.huiche.message.AttenCarSearchMessage.Brand;
import com.symeto.huiche.message.AttenDetailsMessage;
import com.symeto.huiche.message.CarListMessage;
import com.symeto.huiche.message.CarListMessage.Car;
import com.symeto.huiche.message.CarListSearchMsg;
import com.symeto.huiche.message.ResponseMessage;
import com.symeto.huiche.request.AttentionRequest;
import com.symeto.huiche.request.CallLogRequest;
import com.symeto.huiche.request.CarsListTask;
import com.symeto.huiche.request.DealerDetailRequest;
import com.symeto.huiche.util.AppGlobals;
import com.symeto.huiche.util.KeyboardUtil;
import com.symeto.huiche.util.LoadingDialog;
import com.symeto.huiche.util.RequestDispatcher;
import com.symeto.huiche.util.StringUtils;
import com.symeto.huiche.util.Syso;
import com.symeto.huiche.util.ToastUtil;
import com.symeto.huiche.view.NoScrollListView;
import com.symeto.huiche.view.starscore.StarScore;

import java.util.List;
import de.greenrobot.event.EventBus;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class AttenPeopleActivity extends BaseActivity implements OnClickListener, OnItemClickListener,
	OnRefreshListener<ScrollView>{
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private Dialog loadingDialog;
	
	/**
	 * Cars bound to the list; each car-list response replaces it, and onItemClick indexes it
	 * directly, so it is null until the first list arrives.
	 */
	private List<Car> cars;
	private AttenCarAdapter carListAdapter;
	/**
	 * Car-list filter, created on the first successful detail response and then kept, so a brand
	 * chosen earlier still applies after a pull-to-refresh.
	 */
	private CarListSearchMsg searchMsg;
	/**
	 * Seller id read from the "atten" extra; it is used for the detail, car-list and follow
	 * requests.
	 */
	private int attenId;
	/**
	 * Last bound detail response; it stays null until one arrives, and the message, call, details
	 * and brand-event paths do nothing while it is null.
	 */
	private AttenDetailsMessage details;
	/**
	 * Mirrors the follow label; it is set from the detail response and flipped after each
	 * successful follow request, so that request acts as a toggle.
	 */
	private boolean followed = true;
	private PullToRefreshScrollView refreshView;
	private DisplayImageOptions imageOptions = ImageOptions.getNoPeopleOptions();
	
	private LinearLayout returnLayout;
	private LinearLayout msgLayout;
	private LinearLayout phoneLayout;
	private LinearLayout attenLayout;
	private LinearLayout detailsLayout;
	private LinearLayout searchLayout;
	private LinearLayout resultLayout;
	private LinearLayout dealerLayout;
	private ImageView logoView;
	private ImageView vipView;
	private ImageView typeView;
	private ImageView checkIcon;

	private StarScore scoreView;
	private NoScrollListView carListView;
	
	private TextView nameView;
	private TextView mainBrandView;
	private TextView companyView;
	private TextView detailView;
	private TextView titleView;
	private TextView attenView;
	private TextView brandView;
	private TextView successView;
	private TextView zeroScoreView;
	private TextView onlineView;
	private TextView checkView;
	
	/**
	 * Starts the detail-then-car-list chain; the result arrives later in dispatchMessage through
	 * handler.
	 */
	private void requestDetails(){
		RequestDispatcher.enqueue(new DealerDetailRequest(attenId), handler);
	}
	
	/**
	 * Puts the id under "atten", the same key initData reads back.
	 */
	public static void start(Activity activity, int attenId){
		Intent intent = new Intent(activity, AttenPeopleActivity.class);
		intent.putExtra("atten", attenId);
		activity.startActivity(intent);
	}
	
	@Override
	public void dispatchMessage(Message msg) {
		ApiRequest request = null;
		if(msg.obj != null && !msg.obj.equals("无网络连接")){
			request = (ApiRequest)msg.obj;
		}
		switch (msg.what) {
			// Ends any running pull as well as the dialog, so neither spinner stays on screen
			// after a failure.
			case 0:
				ToastUtil.showToast(this, "您当前的网络不稳定，请重试");
				loadingDialog.hide();
				if(refreshView.isRefreshing()){
					refreshView.onRefreshComplete();
				}
				break;
			case 1:
				handleResponse(request);
				break;
		}
	}
	
	private void handleResponse(ApiRequest request){
		if(request instanceof AttentionRequest){
			if(request.getResponse() != null){
				ResponseMessage responseMsg = (ResponseMessage)request.getResponse();
				ToastUtil.showToast(this, responseMsg.getMsg());
				// The label flips only when the server reports success as the string "true".
				// Example: details bound with attention 1 set followed true; one successful tap
				// shows the follow label and sets false, and a second tap sets true again.
				if(responseMsg.getSucc().equals("true")){
					if(followed){
						attenView.setText("关注");
						followed = false;
					}else{
						attenView.setText("已关注");
						followed = true;
					}
				}
			}else{
				ToastUtil.showToast(this, "数据获取失败");
			}
			loadingDialog.hide();
		}else if(request instanceof DealerDetailRequest){
			if(request.getResponse() != null){
				bindDetails((AttenDetailsMessage)request.getResponse());
				// An existing searchMsg is reused so a refresh keeps the chosen brand; a default
				// one is made only the first time.
				if(searchMsg == null){
					searchMsg = new CarListSearchMsg();
				}
				
				// The dialog is left showing here and is hidden after the car-list response, so
				// one dialog covers both requests.
				RequestDispatcher.enqueue(new CarsListTask(searchMsg, attenId), handler);
			}else{
				ToastUtil.showToast(this, "数据获取失败");
				if(refreshView.isRefreshing()){
					refreshView.onRefreshComplete();
				}
				loadingDialog.hide();
			}
		}else if(request instanceof CarsListTask){
			if(request.getResponse() != null){
				// Each response replaces the list and builds a new adapter rather than appending.
				cars = ((CarListMessage)request.getResponse()).getList();
				carListAdapter = new AttenCarAdapter(this, cars);
				Syso.log("list.size:" +cars.size());
				carListView.setAdapter(carListAdapter);
			}else{
				ToastUtil.showToast(this, "数据获取失败");
			}
			if(refreshView.isRefreshing()){
				refreshView.onRefreshComplete();
			}
			loadingDialog.hide();
		}
	}
	
	private void bindDetails(AttenDetailsMessage message){
		details = message;
		// The city suffix depends on the address being non-empty, e.g. nickname A with city B
		// shows "A(B)".
		if(StringUtils.isEmpty(message.getAddress())){
			nameView.setText(message.getNicname());
		}else{
			nameView.setText(message.getNicname()+"("+message.getCity()+")");
		}
		// The description falls back from info to shop detail to a fixed placeholder.
		if(!StringUtils.isEmpty(message.getInfo())){
			detailView.setText(message.getInfo());
		}else if(!StringUtils.isEmpty(message.getShopdetail())){
			detailView.setText(message.getShopdetail());
		}else{
			detailView.setText("暂无");
		}
		
		// With a company, it fills both the company line and the title; without one, the title
		// uses the nickname.
		if(!StringUtils.isEmpty(message.getCompany())){
			companyView.setText(message.getCompany());
			titleView.setText(message.getCompany());
		}else{
			companyView.setText("独立个人");
			titleView.setText(message.getNicname());
		}
		
		if(message.getAttention() == 1){
			attenView.setText("已关注");
			followed = true;
		}else{
			attenView.setText("关注");
			followed = false;
		}
		// onEventMainThread rebuilds this label in the same "name(refresh time)" form.
		brandView.setText("全部品牌("+message.getRefreshtime()+")");
		imageLoader.displayImage(message.getLogo(), logoView, imageOptions);
		successView.setText("成功发布车源: "+message.getCountcars()+"条");
		onlineView.setText("在线成交次数: "+message.getCountbargain()+"次");
		// The VIP badge needs more than 30 deals; exactly 30 hides it.
		if(message.getCountbargain() > 30){
			vipView.setVisibility(View.VISIBLE);
		}else{
			vipView.setVisibility(View.GONE);
		}
		// isdealer 1 and 2 get their own icons and any other value gets the default; 4 takes the
		// default and is then hidden below.
		if(message.getIsdealer()==1){
			typeView.setImageResource(R.drawable.jingjiren);
		}else if(message.getIsdealer()==2){
			typeView.setImageResource(R.drawable.jingxiaos);
		}else{
			typeView.setImageResource(R.drawable.s4);
		}
		if(message.getIsdealer()==4){
			typeView.setVisibility(View.GONE);
		}
		scoreView.setScore(message.getRank());
		// A rank of 0 shows the zero-score text in place of the stars.
		if(message.getRank() == 0){
			zeroScoreView.setVisibility(View.VISIBLE);
			scoreView.setVisibility(View.GONE);
		}else{
			zeroScoreView.setVisibility(View.GONE);
			scoreView.setVisibility(View.VISIBLE);
		}
		// Any nonzero ischeck shows both the check icon and its text.
		if(message.getIscheck() == 0){
			checkIcon.setVisibility(View.GONE);
			checkView.setVisibility(View.GONE);
		}else{
			checkIcon.setVisibility(View.VISIBLE);
			checkView.setVisibility(View.VISIBLE);
		}
		mainBrandView.setText("主营品牌: "+message.getMainbrand());
	}

	/**
	 * Registers for EventBus events, paired with unregister in onDestroy, and expects the extras
	 * set by start.
	 */
	private void initData() {
		EventBus.getDefault().register(this);
		attenId = getIntent().getExtras().getInt("atten");
	}

	/**
	 * Creates loadingDialog, which must exist before onCreate shows it and before any handler
	 * message hides it.
	 */
	private void initViews() {
		loadingDialog = LoadingDialog.createLoadingDialog(this, "");
		
		returnLayout = (LinearLayout) findViewById(R.id.ll_return);
		scoreView = (StarScore) findViewById(R.id.people_ss_srore);
		msgLayout = (LinearLayout) findViewById(R.id.people_ll_msg);
		phoneLayout = (LinearLayout) findViewById(R.id.people_ll_phone);
		attenLayout = (LinearLayout) findViewById(R.id.people_ll_atten);
		detailsLayout = (LinearLayout) findViewById(R.id.people_ll_todetails);
		searchLayout = (LinearLayout) findViewById(R.id.atten_ll_search);
		resultLayout = (LinearLayout) findViewById(R.id.atten_ll_res);
		dealerLayout = (LinearLayout) findViewById(R.id.atten_ll_dealerlist);
		logoView = (ImageView) findViewById(R.id.people_iv_logo);
		vipView = (ImageView) findViewById(R.id.people_iv_v);
		typeView = (ImageView) findViewById(R.id.people_iv_type);
		checkIcon = (ImageView) findViewById(R.id.people_iv_check);
		refreshView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		nameView = (TextView) findViewById(R.id.people_tv_name);
		companyView = (TextView) findViewById(R.id.people_tv_company);
		detailView = (TextView) findViewById(R.id.people_tv_details);
		zeroScoreView = (TextView) findViewById(R.id.people_tv_zeroscore);
		titleView = (TextView) findViewById(R.id.title);
		attenView = (TextView) findViewById(R.id.people_tv_atten);
		brandView = (TextView) findViewById(R.id.atten_tv_brand);
		successView = (TextView) findViewById(R.id.people_tv_succes);
		checkView = (TextView) findViewById(R.id.people_tv_check);
		onlineView = (TextView) findViewById(R.id.people_tv_online);
		mainBrandView = (TextView) findViewById(R.id.people_tv_main);
		carListView = (NoScrollListView) findViewById(R.id.atten_lv_carlist);
		returnLayout.setOnClickListener(this);
		detailsLayout.setOnClickListener(this);
		msgLayout.setOnClickListener(this);
		phoneLayout.setOnClickListener(this);
		attenLayout.setOnClickListener(this);
		searchLayout.setOnClickListener(this);
		resultLayout.setOnClickListener(this);
		
		carListView.setOnItemClickListener(this);
		refreshView.setOnRefreshListener(this);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		requestDetails();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_return:
			finish();
			break;
		case R.id.people_ll_todetails:
			// isdealer 2 opens the shop page and every other value opens the person page; taps
			// before details load are ignored.
			if(details != null){
				if(details.getIsdealer() == 2){
					ShopDetailsActivity.start(this, attenId+"");
				}else{
					PeopleInfoActivity.start(this, attenId+"");
				}
			}
			break;
		case R.id.people_ll_msg:
			if(details != null){
				ChatActivity.start(this, details.getNicname(), details.getId());
			}
			break;
		case R.id.people_ll_phone:
			// The call is logged with the current user id, the seller's number and a timestamp
			// before the dialer opens.
			if(details != null){
				// the timestamp is sent in whole seconds
				RequestDispatcher.enqueueBlocking(new CallLogRequest(AppGlobals.userInfo.getUserid()+"", details.getMobilephone(), (System.currentTimeMillis()+"").substring(0, 10)), handler);
				KeyboardUtil.callPhone(details.getMobilephone(), this);
			}
			break;
		case R.id.people_ll_atten:
			loadingDialog.show();
			RequestDispatcher.enqueue(new AttentionRequest(attenId+""), handler);
			break;
		case R.id.atten_ll_search:
			AttenCarSearchActivity.start(this, attenId+"");
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attenpeople);
		initViews();
		initData();
		loadingDialog.show();
		requestDetails();
	}
	
	@Override
	public void onDestroy() {
		// The unregister matches the register in initData, and dismiss closes the dialog window
		// when the activity goes away.
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		if(loadingDialog != null){
			loadingDialog.dismiss();
		}
	}
	
	/**
	 * A brand named "all" resets the filter to a new default; any other brand sets its id on the
	 * existing searchMsg. That object is non-null here because details and searchMsg are set in
	 * the same response branch. The id must be numeric text, since Integer.valueOf throws
	 * NumberFormatException otherwise.
	 */
	public void onEventMainThread(Brand brand) {
		if(details == null){
			return;
		}
		loadingDialog.show();
		if(brand.getBrand_name().equals("all")){
			searchMsg = new CarListSearchMsg();
			brandView.setText("全部品牌("+details.getRefreshtime()+")");
		}else{
			searchMsg.setBrand(Integer.valueOf(brand.getBrand_id()));
			brandView.setText(brand.getBrand_name()+"("+details.getRefreshtime()+")");
		}
		RequestDispatcher.enqueue(new CarsListTask(searchMsg, attenId), handler);
    }
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CarDetailsActivity.start(this, cars.get(position).getId(), CarListActivity.ListSource.SUB_BRAND);
	}
}
