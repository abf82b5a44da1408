/*
 * Lists the current user's cars page by page in a pull-to-refresh list and lets the user ask the
 * server to refresh either the tapped cars or all of them. loadPage fetches a page, stores
 * total_page and binds a new adapter over the shared cars list, while appendPage adds later pages
 * to that list and reuses the adapter. Row taps toggle a checkbox and keep selectedCars in step.
 * The batch button joins the selected ids into one comma-separated parameter, and the one-tap
 * button marks every row checked and then posts only the uid.
 */
package com.symeto.huiche.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.symeto.huiche.R;
import com.symeto.huiche.base.BaseActivity;
import com.symeto.huiche.message.CarListMessage;
import com.symeto.huiche.util.AppGlobals;
import com.symeto.huiche.util.DesCrypt;
import com.symeto.huiche.util.ToastUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class ShuaXinActivity extends BaseActivity implements View.OnClickListener ,PullToRefreshBase.OnRefreshListener2<ListView>{
	private PullToRefreshListView listView;
	/**
	 * Created in onCreate before initViews and shared by every request this screen sends.
	 */
	private HttpUtils httpClient;
	private CarListAdapter adapter;
	private TextView emptyView;
	private LinearLayout returnLayout;
	/**
	 * Built in onCreate from the list endpoint plus the token; both loadPage and appendPage post
	 * to it.
	 */
	private String url;
	// URL-encoded token appended to every API URL
	private String token = URLEncoder.encode(DesCrypt.desEncrypt(AppGlobals.cacheKeyH,
			AppGlobals.prefsName));
	private TextView plShuaxinButton;
	private TextView yjShuaxinButton;
	/**
	 * Last page requested: starts at 1, is reset to 1 by pull-down and after a successful batch
	 * refresh, and is advanced by pull-up even past totalPage.
	 */
	private int page = 1;
	/**
	 * Written only from loadPage's response, so it stays 0 until a first load succeeds; until then
	 * every pull-up reports that there is no more data.
	 */
	private int totalPage;
	/**
	 * One list instance is handed to each adapter, so appendPage can add to it and just notify.
	 * Reloads must clear it first because loadPage appends rather than replaces.
	 */
	private List cars = new ArrayList<CarListMessage.Car>();
	/**
	 * Cars the user tapped, in tap order; cleared whenever the list reloads or another page is
	 * appended.
	 */
	private List selectedCars = new ArrayList<CarListMessage.Car>();
	/**
	 * Written just before the confirm dialog opens and read by its positive button, so the request
	 * carries the ids chosen when the dialog appeared.
	 */
	private String selectedIds = "";

	private void initViews() {
		listView = (PullToRefreshListView) findViewById(R.id.shuaxin_listview);
		// BOTH enables the pull-down callback (reload from page 1) and the pull-up callback (next
		// page).
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		emptyView = (TextView) findViewById(R.id.xianshi);
		listView.setOnRefreshListener(this);
		returnLayout = (LinearLayout) findViewById(R.id.ll_return);
		returnLayout.setOnClickListener(this);
		plShuaxinButton = (TextView) findViewById(R.id.Pl_shuaxin);
		plShuaxinButton.setOnClickListener(this);
		yjShuaxinButton = (TextView) findViewById(R.id.YJ_shuaxin);
		yjShuaxinButton.setOnClickListener(this);
		// Issues the first request, which depends on httpClient and url already being set by
		// onCreate.
		loadPage(page);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The checkbox is toggled here, and the new state is stored in the adapter's
				// static checked-state map under position - 1, the same index used for cars. A
				// click at position 1 maps to cars index 0.
				CarViewHolder holder = (CarViewHolder) view.getTag();
				holder.checkBox.toggle();
				boolean isChecked = holder.checkBox.isChecked();
				CarListAdapter.getCheckedStates().put(position - 1, isChecked);
				CarListMessage.Car car =(CarListMessage.Car) cars.get(position-1);
				// toggle the car in the selection: remove it if already selected, else add it
				if(selectedCars.size()!=0){
					boolean carNow = false ;
					for(int i=0;i<selectedCars.size();i++){
						CarListMessage.Car c2 =(CarListMessage.Car) selectedCars.get(i);
						// Compares ids rather than object references. Since a car is added only
						// when no id matches, each id appears in selectedCars at most once.
						if(c2.getId()==car.getId()){
							carNow = true;
							selectedCars.remove(c2);
							Log.i("222---------",selectedCars.size()+"");
							break;
						}
					}
					if(!carNow){
						selectedCars.add(car);
						Log.i("2223333---------",selectedCars.size()+"----"+car.getId());
					}
				}else{
					selectedCars.add(car);
					Log.i("1111---------",selectedCars.size()+"----"+car.getId());
				}
				
			}
		});
	}

	/**
	 * Loads a following page. Unlike loadPage, it ignores any page object in the response, so
	 * totalPage keeps the value from the first page, and it creates an adapter only if none exists
	 * yet.
	 */
	private void appendPage(int page) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", AppGlobals.userInfo.getUserid());
		params.addBodyParameter("page", page + "");
		httpClient.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.i("fanhuizhi11111", "ccccccccccccccc");
				// Ends the pull so the list can be pulled again; page keeps its advanced value.
				listView.onRefreshComplete();
				ToastUtil.showToast(ShuaXinActivity.this, "加载失败");

			}

			@Override
			public void onSuccess(final ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				JSONArray listArray;
				try {
					// getString and getInt throw JSONException on a missing key or an entry of the
					// wrong type. That jumps to the catch before cars2 is merged, so one bad entry
					// drops the whole page.
					JSONObject jsObject = new JSONObject(result);
					listArray = jsObject.getJSONArray("list");
					List cars2 = new ArrayList<CarListMessage.Car>();
					for (int i = 0; i < listArray.length(); i++) {
						CarListMessage.Car car = new CarListMessage.Car();
						car.setCarname(listArray.getJSONObject(i).getString(
								"carname"));
						car.setCity(listArray.getJSONObject(i)
								.getString("city"));
						car.setColor(listArray.getJSONObject(i).getString(
								"color"));
						car.setListtime(listArray.getJSONObject(i).getString(
								"listtime"));
						car.setModel(listArray.getJSONObject(i).getString(
								"model"));
						car.setPrice(listArray.getJSONObject(i).getString(
								"price"));
						car.setGuidedprice(listArray.getJSONObject(i).getString(
								"guidedprice"));
						car.setCompany(listArray.getJSONObject(i).getString(
								"username"));
						car.setSpot(listArray.getJSONObject(i).getString("spot"));
						car.setSpottype(listArray.getJSONObject(i).getString(
								"spottype"));
						car.setId(listArray.getJSONObject(i).getInt("id"));
						car.setIsdealer(listArray.getJSONObject(i).getInt(
								"isdealer"));
						car.setP_pricetype(listArray.getJSONObject(i).getInt(
								"p_pricetype"));
						car.setDamagespic(listArray.getJSONObject(i).getString(
								"damagespic"));
						car.setP_spot(listArray.getJSONObject(i).getString(
								"p_spot"));
						car.setP_upspot(listArray.getJSONObject(i).getString(
								"p_upspot"));
						car.setReduceprice(listArray.getJSONObject(i).getString(
								"reduceprice"));
						car.setAddprice(listArray.getJSONObject(i).getString(
								"addprice"));
						cars2.add(car);
					}
					// Merged only after every entry has parsed, so a parse error leaves cars
					// exactly as it was.
					cars.addAll(cars2);
					if (adapter == null) {
						adapter = new CarListAdapter(ShuaXinActivity.this, cars);
						listView.setAdapter(adapter);
					}
					adapter.notifyDataSetChanged();
					listView.onRefreshComplete();
				} catch (JSONException e) {
					e.printStackTrace();
					listView.onRefreshComplete();
					ToastUtil.showToast(ShuaXinActivity.this, "加载失败");
				}

			}
		});

	}

	/**
	 * Used for the first page and for every reload. Callers clear cars beforehand because the
	 * parsed entries are appended to it.
	 */
	private void loadPage(int p) {
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", AppGlobals.userInfo.getUserid());
		Log.i("fanhuizhi11111", "" + AppGlobals.userInfo.getUserid() + "...."
				+ p);
		params.addBodyParameter("page", p + "");
		httpClient.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.i("fanhuizhi11111", "ccccccccccccccc");
				listView.onRefreshComplete();
				ToastUtil.showToast(ShuaXinActivity.this, "加载失败");

			}

			@Override
			public void onSuccess(final ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				Log.i("fanhuizhi11111", "6666666666666");
				Log.i("2222222", result);
				JSONArray listArray;
				try {
					JSONObject jsObject = new JSONObject(result);
					// total_page is read from the nested page object and sets the limit that
					// onPullUpToRefresh checks.
					JSONObject pageObject = jsObject.getJSONObject("page");
					totalPage = pageObject.getInt("total_page");
					listArray = jsObject.getJSONArray("list");
					List cars2 = new ArrayList<CarListMessage.Car>();
					for (int i = 0; i < listArray.length(); i++) {
						CarListMessage.Car car = new CarListMessage.Car();

						car.setCarname(listArray.getJSONObject(i).getString(
								"carname"));
						car.setCity(listArray.getJSONObject(i)
								.getString("city"));
						car.setColor(listArray.getJSONObject(i).getString(
								"color"));
						car.setListtime(listArray.getJSONObject(i).getString(
								"listtime"));
						car.setModel(listArray.getJSONObject(i).getString(
								"model"));
						car.setPrice(listArray.getJSONObject(i).getString(
								"price"));
						car.setGuidedprice(listArray.getJSONObject(i).getString(
								"guidedprice"));
						car.setCompany(listArray.getJSONObject(i).getString(
								"username"));
						car.setSpot(listArray.getJSONObject(i).getString("spot"));
						car.setSpottype(listArray.getJSONObject(i).getString(
								"spottype"));
						car.setId(listArray.getJSONObject(i).getInt("id"));
						car.setIsdealer(listArray.getJSONObject(i).getInt(
								"isdealer"));
						car.setP_pricetype(listArray.getJSONObject(i).getInt(
								"p_pricetype"));
						car.setDamagespic(listArray.getJSONObject(i).getString(
								"damagespic"));
						car.setP_spot(listArray.getJSONObject(i).getString(
								"p_spot"));
						car.setP_upspot(listArray.getJSONObject(i).getString(
								"p_upspot"));
						car.setReduceprice(listArray.getJSONObject(i).getString(
								"reduceprice"));
						car.setAddprice(listArray.getJSONObject(i).getString(
								"addprice"));
						cars2.add(car);
					}
					cars.addAll(cars2);
					// Replaces any previous adapter with a new one over the same cars list, rather
					// than reusing it as appendPage does.
					adapter = new CarListAdapter(ShuaXinActivity.this, cars);
					listView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					// The empty notice depends on the whole list after the load, for example a
					// first page whose list array is empty.
					if (cars.size() == 0) {
						emptyView.setVisibility(View.VISIBLE);
					} else {
						emptyView.setVisibility(View.GONE);
					}
					listView.onRefreshComplete();
				} catch (JSONException e) {
					e.printStackTrace();
					listView.onRefreshComplete();
					ToastUtil.showToast(ShuaXinActivity.this, "加载失败");
				}

			}
		});
	}

	/**
	 * No handler messages are processed here; every request on this screen reports through its own
	 * RequestCallBack.
	 */
	@Override
	public void dispatchMessage(Message msg) {
		
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Both lists are cleared before reloading. Without that, loadPage would append page 1
		// after the old rows, and selections would point at cars that are gone.
		cars.clear();
		selectedCars.clear();
		Log.i("999", "qingkong");
		page = 1;
		loadPage(page);
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Incremented before the check. With totalPage 3 and page 3, a pull makes page 4, which
		// exceeds 3, so nothing is fetched and the indicator is closed after 1000 ms.
		page++;

		if (page > totalPage) {
			listView.postDelayed(new Runnable() {
				@Override
				public void run() {
					listView.onRefreshComplete();
				}
			}, 1000);
			ToastUtil.showToast(this, "没有更多数据了");
		} else {
			Log.i("999", "qingkong++++++"+page);
			// Any selection is dropped before a new page is appended.
			selectedCars.clear();
			appendPage(page);
		}

	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ll_return:
			finish();
			break;
		case R.id.Pl_shuaxin:
			// The batch path needs at least one tapped car; it builds the id string from
			// selectedCars in tap order.
			if(selectedCars.size() == 0){
				ToastUtil.showToast(this, "您没有选中车源");
			}else{
				List selectId = new ArrayList();
				Log.i("4444---------",selectedCars.size()+"");
				for(int i = 0;i<selectedCars.size();i++){
					CarListMessage.Car cars = (CarListMessage.Car) selectedCars.get(i);
					selectId.add(cars.getId());
				}
				// Joins the ids with commas and no trailing comma: selected ids 12 then 7 give
				// "12,7".
				String idString = "";
				for(int j =0;j<selectedCars.size();j++){
					String carId = selectId.get(j)+"";
					if(j==0){
						idString = idString +carId ;
					}else{
						idString = idString + "," +carId ;
					}
				}
				Log.i("ppppppppppp", idString);
				selectedIds = idString;
				AlertDialog.Builder  builder = new AlertDialog.Builder(ShuaXinActivity.this);  //先得到构造器  
				builder.setMessage("是否刷新选中车源？");  //设置内容  
				builder.setTitle("提示"); //设置标题  
			
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {  
			
					@Override  
					public void onClick(DialogInterface dialog, int which) {  
				
							RequestParams params = new RequestParams();
							// The whole comma-separated string goes in the single "id" body
							// parameter.
							params.addBodyParameter("id", selectedIds);
							Log.i("999999999", selectedIds);
							String urly ="http://www.cartrade.example/api.php?m=index&a=freshcar&token="+token; 
							httpClient.send(HttpRequest.HttpMethod.POST, urly, params, new RequestCallBack<String>(){

								@Override
								public void onFailure(HttpException error, String msg) {
									ToastUtil.showToast(ShuaXinActivity.this, "刷新车源失败");
									
								}

								@Override
								public void onSuccess(ResponseInfo<String> responseInfo) {
									String result = responseInfo.result;
									Log.i("2222222", result);
									int succ = 0;
									try {
										JSONObject jsObject = new JSONObject(result);
										 succ = jsObject.getInt("succ");
										 Log.i("66666666", ""+succ);
										 // On succ 1 the list is rebuilt from page 1. A succ other
										 // than 0 or 1 shows nothing, and an unparsable reply is
										 // only printed.
										 if(succ==1){
												cars.clear();
												selectedCars.clear();
												page = 1;
												loadPage(1);
												ToastUtil.showToast(ShuaXinActivity.this, "刷新车源成功");
											}
										 if(succ==0){
												ToastUtil.showToast(ShuaXinActivity.this, "刷新车源失败");
											}
									} catch (JSONException e) {
										e.printStackTrace();
										
									}
									
									
								}
						
						});
					}  
				});  
			
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {  
			
					@Override  
					public void onClick(DialogInterface dialog, int which) {  
						dialog.dismiss();   
					}  
				});  
			
				builder.create().show();  //创建对话框并将其显示
				
			}
			break;
		case R.id.YJ_shuaxin:
			if(cars.size() == 0){
				ToastUtil.showToast(this, "您没有可刷新车源");
			}else{
				// Sets rows 0 to size - 1 as checked in the adapter's state map for display only.
				// selectedCars is left alone, because the request below sends only the uid.
				for (int i = 0; i < cars.size(); i++) {
						CarListAdapter.getCheckedStates().put(i, true);
						Log.i("ppppppppppp", "1111111");
					}
				adapter.notifyDataSetChanged();
				AlertDialog.Builder  builder = new AlertDialog.Builder(ShuaXinActivity.this);  //先得到构造器  
				builder.setMessage("是否刷新列表页车源？");  //设置内容  
				builder.setTitle("提示"); //设置标题  
			
				builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {  
			
					@Override  
					public void onClick(DialogInterface dialog, int which) {  
				
					
							RequestParams params = new RequestParams();
							// The bulk refresh is keyed by the user id alone, not by any list of
							// car ids.
							params.addBodyParameter("uid", AppGlobals.userInfo.getUserid());
							String urly ="http://www.cartrade.example/api.php?m=index&a=freshcars&token="+token; 
							httpClient.send(HttpRequest.HttpMethod.POST, urly, params, new RequestCallBack<String>(){

								@Override
								public void onFailure(HttpException error, String msg) {
									Log.i("ppp", "失败");
								}

								@Override
								public void onSuccess(ResponseInfo<String> responseInfo) {
									String result = responseInfo.result;
									Log.i("2222222", result);
									int succ = 0;
									try {
										JSONObject jsObject = new JSONObject(result);
										 succ = jsObject.getInt("succ");
										 // On succ 1 the activity closes; a network failure is
										 // only logged, with no toast.
										 if(succ==1){
												finish();
												ToastUtil.showToast(ShuaXinActivity.this, "刷新车源成功");
											}
										 if(succ==0){
												ToastUtil.showToast(ShuaXinActivity.this, "刷新车源失败");
											}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
						
						});
							// The dialog is dismissed as soon as the request is sent, without
							// waiting for the reply.
							dialog.dismiss();
					}  
				});  
			
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {  
			
					@Override  
					public void onClick(DialogInterface dialog, int which) {  
						// Cancel unchecks every position, including rows the user had checked one
						// by one; selectedCars keeps those cars.
						for (int i = 0; i < cars.size(); i++) {
							CarListAdapter.getCheckedStates().put(i, false);
							Log.i("ppppppppppp", "22222");
						}
						adapter.notifyDataSetChanged();
						dialog.dismiss();
						
					}  
				});  
			
				builder.create().show();  //创建对话框并将其显示
			}
			break;
		
		}
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shuaxin);
		// httpClient and url must be assigned before initViews, because initViews sends the first
		// page request through them.
		httpClient = new HttpUtils();
		url = "http://www.cartrade.example/api.php?m=index&a=freshcarlist&token="+token;
		initViews();
		
	}
}
