/*
 * Loads the full brand list, which the server returns as a bare JSON array of CarTypeMessage
 * entries. parseBrand wraps the list in a BrandMessage, parseResponse keeps it, and getResponse
 * unwraps it back to the list.
 */
package com.symeto.huiche.request;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.TokenResult;
import com.symeto.huiche.message.BrandMessage;
import com.symeto.huiche.message.CarTypeMessage;
import com.symeto.huiche.util.Syso;

import java.lang.reflect.Type;
import java.util.List;

public class BrandRequest extends ApiRequest{
	private BrandMessage result;
	@Override
	public TokenResult parseResponse(String responseStr) {
		result = parseBrand(responseStr);
		return result;
	}
	@Override
	public Object getParams() {
		return null;
	}
	public BrandMessage parseBrand(String result){
		Syso.log("data:"+result);
		BrandMessage objM = null;
		try {
			objM = new BrandMessage();
			// The anonymous TypeToken subclass keeps the generic element type, which Gson needs to
			// build CarTypeMessage objects rather than plain maps.
			Type listType = new TypeToken<List<CarTypeMessage>>(){}.getType();
			List<CarTypeMessage> list = new Gson().fromJson(result, listType);
			objM.setList(list);
		} catch (Exception ex) {
			Syso.log("brandmodel_ex:"+ex.getMessage());
			objM = null;
		}
		return objM;
	}
	@Override
	public Object getResponse() {
		// Returns null both before any response is parsed and when parsing failed.
		return result == null ? null : result.getList();
	}
	@Override
	public void prepare() {
		url +="&a=brand";
		url +="&token="+ encodedParams;
	}
}
