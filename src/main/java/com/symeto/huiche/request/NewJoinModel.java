/*
 * Calls the newjoinin action and reduces the reply, a top-level JSON array of objects, to the
 * company string of each object. The strings are stored as a list in a NewJoinMessage that
 * parseResponse keeps for getResponse.
 */
package com.symeto.huiche.request;

import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.TokenResult;
import com.symeto.huiche.message.NewJoinMessage;
import com.symeto.huiche.util.Syso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class NewJoinModel extends ApiRequest {

	private NewJoinMessage newJoinMessage;
	@Override
	public TokenResult parseResponse(String data) {
		Syso.log("data = " + data);
		newJoinMessage = parseNewJoin(data);
		return newJoinMessage;
	}
	
	@Override
	public Object getParams() {
		return null;
	}
	
	public NewJoinMessage parseNewJoin(String data) {

		NewJoinMessage mes = null;
		try {

			mes = new NewJoinMessage();

			JSONArray array = new JSONArray(data);

			List<String> list = new ArrayList<String>();

			for (int i = 0; i < array.length(); i++) {


				// Every element must be an object with a company key. One bad element makes the
				// whole result null.
				list.add(array.getJSONObject(i).getString("company"));
			}
			mes.setList(list);

		} catch (Exception e) {

			Syso.log("new join model:" + e.getMessage());

			mes = null;
		}

		return mes;
	}
	
	@Override
	public Object getResponse() {
		return newJoinMessage;
	}

	@Override
	public void prepare() {
		url += "&a=newjoinin";

		url += "&token=" + encodedParams;
	}

}
