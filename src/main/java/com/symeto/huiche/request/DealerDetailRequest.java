/*
 * Loads one dealer's profile. prepare builds the attdetail query and token from the logged-in user
 * and dealerId. parseDetail maps the "list" object of the JSON reply, field by field, into an
 * AttenDetailsMessage that parseResponse stores for getResponse. Any missing required key or
 * unparsable number makes the whole result null.
 */
package com.symeto.huiche.request;

import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.TokenResult;
import com.symeto.huiche.message.AttenDetailsMessage;
import com.symeto.huiche.util.AppGlobals;
import com.symeto.huiche.util.Syso;

import org.json.JSONObject;

/**
 * dealerId goes into the token ("uid#cacheKeyH#dealerId") and also into the query as dealerid.
 */
public class DealerDetailRequest extends ApiRequest {
	private AttenDetailsMessage detail;

	private int dealerId;

	public DealerDetailRequest(int dealerId) {
		this.dealerId = dealerId;
	}

	public AttenDetailsMessage parseDetail(String jsonStr) {
		AttenDetailsMessage model = null;
		Syso.log("data:" + jsonStr);
		try {
			model = new AttenDetailsMessage();
			JSONObject jsonObject = null;
			jsonObject = new JSONObject(jsonStr);
			// Only the nested "list" object is read from here on, and the outer object is dropped.
			jsonObject = jsonObject.getJSONObject("list");
			// id, ischeck and isdealer arrive as strings and go through Integer.valueOf, so "12"
			// works but "" or "abc" throws and nulls the model.
			model.setId(Integer.valueOf(jsonObject.getString("id")));
			model.setNicname(jsonObject.getString("nicname"));
			// company and info are optional and default to an empty string. Every other key read
			// here is required.
			if (jsonObject.has("company")) {
				model.setCompany(jsonObject.getString("company"));
			} else {
				model.setCompany("");
			}

			model.setRefreshtime(jsonObject.getString("refreshtime"));
			model.setAddress(jsonObject.getString("address"));
			model.setIscheck(Integer.valueOf(jsonObject.getString("ischeck")));
			model.setMobilephone(jsonObject.getString("mobilephone"));
			if (jsonObject.has("info")) {
				model.setInfo(jsonObject.getString("info"));
			} else {
				model.setInfo("");
			}

			model.setShopdetail(jsonObject.getString("shopdetail"));
			model.setMainbrand(jsonObject.getString("mainbrand"));
			model.setIsdealer(Integer.valueOf(jsonObject.getString("isdealer")));
			model.setCity(jsonObject.getString("city"));
			// attention, countcars, countbargain and rank are read with getInt, which also accepts
			// numeric strings such as "3".
			model.setAttention(jsonObject.getInt("attention"));
			model.setLogo(jsonObject.getString("logo"));
			model.setCountcars(jsonObject.getInt("countcars"));
			model.setCountbargain(jsonObject.getInt("countbargain"));
			model.setRank(jsonObject.getInt("rank"));
		} catch (Exception e) {
			Syso.log("attenpeople e:" + e.getMessage());
			model = null;

		}
		return model;
	}

	@Override
	public TokenResult parseResponse(String dataStr) {

		detail = parseDetail(dataStr);
		return detail;
	}

	@Override
	public Object getParams() {
		return null;
	}

	@Override
	public Object getResponse() {
		return detail;
	}

	@Override
	public void prepare() {
		url = url + "&a=attdetail";
		// For example, userid 7 and dealerId 30 give "7#" + cacheKeyH + "#30". AppGlobals.userInfo
		// must be set.
		String temp = AppGlobals.userInfo.getUserid() + "#"
				+ AppGlobals.cacheKeyH + "#" + dealerId;
		Syso.log("uid:" + AppGlobals.userInfo.getUserid());
		Syso.log("dealerid:" + dealerId);
		this.setEncodedParams(temp);
		url = url + "&token=" + encodedParams;
		url = url + "&uid=" + AppGlobals.userInfo.getUserid();
		url = url + "&dealerid=" + dealerId;
	}
}
