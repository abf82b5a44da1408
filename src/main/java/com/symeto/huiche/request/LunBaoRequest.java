/*
 * Loads the index data sent as a top-level JSON array. The detail, url, pic, title and newsid
 * strings of each element become one LunBaoMessage.LunBao, and the message is stored for
 * getResponse. prepare adds the index action and the token, then logs the final url.
 */
package com.symeto.huiche.request;

import android.util.Log;

import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.TokenResult;
import com.symeto.huiche.message.LunBaoMessage;
import com.symeto.huiche.util.Syso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class LunBaoRequest extends ApiRequest {
	private LunBaoMessage lunBao;

	@Override
	public TokenResult parseResponse(String data) {
		lunBao = parseLunBao(data);
		return lunBao;
	}

	@Override
	public Object getParams() {
		return null;
	}

	public LunBaoMessage parseLunBao(String data) {
		Syso.log("data:" + data);
		LunBaoMessage lunBaoMessage = null;
		try {
			lunBaoMessage = new LunBaoMessage();

			// Every element must carry all five keys. One missing key discards the whole list and
			// returns null, while an empty array gives an empty list.
			JSONArray jb = new JSONArray(data);
			List<LunBaoMessage.LunBao> lunBaos = new ArrayList<LunBaoMessage.LunBao>();
			for (int i = 0; i < jb.length(); i++) {
				LunBaoMessage.LunBao lunBao = new LunBaoMessage.LunBao();
				lunBao.setDetail(jb.getJSONObject(i).getString("detail"));
				lunBao.setUrl(jb.getJSONObject(i).getString("url"));
				lunBao.setPic(jb.getJSONObject(i).getString("pic"));
				lunBao.setTitle(jb.getJSONObject(i).getString("title"));
				lunBao.setNewsid(jb.getJSONObject(i).getString("newsid"));
				lunBaos.add(lunBao);
			}
			lunBaoMessage.setList(lunBaos);
		} catch (Exception e) {
			lunBaoMessage = null;
		}

		return lunBaoMessage;
	}

	@Override
	public Object getResponse() {
		return lunBao;
	}

	@Override
	public void prepare() {
		url += "&a=index";
		url += "&token=" + encodedParams;
		
		// Logs the complete url, token included, at info level.
		Log.i("aaaaaaaaaaaaaa", url);
	}

}
