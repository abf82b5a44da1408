/*
 * Submits a withdrawal. getParams sends uid from the logged-in user, plus account, name, bank and
 * money from the WithdrewMessage given to the constructor. prepare adds the withdraw action and a
 * user token, and the reply is read into a ResponseMessage kept for getResponse.
 */
package com.symeto.huiche.request;

import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.TokenResult;
import com.symeto.huiche.message.ResponseMessage;
import com.symeto.huiche.message.WithdrewMessage;
import com.symeto.huiche.util.AppGlobals;
import com.symeto.huiche.util.Syso;

import net.tsz.afinal.http.AjaxParams;

public class WithdrawRequest extends ApiRequest {
	private ResponseMessage response;

	private WithdrewMessage withdrawal;

	public WithdrawRequest(WithdrewMessage withdrawal) {
		this.withdrawal = withdrawal;
	}

	@Override
	public TokenResult parseResponse(String dataStr) {
		response = parseResult(dataStr);
		return response;
	}

	@Override
	public Object getParams() {
		AjaxParams p = new AjaxParams();
		// AppGlobals.userInfo and the withdrawal passed to the constructor must both be non-null
		// here.
		p.put("uid", AppGlobals.userInfo.getUserid());
		p.put("account", withdrawal.getAccount());
		p.put("name", withdrawal.getName());
		p.put("bank", withdrawal.getBank());
		p.put("money", withdrawal.getMoney());
		Syso.log("money:" + withdrawal.getMoney());
		return p;
	}

	public ResponseMessage parseResult(String jsonStr) {
		Syso.log("data:" + jsonStr);
		ResponseMessage temp = null;
		try {
			// A parse failure is swallowed, so getResponse then returns null.
			temp = new com.google.gson.Gson().fromJson(jsonStr, ResponseMessage.class);
		} catch (Exception e) {

		}
		return temp;
	}

	@Override
	public Object getResponse() {
		return response;
	}

	@Override
	public void prepare() {
		url = url + "&a=withdraw";
		String temp = AppGlobals.userInfo.getUserid() + "#"
				+ AppGlobals.cacheKeyH;
		this.setEncodedParams(temp);
		url = url + "&token=" + encodedParams;
	}
}
