/*
 * Loads one page of recharge history. prepare puts the rechargelist action, a token built from the
 * user id and cacheKeyH, the page number and the uid into url. parseMessage reads the reply by
 * hand with org.json into a RechargeHistoryMessage that holds the page size, the total count and a
 * list of Recharge rows.
 */
package com.symeto.huiche.request;

import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.TokenResult;
import com.symeto.huiche.message.RechargeHistoryMessage;
import com.symeto.huiche.message.RechargeHistoryMessage.Recharge;
import com.symeto.huiche.util.AppGlobals;
import com.symeto.huiche.util.Syso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 充值历史记录接口
 */
public class RechargeHistoryRequest extends ApiRequest {

	private String page;
	private RechargeHistoryMessage result;

	public RechargeHistoryRequest(String page) {
		this.page = page;
	}

	@Override
	public TokenResult parseResponse(String data) {
		Syso.log("data = " + data);
		result = parseMessage(data);
		return result;
	}

	@Override
	public Object getParams() {
		return null;
	}

	public RechargeHistoryMessage parseMessage(String data) {
		RechargeHistoryMessage result = null;
		try {

			// The message is created first, but any exception below resets it to null, so a
			// half-filled page is never returned.
			result = new RechargeHistoryMessage();

			JSONObject jsonOject = new JSONObject(data);

			JSONArray list = jsonOject.getJSONArray("list");

			List<Recharge> recharge = new ArrayList<Recharge>();

			// Both page values come from the nested "page" object; the total is read from the key
			// "TotalCount", with a capital T.
			result.setPageSize(jsonOject.getJSONObject("page").getInt("pageSize"));

			result.setTotalCount(jsonOject.getJSONObject("page").getInt("TotalCount"));

			// Each element maps money to price, addtime to addtime and state to status. Two
			// entries give two Recharge objects, and an empty array gives an empty list rather
			// than null.
			for (int i = 0; i < list.length(); i++) {
				Recharge r = new Recharge();
				r.setPrice(list.getJSONObject(i).getString("money"));
				r.setAddtime(list.getJSONObject(i).getString("addtime"));
				r.setStatus(list.getJSONObject(i).getInt("state"));
				recharge.add(r);
			}

			result.setList(recharge);

		} catch (Exception e) {
			Syso.log(e.getMessage());
			result = null;
		}
		return result;
	}

	@Override
	public Object getResponse() {
		return result;
	}

	@Override
	public void prepare() {
		url += "&a=rechargelist";
		// encodeParams runs before the token is appended. The page and uid then follow as plain
		// url fields.
		encodeParams(AppGlobals.userInfo.getUserid() + "#" + AppGlobals.cacheKeyH);
		url += "&token=" + encodedParams;
		url += "&page=" + page;
		url += "&uid=" + AppGlobals.userInfo.getUserid();

	}

}
