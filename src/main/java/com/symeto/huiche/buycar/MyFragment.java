/*
 * Shows the signed-in user's profile page: it fills the header views from AppGlobals.userInfo,
 * shows two message-count badges, and opens a separate activity for each tapped row. Requests are
 * queued through RequestDispatcher with the inherited handler. Their replies come back through
 * dispatchMessage, which passes successes to handleResult. A pull-to-refresh reloads both the user
 * info and the remind counts, while becoming visible reloads only the counts. onCreateView must
 * bind the views and build dataCache before any reply arrives, because handleResult writes to
 * both.
 */
package com.symeto.huiche.buycar;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.symeto.huiche.R;
import com.symeto.huiche.activity.AboutActivity;
import com.symeto.huiche.activity.AttenActivity;
import com.symeto.huiche.activity.BuyCarOrderActivity;
import com.symeto.huiche.activity.CarListActivity;
import com.symeto.huiche.activity.InfoActivity;
import com.symeto.huiche.activity.KeFuActivity;
import com.symeto.huiche.activity.MainPageActivity;
import com.symeto.huiche.activity.MyCollActivity;
import com.symeto.huiche.activity.MyFindCarActivity;
import com.symeto.huiche.activity.MyMsgActivity;
import com.symeto.huiche.activity.OrderRemindActivity;
import com.symeto.huiche.activity.SellCarOrderActivity;
import com.symeto.huiche.activity.SetActivity;
import com.symeto.huiche.activity.WalletActivity;
import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.BaseFragment;
import com.symeto.huiche.image.ImageOptions;
import com.symeto.huiche.message.LoginMessage;
import com.symeto.huiche.message.RemindMessage;
import com.symeto.huiche.message.UserInfo;
import com.symeto.huiche.request.RemindCountRequest;
import com.symeto.huiche.request.UserInfoRequest;
import com.symeto.huiche.util.AppGlobals;
import com.symeto.huiche.util.DataManager;
import com.symeto.huiche.util.RequestDispatcher;
import com.symeto.huiche.util.Syso;
import com.symeto.huiche.util.ToastUtil;
import com.symeto.huiche.view.circleImageView.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MyFragment extends BaseFragment implements
		View.OnClickListener, PullToRefreshBase.OnRefreshListener<ScrollView>{
	private TextView nameView;
	private TextView addressView;
	private TextView msgCountView;
	private TextView msg11CountView;
	private ImageView vipIcon;
	private CircleImageView logoView;
	private LinearLayout setLayout;
	private LinearLayout carLayout;
	private LinearLayout msgLayout;
	private LinearLayout changeLayout;
	private RelativeLayout buyLayout;
	private RelativeLayout sellLayout;
	private RelativeLayout walletLayout;
	private RelativeLayout findLayout;
	private RelativeLayout collLayout;
	private RelativeLayout attenLayout;
	private RelativeLayout infoLayout;
	private RelativeLayout aboutLayout;
	private RelativeLayout kefuLayout;
	private PullToRefreshScrollView refreshView;
	/**
	 * Local store built in initDataCache; handleResult replaces its UserInfo records after each
	 * successful user-info reload.
	 */
	private DataManager dataCache;
	private TextView shopNameView;

	// 图片
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Display settings for the round logo image, taken once per fragment instance from
	 * ImageOptions.
	 */
	private DisplayImageOptions displayOptions = ImageOptions.getLogoOptions();

	
	/**
	 * Queues only the remind-count request; its RemindMessage arrives later in handleResult, which
	 * fills both badges.
	 */
	private void requestRemind(){
		RequestDispatcher.enqueue(new RemindCountRequest(), handler);
	}
	

	private void initDataCache() {
		// The cast throws ClassCastException unless getActivity() returns a MainPageActivity, so
		// this fragment can only be hosted there.
		dataCache=new DataManager(((MainPageActivity)getActivity()).myApp);
		
	}
	
	/**
	 * Copies AppGlobals.userInfo into the header views, so bindViews must have run first; it runs
	 * again after each successful user-info reload.
	 */
	private void updateUserInfo(){
		Syso.log("uid:"+AppGlobals.userInfo.getUserid());
		imageLoader.displayImage(AppGlobals.userInfo.getLogo(), logoView,
				displayOptions);
		nameView.setText(AppGlobals.userInfo.getName());
		addressView.setText(AppGlobals.userInfo.getCity());
		
		// isdealer values 1 to 4 each pick a dealer label, e.g. 3 sets the authorised brand dealer
		// text; any other value leaves shopNameView with whatever text it already had.
		if(AppGlobals.userInfo.getIsdealer()==1){
			shopNameView.setText("二级经销商");
		}
		if(AppGlobals.userInfo.getIsdealer()==2){
			shopNameView.setText("汽车经销商");
		}
		if(AppGlobals.userInfo.getIsdealer()==3){
			shopNameView.setText("汽车品牌授权经销商");
		}
		if(AppGlobals.userInfo.getIsdealer()==4){
			shopNameView.setText("汽车经纪人");
		}
		
		// addv 0 hides the V badge; any other value, such as 1, shows it.
		if(AppGlobals.userInfo.getAddv()==0){
			vipIcon.setVisibility(View.GONE);
		}else{
			vipIcon.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Looks up every view by id in the inflated fg_my layout and makes this fragment the click and
	 * refresh listener; a missing id would give null and fail at the setOnClickListener call that
	 * follows it.
	 */
	private void bindViews(View view) {
		nameView = (TextView) view.findViewById(R.id.my_tv_name);
		addressView = (TextView) view.findViewById(R.id.my_tv_address);
		msgCountView = (TextView) view.findViewById(R.id.my_tv_msg);
		msg11CountView = (TextView)view.findViewById(R.id.my_tv_msg11);
		logoView = (CircleImageView) view.findViewById(R.id.my_iv_logo);
		vipIcon = (ImageView)view.findViewById(R.id.my_iv_v);
		setLayout = (LinearLayout) view.findViewById(R.id.my_ll_set);
		carLayout = (LinearLayout) view.findViewById(R.id.my_ll_mycar);
		msgLayout = (LinearLayout) view.findViewById(R.id.my_ll_mymsg);
		changeLayout = (LinearLayout) view.findViewById(R.id.my_ll_change);
		buyLayout = (RelativeLayout) view.findViewById(R.id.my_rl_buy);
		sellLayout = (RelativeLayout) view.findViewById(R.id.my_rl_sell);
		walletLayout = (RelativeLayout) view.findViewById(R.id.my_rl_wallet);
		findLayout = (RelativeLayout) view.findViewById(R.id.my_rl_find);
		collLayout = (RelativeLayout) view.findViewById(R.id.my_rl_coll);
		attenLayout = (RelativeLayout) view.findViewById(R.id.my_rl_atten);
		infoLayout = (RelativeLayout) view.findViewById(R.id.my_rl_info);
		refreshView = (PullToRefreshScrollView) view.findViewById(R.id.pull_refresh_scrollview);
		shopNameView = (TextView) view.findViewById(R.id.my_tv_shopname);
		
		setLayout.setOnClickListener(this);
		carLayout.setOnClickListener(this);
		msgLayout.setOnClickListener(this);
		changeLayout.setOnClickListener(this);
		buyLayout.setOnClickListener(this);
		sellLayout.setOnClickListener(this);
		walletLayout.setOnClickListener(this);
		findLayout.setOnClickListener(this);
		collLayout.setOnClickListener(this);
		attenLayout.setOnClickListener(this);
		infoLayout.setOnClickListener(this);
		
		refreshView.setOnRefreshListener(this);
		
		aboutLayout = (RelativeLayout)view.findViewById(R.id.my_rl_about);
		aboutLayout.setOnClickListener(this);
		kefuLayout = (RelativeLayout)view.findViewById(R.id.my_rl_kefu);
		kefuLayout.setOnClickListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View rootView = inflater.inflate(R.layout.fg_my, container, false);
		bindViews(rootView);
		// Order matters: views are bound first because updateUserInfo writes to them, and
		// dataCache is built here so that handleResult can use it for later replies.
		initDataCache();
		updateUserInfo();
		return rootView;
	}

	@Override
	public void dispatchMessage(Message msg) {
		// A message without obj leaves request null, so handleResult matches neither instanceof
		// test and does nothing.
		ApiRequest request = null;
		if (msg.obj != null) {
			request = (ApiRequest) msg.obj;
		}

		switch (msg.what) {
		case 0:// request failed
			// This failure branch calls refreshView.onRefreshComplete() for any request type,
			// including a failed remind count.
			ToastUtil.showToast(getActivity(), "您当前的网络不稳定，请重试");
			refreshView.onRefreshComplete();
			break;
		case 1:// request succeeded
			handleResult(request);
			break;
		default:
			break;
		}
	}

	/**
	 * Tells the two reply types apart by instanceof; any other ApiRequest subtype is ignored.
	 */
	private void handleResult(ApiRequest request) {
		if (request instanceof UserInfoRequest) {
			LoginMessage userInfo = (LoginMessage) request.getResult();
			if(userInfo!=null){
				// The new reply is saved together with the mobile phone and password already held
				// in AppGlobals.userInfo; updateUserInfo below reads AppGlobals.userInfo, so it
				// runs only after this save.
				AppGlobals.saveLoginInfo(userInfo, AppGlobals.userInfo.getMobilephone(), AppGlobals.userInfo.getPassword());
				// Stored UserInfo records are cleared before the current one is saved, so repeated
				// refreshes do not pile up user rows in the cache.
				dataCache.deleteAll(UserInfo.class);
				dataCache.save(AppGlobals.userInfo);
				updateUserInfo();
			}else{
				ToastUtil.showToast(getActivity(), "获取数据失败");
			}
			// On success, only this branch ends the pull-to-refresh spinner, whether or not the
			// reply held data; the remind-count reply from the same refresh never does.
			refreshView.onRefreshComplete();
		}else if (request instanceof RemindCountRequest) {
			RemindMessage mRemindMessage = (RemindMessage) request.getResult();
			if(mRemindMessage!=null){
				// Counts arrive as strings and are shown as they are; a count of "3" shows a badge
				// reading 3, while "0" hides that badge.
				msgCountView.setText(mRemindMessage.getCount());
				msg11CountView.setText(mRemindMessage.getMessagecount());
				if(mRemindMessage.getCount().equals("0")){
					msgCountView.setVisibility(View.GONE);
				}else{
					msgCountView.setVisibility(View.VISIBLE);
				}
				if(mRemindMessage.getMessagecount().equals("0")){
					msg11CountView.setVisibility(View.GONE);
				}else{
					msg11CountView.setVisibility(View.VISIBLE);
				}
			}else{
				ToastUtil.showToast(getActivity(), "获取数据失败");
			}
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		Syso.log("onrefresh_ uid:"
				+ AppGlobals.userInfo.getUserid());
		// Both requests are queued together; the spinner stops when the user-info reply or any
		// failure message arrives, whichever comes first.
		RequestDispatcher.enqueue(new UserInfoRequest(
				AppGlobals.userInfo.getUserid()), handler);
		RequestDispatcher.enqueue(new RemindCountRequest(), handler);
	}

	@Override
	public void onVisible() {
		super.onVisible();
		// Each time the fragment becomes visible the badges are reloaded, but the profile header
		// is not; only a pull-to-refresh reloads it.
		requestRemind();
	}

	@Override
	public void onInvisible() {
		super.onInvisible();
	}

	@Override
	public void onClick(View v) {
		// Each row id opens its own activity from the hosting activity; the car list opens with
		// the MYCAR source, and an id not listed here is ignored.
		switch (v.getId()) {
		case R.id.my_ll_set://设置
			SetActivity.start(getActivity());
			break;
		case R.id.my_ll_mycar://我的车源
			CarListActivity.start(getActivity(), CarListActivity.ListSource.MYCAR);
			break;
		case R.id.my_ll_mymsg://我的站内信
			MyMsgActivity.start(getActivity());
			break;
		case R.id.my_ll_change://交易提醒
			OrderRemindActivity.start(getActivity());
			break;
		case R.id.my_rl_buy://我的买车订单
			BuyCarOrderActivity.start(getActivity());
			break;
		case R.id.my_rl_sell://我的卖车订单
			SellCarOrderActivity.start(getActivity());
			break;
		case R.id.my_rl_wallet://我的钱包
			WalletActivity.start(getActivity());
			break;
		case R.id.my_rl_find://找车需求单
			MyFindCarActivity.start(getActivity());
			break;
		case R.id.my_rl_coll://我的收藏
			MyCollActivity.start(getActivity());
			break;
		case R.id.my_rl_atten://关注
			AttenActivity.start(getActivity());
			break;
		case R.id.my_rl_info://资讯
			InfoActivity.start(getActivity());
			break;
		case R.id.my_rl_about://关于
			AboutActivity.start(getActivity());
			break;
		case R.id.my_rl_kefu://客服
			KeFuActivity.start(getActivity());
			break;
		default:
			break;
		}
	}
}
