/*
 * Fetches one page of news items in the category given by catId. prepare appends the token held in
 * encodedParams, the page and the category id. parseNews fills a NewsListMessage from the "list"
 * array and from the "page" object's pageSize and TotalCount, and parseResponse stores it for
 * getResponse.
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

public class NewsListRequest extends ApiRequest{
	private String page;
	private String catId;
	private NewsListMessage result;
	
	public NewsListRequest(String page, String catId) {
		super();
		this.page = page;
		this.catId = catId;
	}
	@Override
	public TokenResult parseResponse(String responseStr) {
		Syso.log("data = " + responseStr);
		result = parseNews(responseStr);
		return result;
	}

	@Override
	public Object getParams() {
		return null;
	}

	/**
	 * Each entry must have addtime, title and id; a single absent key makes the whole page come
	 * back as null.
	 */
	public NewsListMessage parseNews(String result){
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
		url +="&a=newslist";
		url +="&token="+ encodedParams;
		url +="&page="+ page;
		// catId is appended unencoded, so it must already be URL-safe.
		url +="&catid="+ catId;
	}

}
