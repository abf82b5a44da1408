/*
 * Requests one page of news through the newslist action, appending the constructor's page value as
 * the page query parameter. The reply object holds paging totals under page and the items under
 * list. parseNewsList copies both into a NewsListMessage kept for getResponse.
 */
package com.symeto.huiche.request;

import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.TokenResult;
import com.symeto.huiche.message.NewsListMessage;
import com.symeto.huiche.message.NewsListMessage.News;
import com.symeto.huiche.util.Syso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsListModel extends ApiRequest {

	private NewsListMessage newsListMessage;
	private String page;
	
	public NewsListModel(String pager) {
		this.page = pager;
	}
	@Override
	public TokenResult parseResponse(String data) {
		Syso.log("data = " + data);

		newsListMessage = parseNewsList(data);

		return newsListMessage;
	}

	@Override
	public Object getParams() {
		return null;
	}

	public NewsListMessage parseNewsList(String data) {

		NewsListMessage mes = null;
		try {

			mes = new NewsListMessage();

			JSONObject object = new JSONObject(data);

			JSONArray array = object.getJSONArray("list");

			List<News> list = new ArrayList<News>();

			// The paging keys are case-sensitive: pageSize and TotalCount. If the page object is
			// missing, the catch returns null even when list is present.
			mes.setPageSize(object.getJSONObject("page").getInt("pageSize"));
			mes.setTotalCount(object.getJSONObject("page").getInt("TotalCount"));
			
			for (int i = 0; i < array.length(); i++) {

				News model = new News();

				model.setAddtime(array.getJSONObject(i).getString("addtime"));
				model.setTitle(array.getJSONObject(i).getString("title"));
				model.setId(array.getJSONObject(i).getString("id"));

				list.add(model);
			}
			mes.setList(list);

		} catch (Exception e) {

			Syso.log(e.getMessage());

			mes = null;
		}

		return mes;
	}
	@Override
	public Object getResponse() {
		return newsListMessage;
	}

	@Override
	public void prepare() {
		url += "&a=newslist";

		url += "&token=" + encodedParams;
		
		// page goes into the url as given. For example, new NewsListModel("2") makes the url end
		// with &page=2.
		url += "&page=" + page;
	}

}
