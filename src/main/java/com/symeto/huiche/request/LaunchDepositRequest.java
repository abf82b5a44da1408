/*
 * Submits an order that carries deposit details from a caller-filled LanuchDepositMessage.
 * getParams copies its fields and the current user id into post parameters and logs most of them.
 * prepare adds the order action and a user-specific token. parseResponse maps the reply onto
 * ResponseMessage for getResponse.
 */
package com.symeto.huiche.request;

import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.TokenResult;
import com.symeto.huiche.message.LanuchDepositMessage;
import com.symeto.huiche.message.ResponseMessage;
import com.symeto.huiche.util.AppGlobals;
import com.symeto.huiche.util.Syso;

import net.tsz.afinal.http.AjaxParams;

public class LaunchDepositRequest extends ApiRequest{
	
	private LanuchDepositMessage deposit;
	private ResponseMessage response;

	/**
	 * The message is held by reference and read each time getParams runs, so later changes to it
	 * reach the request.
	 */
	public LaunchDepositRequest(LanuchDepositMessage deposit) {
		this.deposit = deposit;
	}
	
	@Override
	public TokenResult parseResponse(String data) {
		Syso.log("data = " + data);
		response = parseOrder(data);
		return response;
	}

	@Override
	public Object getParams() {
		AjaxParams params = new AjaxParams();
		 params.put("orderprice", deposit.getOrderprice());
		 params.put("deposit", deposit.getDeposit());
		 params.put("tradingmode", deposit.getTradingmode());
		 params.put("allprice", deposit.getAllprice());
		 params.put("selluid", deposit.getSelluid());
		 params.put("pid", deposit.getPid());
		 // buyaid and buycid are made into strings by concatenating them with an empty string
		 // before they are put.
		 params.put("buyaid", ""+deposit.getBuyaid());
		 params.put("buycid", ""+deposit.getBuycid());
		 params.put("uid", AppGlobals.userInfo.getUserid());
		 // These lines log the values just put, except buyaid and buycid, which are not logged.
		 Syso.log("orderprice:"+deposit.getOrderprice());
		 Syso.log("deposit:"+deposit.getDeposit());
		 Syso.log("tradingmode:"+deposit.getTradingmode());
		 Syso.log("allprice:"+deposit.getAllprice());
		 Syso.log("selluid:"+deposit.getSelluid());
		 Syso.log("pid:"+deposit.getPid());
		 Syso.log("uid:"+AppGlobals.userInfo.getUserid());
		return params;
	}

	public ResponseMessage parseOrder(String data) {
		ResponseMessage response = null;
		try {
			com.google.gson.Gson gson = new com.google.gson.Gson();
			response = gson.fromJson(data,ResponseMessage.class);
		} catch (Exception e) {
			// A body that Gson cannot map is logged and gives null.
			Syso.log("LanuchDepositModel:" + e.getMessage());
		}
		return response;
	}

	@Override
	public Object getResponse() {
		return response;
	}

	@Override
	public void prepare() {
		url += "&a=order";
		setEncodedParams(AppGlobals.userInfo.getUserid() + "#"
				+ AppGlobals.cacheKeyH);
		url += "&token=" + encodedParams;
	}

}
