/*
 * Fetches one page of help articles. prepare appends the helplist action, encodedParams and the
 * page, with no user data in the query. parseNewsList turns the reply's "page" totals and "list"
 * array into a NewsListMessage held for getResponse.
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

public class HelpListRequest extends ApiRequest {
	private NewsListMessage newsList;

	private String page;

	public HelpListRequest(String page) {
		this.page = page;
	}

	@Override
	public TokenResult parseResponse(String dataStr) {
		Syso.log("data = " + dataStr);
		newsList = parseNewsList(dataStr);
		return newsList;
	}

	@Override
	public Object getParams() {
		return null;
	}

	public NewsListMessage parseNewsList(String jsonStr) {
		JSONObject jsonObject = null;
		NewsListMessage msg = null;
		try {
			msg = new NewsListMessage();
			jsonObject = new JSONObject(jsonStr);

			JSONArray newsArray = jsonObject.getJSONArray("list");
			List<NewsListMessage.News> list = new ArrayList<NewsListMessage.News>();
			// pageSize and TotalCount (capital T) come from the "page" object. A missing key
			// throws, and the whole result becomes null.
			msg.setPageSize(jsonObject.getJSONObject("page")
					.getInt("pageSize"));
			msg.setTotalCount(jsonObject.getJSONObject("page").getInt(
					"TotalCount"));
			// Each entry keeps only addtime, title and id, in array order. An empty array gives an
			// empty list, not null.
			for (int i = 0; i < newsArray.length(); i++) {
				NewsListMessage.News news = new NewsListMessage.News();
				news.setAddtime(newsArray.getJSONObject(i).getString("addtime"));
				news.setTitle(newsArray.getJSONObject(i).getString("title"));
				news.setId(newsArray.getJSONObject(i).getString("id"));
				list.add(news);
			}
			msg.setList(list);
		} catch (Exception e) {
			Syso.log(e.getMessage());
			msg = null;
		}
		return msg;
	}

	@Override
	public Object getResponse() {
		return newsList;
	}

	@Override
	public void prepare() {
		// encodedParams is used as it stands, because this class never calls setEncodedParams.
		url = url + "&a=helplist";
		url = url + "&token=" + encodedParams;
		url = url + "&page=" + page;
	}
}
