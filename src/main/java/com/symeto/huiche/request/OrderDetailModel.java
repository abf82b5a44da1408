/*
 * Loads the details of one order through the orderdetail action. The constructor's order id is
 * folded into the token as user id, cacheKeyH and order id joined by #. The reply's list object is
 * copied key by key into an OrderDetailsMessage, which parseResponse stores for getResponse. Any
 * failure while reading the reply gives null rather than a partly filled message.
 */
package com.symeto.huiche.request;

import android.util.Log;

import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.TokenResult;
import com.symeto.huiche.message.OrderDetailsMessage;
import com.symeto.huiche.util.AppGlobals;
import com.symeto.huiche.util.Syso;

import org.json.JSONObject;

public class OrderDetailModel extends ApiRequest {

	private OrderDetailsMessage orderDetailsMessage;
	private String orderId;
	public OrderDetailModel(String orderId) {
		this.orderId = orderId;
	}
	@Override
	public TokenResult parseResponse(String data) {
		orderDetailsMessage = parseOrderDetails(data);

		return orderDetailsMessage;
	}

	@Override
	public Object getParams() {
		return null;
	}

	public OrderDetailsMessage parseOrderDetails(String data) {

		Syso.log("data:" + data);
		OrderDetailsMessage mes = null;
		try {
			mes = new OrderDetailsMessage();
			JSONObject json = new JSONObject(data);
			// The list key holds a single JSON object here, read with getJSONObject.
			JSONObject list = json.getJSONObject("list");

			mes.setId(list.getString("id"));
			mes.setOrderno(list.getString("orderno"));
			mes.setOrderprice(list.getString("orderprice"));
			mes.setDeposit(list.getString("deposit"));
			mes.setAllprice(list.getString("allprice"));
			mes.setServiceperson(list.getString("serviceperson"));
			mes.setTradingmode(list.getString("tradingmode"));
			mes.setOrdertime(list.getString("ordertime"));
			// status arrives as text and is converted with Integer.valueOf. For example, "2"
			// becomes 2, while a non-numeric value throws and the catch returns null.
			mes.setStatus(Integer.valueOf(list.getString("status")));
			mes.setCancelreason(list.getString("cancelreason"));
			mes.setCancelinfo(list.getString("cancelinfo"));

			// p_price is the only optional key and becomes an empty string when absent. Every
			// other key read here must be present.
			if (list.has("p_price"))
				mes.setP_price(list.getString("p_price"));
			else
				mes.setP_price("");
			
			mes.setP_allname(list.getString("p_allname"));
			mes.setP_framenumber(list.getString("p_framenumber"));
			mes.setP_factorydate(list.getString("p_factorydate"));
			mes.setP_color(list.getString("p_color"));
			mes.setP_outercolor(list.getString("p_outercolor"));
			mes.setP_insidecolor(list.getString("p_insidecolor"));
			mes.setCity(list.getString("city"));
			mes.setBuycity(list.getString("buycity"));
			mes.setSellcity(list.getString("sellcity"));
			mes.setModelname(list.getString("modelname"));
			mes.setCarsstyle(list.getString("carsstyle"));
			mes.setBrand_name(list.getString("brand_name"));
			mes.setSeries_name(list.getString("series_name"));
			mes.setStyles_name(list.getString("styles_name"));
			mes.setP_status(list.getString("p_status"));
			mes.setMembername(list.getString("membername"));

			// getInt accepts either a JSON number or a numeric string such as "1".
			mes.setUsertype(list.getInt("usertype"));
			mes.setIszd(list.getInt("iszd"));
			mes.setInfo(list.getString("info"));
		} catch (Exception e) {
			Syso.log("orderdetailsmodel_ex:" + e.getMessage());
			mes = null;
		}

		return mes;
	}

	@Override
	public Object getResponse() {
		return orderDetailsMessage;
	}

	@Override
	public void prepare() {
		url += "&a=orderdetail";
		// For example, user id 12, cacheKeyH abc and order id 5 give the token text 12#abc#5.
		setEncodedParams(AppGlobals.userInfo.getUserid() + "#"
				+ AppGlobals.cacheKeyH+"#"+orderId);
		url += "&token=" + encodedParams;
		Log.i("9999999999999999", url);
	}

}
