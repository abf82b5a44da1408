/*
 * Submits a car listing. getParams flattens a SellCarMessage into form fields, and prepare appends
 * the subcars action and a token. parseResponse keeps the Gson-parsed ResponseMessage for
 * getResponse. It also works with no logged-in user: uid is then sent empty, and the token uses
 * the mobile code in place of the user id. getPricetype must not return null, because getParams
 * calls equals on it.
 */
package com.symeto.huiche.request;

import android.util.Log;

import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.TokenResult;
import com.symeto.huiche.message.ResponseMessage;
import com.symeto.huiche.message.SellCarMessage;
import com.symeto.huiche.util.AppGlobals;
import com.symeto.huiche.util.Syso;

import net.tsz.afinal.http.AjaxParams;

public class SubmitSellCarRequest extends ApiRequest {

	private SellCarMessage sellCar;
	private ResponseMessage result;

	public SubmitSellCarRequest(SellCarMessage car) {
		this.sellCar = car;
	}

	@Override
	public TokenResult parseResponse(String data) {
		result = parseMessage(data);
		return result;
	}

	@Override
	public Object getParams() {
		AjaxParams params = new AjaxParams();
		// Numeric fields are sent as text by appending an empty string.
		params.put("isjk", sellCar.getIsjk() + "");
		params.put("number", sellCar.getNumber() + "");

		Log.i("wangwangwang1111", sellCar.getIsjk() + "");
		params.put("damages", sellCar.getDamages() + "");

		if ((sellCar.getAid2() + "") != null) {
			// The aid1 and cid1 fields take their values from getAid2 and getCid2.
			params.put("aid1", sellCar.getAid2() + "");
		}

		if ((sellCar.getCid2() + "") != null) {
			params.put("cid1", sellCar.getCid2() + "");
		}
		params.put("carsstyle", sellCar.getCarsstyle());
		params.put("framenumber", sellCar.getFramenumber());
		params.put("id", sellCar.getId() + "");
		params.put("brand", sellCar.getBrand() + "");

		params.put("subbrand", sellCar.getSubbrand() + "");
		params.put("subsubbrand", sellCar.getSubsubbrand() + "");
		Syso.log("subsubbrand:" + sellCar.getSubsubbrand());
		params.put("allname", sellCar.getAllname());
		// model, status and state are added only when non-null; the other string fields are put as
		// returned.
		if (sellCar.getModel() != null) {
			params.put("model", sellCar.getModel());
		}
		params.put("aid", sellCar.getAid() + "");
		params.put("cid", sellCar.getCid() + "");

		params.put("kilometre", sellCar.getKilometre());

		params.put("insidecolor", sellCar.getColor());
		params.put("outercolor", sellCar.getOutercolor());
		params.put("gas", sellCar.getGas());
		params.put("factorydate", sellCar.getFactorydate());
		params.put("price", sellCar.getPrice());

		params.put("surveydate", sellCar.getSurveydate());
		params.put("insurancedate", sellCar.getInsurancedate());
		params.put("details", sellCar.getDetails());
		// For each of pic1 to pic4, null or the marker "clear" sends an empty string, and any
		// other value is sent as is.
		if (sellCar.getPic1() == null) {
			params.put("pic1", "");
		} else if (sellCar.getPic1().equals("clear")) {
			params.put("pic1", "");
		} else {
			params.put("pic1", sellCar.getPic1());
		}
		if (sellCar.getPic2() == null) {
			params.put("pic2", "");
		} else if (sellCar.getPic2().equals("clear")) {
			params.put("pic2", "");
		} else {
			params.put("pic2", sellCar.getPic2());
		}
		if (sellCar.getPic3() == null) {
			params.put("pic3", "");
		} else if (sellCar.getPic3().equals("clear")) {
			params.put("pic3", "");
		} else {
			params.put("pic3", sellCar.getPic3());
		}
		if (sellCar.getPic4() == null) {
			params.put("pic4", "");
		} else if (sellCar.getPic4().equals("clear")) {
			params.put("pic4", "");
		} else {
			params.put("pic4", sellCar.getPic4());
		}
		params.put("username", sellCar.getUsername());
		params.put("tel", sellCar.getTel());
		if (sellCar.getStatus() != null) {
			params.put("status", sellCar.getStatus());
		}
		if (sellCar.getCarstatus() != null) {
			// carstatus is sent under the key "state".
			params.put("state", sellCar.getCarstatus());
		}

		params.put("mobilecode", sellCar.getMobilecode());
		params.put("deliverytime", sellCar.getDeliverytime());
		params.put("spot", sellCar.getSpot());
		params.put("spottype", sellCar.getSpottype());
		params.put("pricetype", sellCar.getPricetype());
		params.put("upspot", sellCar.getUpspot());

		Syso.log("pricetype:" + sellCar.getPricetype());

		// pricetype picks an extra field: "2" adds reduceprice and "3" adds addprice. "1" and "4"
		// put spot and price again with the values already set above, and any other value adds
		// nothing.
		if (sellCar.getPricetype().equals("1")) {

			params.put("spot", sellCar.getSpot());
			Syso.log("spot11111111:" + sellCar.getSpot());
		} else if (sellCar.getPricetype().equals("2")) {

			params.put("reduceprice", sellCar.getReduceprice());
		} else if (sellCar.getPricetype().equals("3")) {

			params.put("addprice", sellCar.getAddprice());
			Syso.log("addprice11111111:" + sellCar.getAddprice());
		} else if (sellCar.getPricetype().equals("4")) {

			params.put("price", sellCar.getPrice());
			Syso.log("getPrice11111111111:" + sellCar.getPrice());
		}

		// With no logged-in user, uid goes out as an empty string.
		if (AppGlobals.userInfo == null) {
			params.put("uid", "");
		} else {
			params.put("uid", AppGlobals.userInfo.getUserid());
		}

		params.put("carid", sellCar.getCarid());
		Syso.log("incolor:" + sellCar.getColor());
		Syso.log("outercolor:" + sellCar.getOutercolor());

		return params;
	}

	public ResponseMessage parseMessage(String data) {
		Syso.log("data:" + data);
		ResponseMessage result = null;
		try {
			com.google.gson.Gson gson = new com.google.gson.Gson();
			// Gson exceptions are dropped and null is returned.
			result = gson.fromJson(data, ResponseMessage.class);
		} catch (Exception e) {
		}
		return result;
	}

	@Override
	public Object getResponse() {
		return result;
	}

	@Override
	public void prepare() {
		url += "&a=subcars";
		if (AppGlobals.userInfo != null) {
			// The token input is the user id, cacheKeyH and car id joined by "#". For example,
			// user 12 and car 5 give "12#" + cacheKeyH + "#5".
			encodeParams(AppGlobals.userInfo.getUserid() + "#" + AppGlobals.cacheKeyH + "#" + sellCar.getCarid());
		} else {
			// With no user, the mobile code takes the user id's place in the token input.
			encodeParams(sellCar.getMobilecode() + "#" + AppGlobals.cacheKeyH + "#" + sellCar.getCarid());
		}
		url += "&token=" + encodedParams;
	}

}
