/*
 * Fetches a list of categories sent as a top-level JSON array and turns each element into a
 * FindListMessage.Find. The message is stored for getResponse. prepare adds only the find action
 * and the token.
 */
package com.symeto.huiche.request;

import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.TokenResult;
import com.symeto.huiche.message.FindListMessage;
import com.symeto.huiche.util.Syso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class FindListRequest extends ApiRequest {

	private FindListMessage findList;

	@Override
	public TokenResult parseResponse(String data) {
		findList = parseFindList(data);
		return findList;
	}

	@Override
	public Object getParams() {
		return null;
	}

	public FindListMessage parseFindList(String data) {
		Syso.log("data:" + data);
		FindListMessage findList = null;
		try {
			findList = new FindListMessage();
			// The body must be an array, not an object. [{"catid":"3","catname":"A"}] yields one
			// entry with id 3 and name A. An empty array yields an empty list, not null.
			JSONArray jb = new JSONArray(data);
			List<FindListMessage.Find> lunBaos = new ArrayList<FindListMessage.Find>();
			for (int i = 0; i < jb.length(); i++) {
				FindListMessage.Find lunBao = new FindListMessage.Find();
				lunBao.setId(jb.getJSONObject(i).getString("catid"));
				lunBao.setName(jb.getJSONObject(i).getString("catname"));
				lunBaos.add(lunBao);
			}
			findList.setList(lunBaos);
		} catch (Exception e) {
			// Bad JSON or a missing key discards all entries and returns null, with nothing
			// logged.
			findList = null;
		}

		return findList;
	}

	@Override
	public Object getResponse() {
		return findList;
	}

	@Override
	public void prepare() {
		url += "&a=find";
		url += "&token=" + encodedParams;
	}

}
