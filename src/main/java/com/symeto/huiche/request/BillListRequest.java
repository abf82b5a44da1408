/*
 * Fetches one page of the signed-in user's bill records and turns the JSON reply into a
 * BillListMessage. prepare builds the query from the page, the user id and a token derived from
 * the user id and AppGlobals.cacheKeyH. parseResponse fills the message and keeps it in result,
 * and getResponse hands that same object back, so it is null before any reply arrives and after a
 * failed parse.
 */
package com.symeto.huiche.request;

import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.TokenResult;
import com.symeto.huiche.message.BillListMessage;
import com.symeto.huiche.util.AppGlobals;
import com.symeto.huiche.util.Syso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BillListRequest extends ApiRequest{
	private String page;
	private BillListMessage result;
	
	public BillListRequest(String page) {
		super();
		this.page = page;
	}
	@Override
	public TokenResult parseResponse(String responseStr) {
		Syso.log("data = " + responseStr);
		result = parseBillList(responseStr);
		return result;
	}

	@Override
	public Object getParams() {
		return null;
	}

	/**
	 * Expects an object with a "list" array, a "page" object holding pageSize and TotalCount, and
	 * a "bond" object holding a "bond" string. A missing required key throws, and the catch
	 * returns null instead of a partly filled message.
	 */
	public BillListMessage parseBillList(String result){
		JSONArray array;
		JSONObject obj;
		BillListMessage objM = null;
		try {
			objM = new BillListMessage();
			List<BillListMessage.Bill> list;
			obj = new JSONObject(result);
			array = obj.getJSONArray("list");
			list = new ArrayList<BillListMessage.Bill>();
			objM.setPageSize(obj.getJSONObject("page").getInt("pageSize"));
			objM.setTotalCount(obj.getJSONObject("page").getInt("TotalCount"));
			objM.setBond(obj.getJSONObject("bond").getString("bond"));
			for(int i=0;i<array.length();i++){
				BillListMessage.Bill ob = new BillListMessage.Bill();
				ob.setAddtime(array.getJSONObject(i).getString("addtime"));
				ob.setPrice(array.getJSONObject(i).getString("money"));
				// Entries without "id" get an empty order number rather than failing the whole
				// parse.
				if(array.getJSONObject(i).has("id")){
					ob.setOrderno(array.getJSONObject(i).getString("id"));
				}else{
					ob.setOrderno("");
				}
				ob.setCategory(array.getJSONObject(i).getInt("category"));
				ob.setState(array.getJSONObject(i).getInt("state"));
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
		url +="&a=bond";
		// setEncodedParams runs before the token is appended so the token reflects the current
		// user; AppGlobals.userInfo must be set here.
		setEncodedParams(AppGlobals.userInfo.getUserid() + "#" + AppGlobals.cacheKeyH);
		url +="&token="+ encodedParams;
		url +="&page="+ page;
		url +="&uid="+ AppGlobals.userInfo.getUserid();
	}

}
