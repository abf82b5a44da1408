/*
 * Runs a filtered car search and reads one page of results into a CarListMessage. prepare copies
 * every filter from the CarListSearchMsg onto the query string and adds the page number. It
 * appends the token last so that a token set for the user's own listing is the one sent, then logs
 * the URL with the token masked. parseCarList reads the paging counters and each car, and
 * parseResponse stores the result for getResponse. Any missing field turns the whole result into
 * null.
 */
package com.symeto.huiche.request;

import android.util.Log;

import com.symeto.huiche.activity.CarListActivity;
import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.TokenResult;
import com.symeto.huiche.message.CarListMessage;
import com.symeto.huiche.message.CarListSearchMsg;
import com.symeto.huiche.util.AppGlobals;
import com.symeto.huiche.util.Syso;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarSearchRequest extends ApiRequest {

	private String page;
	private CarListMessage result;
	/**
	 * Must be non-null when prepare runs, since its getters supply every filter value; its
	 * keywords must also be non-null for URLEncoder.encode.
	 */
	private CarListSearchMsg searchParams;

	public CarSearchRequest(String page, CarListSearchMsg searchParams) {
		super();
		this.page = page;
		this.searchParams = searchParams;
	}

	@Override
	public TokenResult parseResponse(String responseStr) {
		Syso.log("data = " + responseStr);
		result = parseCarList(responseStr);
		return result;
	}

	@Override
	public Object getParams() {
		return null;
	}

	/**
	 * Besides pageSize and TotalCount, the "page" object must carry the fours, foursure and carnum
	 * counters. Each car entry needs every field read below as a string or an int, and a single
	 * absent key throws JSONException so the method returns null.
	 */
	public CarListMessage parseCarList(String result) {
		List<CarListMessage.Car> list;

		JSONArray array;
		JSONObject obj;
		CarListMessage objM = null;
		try {
			objM = new CarListMessage();

			obj = new JSONObject(result);
			array = obj.getJSONArray("list");
			list = new ArrayList<CarListMessage.Car>();
			objM.setPageSize(obj.getJSONObject("page").getInt("pageSize"));
			objM.setTotalCount(obj.getJSONObject("page").getInt("TotalCount"));
			objM.setFours(obj.getJSONObject("page").getInt("fours"));
			objM.setFoursure(obj.getJSONObject("page").getInt("foursure"));
			objM.setCarnum(obj.getJSONObject("page").getInt("carnum"));
			
			for (int i = 0; i < array.length(); i++) {
				CarListMessage.Car ob = new CarListMessage.Car();
				ob.setCarname(array.getJSONObject(i).getString("carname"));
				ob.setCity(array.getJSONObject(i).getString("city"));
				ob.setColor(array.getJSONObject(i).getString("color"));
				ob.setListtime(array.getJSONObject(i).getString("listtime"));
				ob.setModel(array.getJSONObject(i).getString("model"));
				ob.setPrice(array.getJSONObject(i).getString("price"));
				ob.setGuidedprice(array.getJSONObject(i).getString("guidedprice"));
				// The server's "username" field is stored as the car's company.
				ob.setCompany(array.getJSONObject(i).getString("username"));
				ob.setSpot(array.getJSONObject(i).getString("spot"));
				ob.setSpottype(array.getJSONObject(i).getString("spottype"));
				ob.setId(array.getJSONObject(i).getInt("id"));
				ob.setIsdealer(array.getJSONObject(i).getInt("isdealer"));
			
				ob.setIsdealer(array.getJSONObject(i).getInt("isdealer"));
				ob.setP_pricetype(array.getJSONObject(i).getInt("p_pricetype"));
				ob.setDamagespic(array.getJSONObject(i).getString("damagespic"));
				ob.setP_spot(array.getJSONObject(i).getString("p_spot"));
				ob.setP_upspot(array.getJSONObject(i).getString("p_upspot"));
				ob.setReduceprice(array.getJSONObject(i).getString("reduceprice"));
				ob.setAddprice(array.getJSONObject(i).getString("addprice"));
				
				list.add(ob);
			}
			objM.setList(list);
		} catch (Exception ex) {
			Syso.log(ex.getMessage());
			objM = null;
		}
		return objM;
	}

	@Override
	public Object getResponse() {
		return result;
	}

	@Override
	public void prepare() {
		url += "&a=search";
		url += "&page=" + page;
		// Filter values are appended as given, without encoding, so they must already be URL-safe;
		// only keywords pass through URLEncoder.
		url += "&brand=" + searchParams.getBrand();
		url += "&subbrand=" + searchParams.getSubbrand();
		url += "&parsubbrand=" + searchParams.getParsubbrand();
		url += "&subsubbrand=" + searchParams.getSubsubbrand();
		url += "&parsubsubbrand=" + searchParams.getParsubsubbrand();
		url += "&model=" + searchParams.getModel();
		url += "&cid=" + searchParams.getCid();
		url += "&source=" + searchParams.getSource();
		url += "&outercolor=" + searchParams.getOutercolor();
		url += "&insidecolor=" + searchParams.getInsidecolor();
		url += "&paroutercolor=" + searchParams.getParoutercolor();
		url += "&parinsidecolor=" + searchParams.getParinsidecolor();
		url += "&carsstyle=" + searchParams.getCarsstyle();
		url += "&isjk=" + searchParams.getIsjk();
		url += "&iszd=" + searchParams.getIszd();
		url += "&parbrand=" + searchParams.getParbrand();
		url += "&isdealer=" + searchParams.getIsdealer();
		// The one-argument URLEncoder.encode uses the platform default charset and turns spaces
		// into "+".
		url += "&keywords=" + URLEncoder.encode(searchParams.getKeywords());
		
		// listing the user's own cars needs the uid and a user-bound token
		if(searchParams.getFromwhere() == CarListActivity.ListSource.MYCAR){
			url += "&uid=" + AppGlobals.userInfo.getUserid();
			setEncodedParams(AppGlobals.userInfo.getUserid() + "#" + AppGlobals.cacheKeyH);
		}
		
		// When the search does not come from MYCAR, encodedParams is left as this request held it
		// before prepare ran.
		url += "&token=" + encodedParams;
		// the token is masked so it does not end up in the log
		Log.i("kkkkkkkkkkkkkkkkkkkkkkkkkkk",url.replace("&token=" + encodedParams, "&token=***"));
	}
}
