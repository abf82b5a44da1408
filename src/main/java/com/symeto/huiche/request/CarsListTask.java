/*
 * Fetches a car list. prepare appends the action, token, user id and brand to the URL.
 * parseResponse turns the JSON reply into a CarListMessage kept in carList. getResponse returns
 * that same object, so it is null until parsing has run.
 */
package com.symeto.huiche.request;

import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.TokenResult;
import com.symeto.huiche.message.CarListMessage;
import com.symeto.huiche.message.CarListMessage.Car;
import com.symeto.huiche.message.CarListSearchMsg;
import com.symeto.huiche.util.AppGlobals;
import com.symeto.huiche.util.Syso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @掏车列表
 *
 */
public class CarsListTask extends ApiRequest{

	private int userId;

	private CarListMessage carList;

	private CarListSearchMsg searchMsg;

	public CarsListTask(CarListSearchMsg searchMsg,int userId) {
		this.searchMsg = searchMsg;
		this.userId = userId;
	}

	@Override
	public TokenResult parseResponse(String data) {
		Syso.log("data = " + data);
		this.carList = parseCarList(data);
		return carList;
	}

	@Override
	public Object getParams() {
		// There are no form parameters, because everything this task sends is in the URL built by
		// prepare.
		return null;
	}

	/**
	 * Reads the top-level "list" array. Each item needs all nine string keys and an int id,
	 * because getString and getInt throw on a missing key. One bad item makes the catch return
	 * null for the whole page, not a shorter list.
	 */
	public CarListMessage parseCarList(String data) {
		CarListMessage m = null;
		try {
			m = new CarListMessage();
			JSONArray array = new JSONObject(data).getJSONArray("list");
			List<Car> list = new ArrayList<Car>();
			for(int i = 0 ; i < array.length() ; i++){
				Car temp = new Car();
				temp.setCarname(array.getJSONObject(i).getString("carname"));
				temp.setCity(array.getJSONObject(i).getString("city"));
				temp.setColor(array.getJSONObject(i).getString("color"));
				temp.setListtime(array.getJSONObject(i).getString("listtime"));
				temp.setModel(array.getJSONObject(i).getString("model"));
				temp.setPrice(array.getJSONObject(i).getString("price"));
				temp.setSpot(array.getJSONObject(i).getString("spot"));
				temp.setSpottype(array.getJSONObject(i).getString("spottype"));
				temp.setGuidedprice(array.getJSONObject(i).getString("guidedprice"));
				temp.setId(array.getJSONObject(i).getInt("id"));
				
				list.add(temp);
			}
			m.setList(list);
		} catch (Exception e) {
			Syso.log(e.getMessage());
			m = null;
		}
		return m;
	}

	@Override
	public Object getResponse() {
		
		return this.carList;
	}

	@Override
	public void prepare() {
		this.url += "&a=carslist";
		String orginSign = "";
		// With no logged-in user the sign source stays empty. Otherwise it is, for userId 42,
		// "42#" followed by cacheKeyH.
		if(AppGlobals.userInfo != null){
			orginSign = userId + "#" + AppGlobals.cacheKeyH;
		}
		this.setEncodedParams(orginSign);
		this.url += "&token=" + encodedParams;
		this.url += "&uid=" + userId ;
		// searchMsg must be non-null by this point.
		this.url += "&brand=" + searchMsg.getBrand();
	}

}
