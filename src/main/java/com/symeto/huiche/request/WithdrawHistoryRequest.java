/*
 * Fetches one page of the logged-in user's withdrawal history. prepare builds the withdrawlist
 * query with token, page and uid. parseHistory turns the reply's "page" totals and "list" array
 * into a WithdrewHistoryMessage kept for getResponse. prepare dereferences AppGlobals.userInfo
 * without a null check, so a user must be logged in.
 */
package com.symeto.huiche.request;

import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.TokenResult;
import com.symeto.huiche.message.WithdrewHistoryMessage;
import com.symeto.huiche.util.AppGlobals;
import com.symeto.huiche.util.Syso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WithdrawHistoryRequest extends ApiRequest {
	private WithdrewHistoryMessage history;

	private String page;

	public WithdrawHistoryRequest(String page) {
		this.page = page;
	}

	@Override
	public TokenResult parseResponse(String dataStr) {
		Syso.log("data = " + dataStr);
		history = parseHistory(dataStr);
		return history;
	}

	@Override
	public Object getParams() {
		return null;
	}

	public WithdrewHistoryMessage parseHistory(String jsonStr) {
		JSONObject jsonObject = null;
		WithdrewHistoryMessage msg = null;
		try {
			msg = new WithdrewHistoryMessage();
			jsonObject = new JSONObject(jsonStr);

			JSONArray newsArray = jsonObject.getJSONArray("list");
			List<WithdrewHistoryMessage.Withdrew> list = new ArrayList<WithdrewHistoryMessage.Withdrew>();
			// pageSize and TotalCount come from the "page" object. Any missing key or non-integer
			// value makes the whole result null.
			msg.setPageSize(jsonObject.getJSONObject("page")
					.getInt("pageSize"));
			msg.setTotalCount(jsonObject.getJSONObject("page").getInt(
					"TotalCount"));
			// Entries keep array order. id and state are read as ints, and money as a string.
			for (int i = 0; i < newsArray.length(); i++) {
				WithdrewHistoryMessage.Withdrew withdrew = new WithdrewHistoryMessage.Withdrew();
				withdrew.setAccount(newsArray.getJSONObject(i)
						.getString("addtime"));
				withdrew.setMoney((newsArray.getJSONObject(i)
						.getString("money")));
				withdrew.setId(newsArray.getJSONObject(i).getInt("id"));
				withdrew.setState(newsArray.getJSONObject(i).getInt("state"));
				list.add(withdrew);
			}
			msg.setList(list);
		} catch (Exception e) {
			Syso.log(e.getMessage());
			msg = null;
		}
		return msg;
	}

	@Override
	public Object getResponse() {
		return history;
	}

	@Override
	public void prepare() {
		url = url + "&a=withdrawlist";
		// For userid 7 the token source is "7#" followed by cacheKeyH, and the same userid is also
		// sent as uid.
		String temp = AppGlobals.userInfo.getUserid() + "#"
				+ AppGlobals.cacheKeyH;
		this.setEncodedParams(temp);
		url = url + "&token=" + encodedParams;
		url = url + "&page=" + page;
		url = url + "&uid=" + AppGlobals.userInfo.getUserid();
	}
}
