/*
 * Fetches one page of contracts and holds them in a NewsListMessage, because each entry has the
 * same addtime, title and id fields. prepare appends only the page and the token held in
 * encodedParams. parseContracts fills the message from the "list" array and the "page" counters,
 * and parseResponse stores it for getResponse.
 */
package com.symeto.huiche.request;

import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.TokenResult;
import com.symeto.huiche.message.NewsListMessage;
import com.symeto.huiche.util.Syso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContractListRequest extends ApiRequest{
	private String page;
	private NewsListMessage result;
	
	public ContractListRequest(String page) {
		super();
		this.page = page;
	}
	@Override
	public TokenResult parseResponse(String responseStr) {
		Syso.log("data = " + responseStr);
		result = parseContracts(responseStr);
		return result;
	}

	@Override
	public Object getParams() {
		return null;
	}

	/**
	 * A missing "list", "page", pageSize, TotalCount or entry field throws inside the try, and the
	 * method then returns null rather than a partial page.
	 */
	public NewsListMessage parseContracts(String result){
		JSONArray array;
		JSONObject obj;
		NewsListMessage objM = null;
		try {
			objM = new NewsListMessage();

			List<NewsListMessage.News> list;
			obj = new JSONObject(result);
			array = obj.getJSONArray("list");
			list = new ArrayList<NewsListMessage.News>();
			objM.setPageSize(obj.getJSONObject("page").getInt("pageSize"));
			objM.setTotalCount(obj.getJSONObject("page").getInt("TotalCount"));
			for(int i=0;i<array.length();i++){
				NewsListMessage.News ob = new NewsListMessage.News();
				ob.setAddtime(array.getJSONObject(i).getString("addtime"));
				ob.setTitle(array.getJSONObject(i).getString("title"));
				// id is read as a string; org.json converts a numeric id to its text form.
				ob.setId(array.getJSONObject(i).getString("id"));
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
		url +="&a=contractlist";
		url +="&token="+ encodedParams;
		url +="&page="+ page;
	}

}
