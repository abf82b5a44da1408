/*
 * Fetches one page of the signed-in user's car purchase orders. prepare appends the page, the user
 * id and a token built from the user id and AppGlobals.cacheKeyH, then logs the URL with the token
 * masked. parseBuyCarOrders reads the reply into a BuyCarOrderMessage, which parseResponse stores
 * for getResponse. A reply missing any required field produces null rather than a partial list.
 */
package com.symeto.huiche.request;

import android.util.Log;

import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.TokenResult;
import com.symeto.huiche.message.BuyCarOrderMessage;
import com.symeto.huiche.util.AppGlobals;
import com.symeto.huiche.util.Syso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BuyCarOrderRequest extends ApiRequest {
	private String page;
	private BuyCarOrderMessage result;

	public BuyCarOrderRequest(String page) {
		super();
		this.page = page;
	}

	@Override
	public TokenResult parseResponse(String responseStr) {
		Syso.log("data = " + responseStr);
		result = parseBuyCarOrders(responseStr);
		return result;
	}

	@Override
	public Object getParams() {
		return null;
	}

	/**
	 * The reply must hold a "list" array and a "page" object with pageSize and TotalCount. Each
	 * order needs status, carname, ordertime, orderprice, orderno, allprice, deposit, tradingmode,
	 * id and iszd, while the seller name and logo are optional.
	 */
	public BuyCarOrderMessage parseBuyCarOrders(String result){
		List<BuyCarOrderMessage.BuyCarOrder> list;

		JSONArray array;
		JSONObject obj;
		BuyCarOrderMessage objM = null;
		try {
			objM = new BuyCarOrderMessage();
			
			obj = new JSONObject(result);
			array = obj.getJSONArray("list");
			list = new ArrayList<BuyCarOrderMessage.BuyCarOrder>();
			objM.setPageSize(obj.getJSONObject("page").getInt("pageSize"));
			objM.setTotalCount(obj.getJSONObject("page").getInt("TotalCount"));
			for(int i=0;i<array.length();i++){
				BuyCarOrderMessage.BuyCarOrder ob = new BuyCarOrderMessage.BuyCarOrder();
				
				// status arrives as a string and is converted with Integer.valueOf, so "3" becomes
				// 3, while a non-numeric value throws and the catch returns null.
				ob.setStatus(Integer.valueOf(array.getJSONObject(i).getString("status")));
				ob.setCarname(array.getJSONObject(i).getString("carname"));
				ob.setOrdertime(array.getJSONObject(i).getString("ordertime"));
				ob.setOrderprice(array.getJSONObject(i).getString("orderprice"));
				ob.setOrerno(array.getJSONObject(i).getString("orderno"));
				ob.setAllprice(array.getJSONObject(i).getString("allprice"));
				ob.setDeposit(array.getJSONObject(i).getString("deposit"));
				ob.setTradingmode(array.getJSONObject(i).getString("tradingmode"));
				// Missing seller fields default to empty strings so the order is still listed.
				if(array.getJSONObject(i).has("sellusername")){
					ob.setSellusername(array.getJSONObject(i).getString("sellusername"));
				}else{
					ob.setSellusername("");
				}
				if(array.getJSONObject(i).has("selluserlogo")){
					ob.setSelluserlogo(array.getJSONObject(i).getString("selluserlogo"));
				}else{
					ob.setSelluserlogo("");
				}
				ob.setId(array.getJSONObject(i).getInt("id"));
				
				ob.setIszd(array.getJSONObject(i).getInt("iszd"));

				list.add(ob);
			}
			objM.setList(list);
		} catch (Exception ex) {
			Syso.log(ex.getMessage());
			objM = null;
		}
		return objM;
	}

	@Override
	public Object getResponse() {
		return result;
	}

	@Override
	public void prepare() {
		url += "&a=buyorderlist";
		// The token is set before it is appended, so it reflects the current user;
		// AppGlobals.userInfo must not be null here.
		setEncodedParams(AppGlobals.userInfo.getUserid() + "#" + AppGlobals.cacheKeyH);
		url += "&token=" + encodedParams;
		url += "&page=" + page;
		url += "&uid=" + AppGlobals.userInfo.getUserid();
		// the token is masked so it does not end up in the log
		Log.i("55555555555555", url.replace("&token=" + encodedParams, "&token=***"));
	}
}
