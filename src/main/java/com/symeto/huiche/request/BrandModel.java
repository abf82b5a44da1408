/*
 * Fetches the parent brand catalogue through the parbrand action. The reply, a top-level JSON
 * array, is decoded into CarTypeMessage items wrapped in a BrandMessage.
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

public class BrandModel extends ApiRequest{

	private BrandMessage brandMessage;

	@Override
	public TokenResult parseResponse(String data) {
		brandMessage = parseBrands(data);
		
		return brandMessage;
	}

	@Override
	public Object getParams() {
		return null;
	}
	public BrandMessage parseBrands(String data) {

		Syso.log("data:" + data);

		BrandMessage messages = null;
		try {
			messages = new BrandMessage();

			
			// The TypeToken keeps the generic element type, which a plain List.class would lose,
			// so Gson builds CarTypeMessage objects instead of generic maps.
			Type mType = new TypeToken<List<CarTypeMessage>>() {}.getType();
			
			messages.setList((List<CarTypeMessage>)new Gson().fromJson(data,
					mType));
		} catch (Exception ex) {
			Syso.log("brandmodel_ex:" + ex.getMessage());
			// Any parse failure yields null rather than a BrandMessage with an empty list.
			messages = null;
		}

		return messages;
	}
	@Override
	public Object getResponse() {
		return brandMessage;
	}

	@Override
	public void prepare() {
		url += "&a=parbrand";

		url += "&token=" + encodedParams;
	}

}
