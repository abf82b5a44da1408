/*
 * Loads the main brand list through the mainbrand action, using a token made from the user id and
 * cacheKeyH. The reply is parsed by hand into a MyBrandListMessage. parseResponse stores that
 * result, so getResponse later returns the same object, or null if parsing failed.
 */
package com.symeto.huiche.request;

import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.TokenResult;
import com.symeto.huiche.message.MyBrandListMessage;
import com.symeto.huiche.message.MyBrandListMessage.MyBrand;
import com.symeto.huiche.util.AppGlobals;
import com.symeto.huiche.util.Syso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BrandListModel extends ApiRequest {

	private MyBrandListMessage brandListMessage;

	@Override
	public TokenResult parseResponse(String data) {
		Syso.log("data = " + data);

		brandListMessage = parseBrandList(data);

		return brandListMessage;
	}

	@Override
	public Object getParams() {
		return null;
	}
	/**
	 * Expects an object whose list array holds entries with brand_name and an integer brand_id.
	 * Any missing key or wrong type aborts the whole parse and yields null rather than a partial
	 * list.
	 */
	public MyBrandListMessage parseBrandList(String data) {

		MyBrandListMessage mes = null;
		try {

			mes = new MyBrandListMessage();

			JSONObject object = new JSONObject(data);

			JSONArray array = object.getJSONArray("list");

			List<MyBrand> list = new ArrayList<MyBrand>();

			for (int i = 0; i < array.length(); i++) {

				MyBrand model = new MyBrand();

				model.setName(array.getJSONObject(i).getString("brand_name"));
				model.setId(array.getJSONObject(i).getInt("brand_id"));

				list.add(model);
			}
			mes.setList(list);

		} catch (Exception e) {

			Syso.log("mybrand model:" + e.getMessage());

			mes = null;
		}

		return mes;
	}
	@Override
	public Object getResponse() {
		return brandListMessage;
	}

	@Override
	public void prepare() {
		url += "&a=mainbrand";
		setEncodedParams(AppGlobals.userInfo.getUserid()+"#"+AppGlobals.cacheKeyH);
		url += "&token=" + encodedParams;
	}

}
