/*
 * Loads one page of car listings filtered by a FindCarSearchMsg. prepare turns the page number and
 * each search field into query parameters. It adds the user id and a user-specific token only when
 * the search is for the user's own cars. parseResponse reads the page sizes and list entries into
 * a FindCarMessage that getResponse returns.
 */
package com.symeto.huiche.request;

import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.TokenResult;
import com.symeto.huiche.message.FindCarMessage;
import com.symeto.huiche.message.FindCarSearchMsg;
import com.symeto.huiche.util.AppGlobals;
import com.symeto.huiche.util.Syso;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarListRequest extends ApiRequest {
	private String pageNo;
	private FindCarMessage carList;

	private FindCarSearchMsg searchParams;

	public CarListRequest(String pageNo, FindCarSearchMsg searchParams) {
		this.pageNo = pageNo;
		this.searchParams = searchParams;
	}

	@Override
	public TokenResult parseResponse(String data) {
		Syso.log("data = " + data);
		carList = parseCarList(data);
		return carList;
	}

	@Override
	public Object getParams() {
		return null;
	}

	public FindCarMessage parseCarList(String data) {
		FindCarMessage carList = null;
		try {
			carList = new FindCarMessage();

			JSONObject jb = new JSONObject(data);
			JSONArray jr = jb.getJSONArray("list");
			List<FindCarMessage.FindCar> carss = new ArrayList<FindCarMessage.FindCar>();
			// Page data sits under page, with keys pageSize and TotalCount; the second key is
			// capitalised. If either is missing, control goes to the catch.
			carList.setPageSize(jb.getJSONObject("page").getInt("pageSize"));
			carList.setTotalCount(jb.getJSONObject("page").getInt("TotalCount"));
			// An entry missing any of the seven keys stops the loop, and the whole result becomes
			// null rather than a shorter list.
			for (int i = 0; i < jr.length(); i++) {
				FindCarMessage.FindCar car = new FindCarMessage.FindCar();
				car.setCarname(jr.getJSONObject(i).getString("carname"));
				car.setCity(jr.getJSONObject(i).getString("city"));
				car.setColor(jr.getJSONObject(i).getString("color"));
				car.setDealername(jr.getJSONObject(i).getString("dealername"));
				car.setListtime(jr.getJSONObject(i).getString("listtime"));
				car.setModel(jr.getJSONObject(i).getString("model"));
				car.setId(jr.getJSONObject(i).getInt("id"));
				carss.add(car);

			}
			carList.setList(carss);
		} catch (Exception e) {
			Syso.log(e.getMessage());
			carList = null;
		}

		return carList;
	}

	@Override
	public Object getResponse() {
		return carList;
	}

	@Override
	public void prepare() {
		url += "&a=buycarlist";

		url += "&page=" + pageNo;
		url += "&brand=" + searchParams.getBrand();
		url += "&model=" + searchParams.getModel();
		url += "&cid=" + searchParams.getCid();
		url += "&isjk=" + searchParams.getIsjk();
		// Only the free-text fields are URL-encoded, using the platform default charset of the
		// one-argument encode. brand, model, cid and isjk are appended as they are.
		url += "&keywords=" + URLEncoder.encode(searchParams.getKeywords());
		url += "&outercolor=" + URLEncoder.encode(searchParams.getOutercolor());
		url += "&insidecolor=" + URLEncoder.encode(searchParams.getInsidecolor());
		// For user id 7 the token source becomes 7, then #, then AppGlobals.cacheKeyH. When the
		// search is not for the user's own cars, encodedParams keeps whatever value it already
		// had.
		if (searchParams.isMy()) {
			url += "&uid=" + AppGlobals.userInfo.getUserid();
			setEncodedParams(AppGlobals.userInfo.getUserid() + "#"
					+ AppGlobals.cacheKeyH);
		}

		url += "&token=" + encodedParams;

	}
}
