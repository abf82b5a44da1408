/*
 * Sends a buy-car posting to the server through the addbuycars action, either as a new entry or as
 * an edit of an existing one. getParams takes the form fields from the caller's AddFindCarMessage.
 * prepare extends the base url with the action and a token built from the user id and
 * AppGlobals.cacheKeyH, plus the posting id when editing. parseResponse decodes the raw reply into
 * a ResponseMessage and keeps it for getResponse.
 */
package com.symeto.huiche.request;

import android.util.Log;

import com.google.gson.Gson;
import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.TokenResult;
import com.symeto.huiche.message.AddFindCarMessage;
import com.symeto.huiche.message.ResponseMessage;
import com.symeto.huiche.util.AppGlobals;
import com.symeto.huiche.util.Syso;

import net.tsz.afinal.http.AjaxParams;

public class AddFindCarModel extends ApiRequest{
	/**
	 * Holds the last decoded reply. It is null before parseResponse runs and null when the reply
	 * could not be decoded.
	 */
	private ResponseMessage responseMessage;
	private AddFindCarMessage findCarMessage;
	/**
	 * Chooses the token shape in prepare. When true, the posting id is appended to the token.
	 */
	private boolean isEdit;
	public AddFindCarModel(AddFindCarMessage findCarMessage,boolean isEdit){

		this.findCarMessage = findCarMessage;

		this.isEdit = isEdit;
	}
	@Override
	public TokenResult parseResponse(String data) {
		Syso.log("data = "+data);
		responseMessage = (parseResponse3(data));
		return responseMessage;
	}

	@Override
	public Object getParams() {
		AjaxParams params = new AjaxParams();

		// Prefixing an empty string turns each non-text value into text before it goes into the
		// params.
		params.put("brand", ""+findCarMessage.getBrand());
		params.put("subbrand",""+ findCarMessage.getSubbrand());
		params.put("subsubbrand",""+ findCarMessage.getSubsubbrand());
		params.put("allname", findCarMessage.getAllname());
		params.put("name", findCarMessage.getName());
		params.put("model", findCarMessage.getModel());
		Log.i("pppppppppppppppppp", findCarMessage.getModel());
		params.put("aid", ""+findCarMessage.getAid());
		
		params.put("cid", ""+findCarMessage.getCid());
		params.put("price", findCarMessage.getPrice());
		params.put("insidecolor", findCarMessage.getInsidecolor());
		params.put("outercolor", findCarMessage.getOutercolor());
		params.put("validdate", findCarMessage.getValiddate());
		params.put("details", findCarMessage.getDetails());
		
		params.put("uid", AppGlobals.userInfo.getUserid());
		params.put("id", findCarMessage.getId());
		params.put("isjk", ""+findCarMessage.getIsjk());		
		return params;
	}


	public ResponseMessage parseResponse3(String data) {

		ResponseMessage message = null;

		try {

			// Any decoding exception is caught below, so a bad reply gives a null result instead
			// of an exception.
			message = new Gson().fromJson(data, ResponseMessage.class);

		} catch (Exception ex) {

			Syso.log("addFindcarMdole:" + ex.getMessage());

			message = null;
		}

		return message;
	}
	
	@Override
	public Object getResponse() {
		return responseMessage;
	}

	@Override
	public void prepare() {
		// url is appended to, so each extra call to prepare adds the action and token again.
		url += "&a=addbuycars";
		String tokenId="";
		if(isEdit){
			Syso.log("from edit");
			// For example, user id 12, cacheKeyH abc and posting id 7 give the token text
			// 12#abc#7, while a new posting gives 12#abc.
			tokenId=AppGlobals.userInfo.getUserid() + "#"
					+ AppGlobals.cacheKeyH+"#"+findCarMessage.getId();
		}else{
			tokenId=AppGlobals.userInfo.getUserid() + "#"
					+ AppGlobals.cacheKeyH;
		}
		setEncodedParams(tokenId);
		url += "&token=" + encodedParams;

	}

}
