/*
 * Fetches one page of entries through the transaction action. The url carries a token made from
 * the user id and cacheKeyH, plus page and uid query parameters. The reply holds paging totals
 * under page and entries under list. parseOrderRemind maps these into OrderRemind objects inside
 * an OrderRemindListMessage kept for getResponse.
 */
package com.symeto.huiche.request;

import android.util.Log;

import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.TokenResult;
import com.symeto.huiche.message.OrderRemindListMessage;
import com.symeto.huiche.message.OrderRemindListMessage.OrderRemind;
import com.symeto.huiche.util.AppGlobals;
import com.symeto.huiche.util.Syso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderRemindModel extends ApiRequest {

	private OrderRemindListMessage orderRemindMessage;
	private String page;
    public OrderRemindModel(String pager) {
		this.page = pager;
	}
	
	@Override
	public TokenResult parseResponse(String data) {
		Syso.log("data = " + data);

		orderRemindMessage = parseOrderRemind(data);

		return orderRemindMessage;
	}

	@Override
	public Object getParams() {
		return null;
	}

	public OrderRemindListMessage parseOrderRemind(String data) {

		OrderRemindListMessage mes = null;
		try {

			mes = new OrderRemindListMessage();

			JSONObject object = new JSONObject(data);

			JSONArray array = object.getJSONArray("list");

			List<OrderRemind> list = new ArrayList<OrderRemind>();

			// A missing page object, pageSize key or TotalCount key fails the whole parse and
			// returns null, even when list is valid.
			mes.setPageSize(object.getJSONObject("page").getInt("pageSize"));
			mes.setTotalCount(object.getJSONObject("page").getInt("TotalCount"));
			
			for (int i = 0; i < array.length(); i++) {

				OrderRemind model = new OrderRemind();

				// Reply keys are renamed on the way in: info fills content, addtime fills time and
				// orderid fills id. title and orderno keep their names.
				model.setContent(array.getJSONObject(i).getString("info"));
				model.setTime(array.getJSONObject(i).getString("addtime"));
				model.setTitle(array.getJSONObject(i).getString("title"));
				model.setId(array.getJSONObject(i).getString("orderid"));
				model.setOrderno(array.getJSONObject(i).getString("orderno"));
				list.add(model);
			}
			mes.setList(list);

		} catch (Exception e) {

			Syso.log(e.getMessage());

			mes = null;
		}

		return mes;
	}
	@Override
	public Object getResponse() {
		return orderRemindMessage;
	}

	@Override
	public void prepare() {
		url += "&a=transaction";

		setEncodedParams(AppGlobals.userInfo.getUserid()+"#"+AppGlobals.cacheKeyH);
		url += "&token=" + encodedParams;
		// For example, page 3 and user id 12 make the url end with &page=3&uid=12.
		url += "&page=" + page;
		url += "&uid="+AppGlobals.userInfo.getUserid();
		Log.i("dsadsa", url);
	}

}
