/*
 * Loads one page of the current user's sales orders. prepare puts the sellorderlist action, a
 * token built from the user id and cacheKeyH, the page and the uid into url. parseMessage reads
 * the reply by hand with org.json into a SellCarOrderMessage of page size, total count and
 * SellCarOrder rows. Any missing or mistyped field makes the whole result null.
 */
package com.symeto.huiche.request;

import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.TokenResult;
import com.symeto.huiche.message.SellCarOrderMessage;
import com.symeto.huiche.message.SellCarOrderMessage.SellCarOrder;
import com.symeto.huiche.util.AppGlobals;
import com.symeto.huiche.util.Syso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的销售订单接口
 */
public class SellCarOrderListRequest extends ApiRequest {

	private String page;
	private SellCarOrderMessage result;

	public SellCarOrderListRequest(String page) {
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

	public SellCarOrderMessage parseMessage(String data) {
		SellCarOrderMessage result = null;
		try {

			// The message is created first, but the catch resets it to null, so a partly parsed
			// page is never returned.
			result = new SellCarOrderMessage();

			JSONObject jsonOject = new JSONObject(data);

			JSONArray list = jsonOject.getJSONArray("list");

			List<SellCarOrder> sco = new ArrayList<SellCarOrder>();

			// The page size and total come from the nested "page" object; the total's key is
			// "TotalCount", with a capital T.
			result.setPageSize(jsonOject.getJSONObject("page").getInt("pageSize"));

			result.setTotalCount(jsonOject.getJSONObject("page").getInt("TotalCount"));

			// Each order reads nine string fields plus id and iszd as ints. An empty list array
			// gives an empty list.
			for (int i = 0; i < list.length(); i++) {
				SellCarOrder sellCar = new SellCarOrder();
				sellCar.setCarname(list.getJSONObject(i).getString("carname"));
				sellCar.setOrdertime(list.getJSONObject(i).getString("ordertime"));
				sellCar.setOrderprice(list.getJSONObject(i).getString("orderprice"));
				// The orderno value is stored through setOrerno.
				sellCar.setOrerno(list.getJSONObject(i).getString("orderno"));
				sellCar.setAllprice(list.getJSONObject(i).getString("allprice"));
				sellCar.setDeposit(list.getJSONObject(i).getString("deposit"));
				sellCar.setTradingmode(list.getJSONObject(i).getString("tradingmode"));
				sellCar.setBuyusername(list.getJSONObject(i).getString("buyusername"));
				sellCar.setBuyuserlogo(list.getJSONObject(i).getString("buyuserlogo"));
				sellCar.setId(list.getJSONObject(i).getInt("id"));
				sellCar.setIszd(list.getJSONObject(i).getInt("iszd"));
				// status arrives as a string and is converted with Integer.valueOf. A non-numeric
				// value such as "" throws NumberFormatException, and the whole page becomes null.
				sellCar.setStatus(Integer.valueOf(list.getJSONObject(i).getString("status")));
				sco.add(sellCar);
			}

			result.setList(sco);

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
		url += "&a=sellorderlist";
		// The token is encoded before it is appended; the page and uid follow as plain url fields.
		encodeParams(AppGlobals.userInfo.getUserid() + "#" + AppGlobals.cacheKeyH);
		url += "&token=" + encodedParams;
		url += "&page=" + page;
		url += "&uid=" + AppGlobals.userInfo.getUserid();

	}

}
