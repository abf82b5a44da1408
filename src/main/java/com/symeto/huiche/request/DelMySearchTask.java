/*
 * Deletes a saved search by id under the delmysearch action. It uses the same steps as
 * DelMyCarsTask: sign, then append to the URL. The reply is parsed into a ResponseMessage.
 */
package com.symeto.huiche.request;

import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.TokenResult;
import com.symeto.huiche.message.ResponseMessage;
import com.symeto.huiche.util.AppGlobals;
import com.symeto.huiche.util.Syso;

/**
 * @删除我的搜索
 */
public class DelMySearchTask extends ApiRequest{

	private int searchId;
	
	private ResponseMessage response;
	
	public DelMySearchTask(int searchId) {
		this.searchId = searchId;
	}

	@Override
	public TokenResult parseResponse(String data) {
		this.response = parseResponse24(data);
		return this.response;
	}

	@Override
	public Object getParams() {
		
		// There are no form parameters, because all values are in the URL.
		return null;
	}
	
	public ResponseMessage parseResponse24(String data) {
		Syso.log("data:" + data);
		ResponseMessage result = null;
		try {
			com.google.gson.Gson gson = new com.google.gson.Gson();
			result = gson.fromJson(data, ResponseMessage.class);
		} catch (Exception e) {
		}
		return result;
	}

	@Override
	public Object getResponse() {
		
		return this.response;
	}

	@Override
	public void prepare() {
		this.url += "&a=delmysearch";
		// The search id is the last '#'-joined part of the sign source.
		String orginSign = AppGlobals.userInfo.getUserid() + "#" + AppGlobals.cacheKeyH + "#" + searchId ;
		this.setEncodedParams(orginSign);
		this.url += "&token=" + encodedParams;
		// The search id goes out under the query key carid.
		this.url += "&carid=" + searchId ;
		this.url += "&uid=" + AppGlobals.userInfo.getUserid() ;
	}

}
