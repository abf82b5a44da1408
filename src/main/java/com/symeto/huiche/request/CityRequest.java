/*
 * Downloads the grouped city list, where each group carries a name, an id and a nested list of
 * CitySubMessage entries. parseCities builds the groups, and getResponse returns them.
 * parseResponse reports success with an empty TokenResult or, when the list could not be read,
 * with whatever TokenResult fields Gson finds in the body.
 */
package com.symeto.huiche.request;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.TokenResult;
import com.symeto.huiche.message.CityMessage;
import com.symeto.huiche.message.CitySubMessage;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CityRequest extends ApiRequest {
	private List<CityMessage> cities;

	private List<CityMessage> parseCities(String result) {
		List<CityMessage> list;
		JSONArray array;
		JSONObject obj;
		try {
			obj = new JSONObject(result);
			array = obj.getJSONArray("list");
			list = new ArrayList<CityMessage>();
			for (int i = 0; i < array.length(); i++) {
				obj = array.getJSONObject(i);
				// The "city" value is taken as JSON text and deserialized a second time with Gson,
				// because it holds a list rather than a scalar.
				String cityJson= obj.getString("city");
				Type listType = new TypeToken<List<CitySubMessage>>(){}.getType();
				Gson gson = new Gson();
				List<CitySubMessage> clist = gson.fromJson(cityJson, listType);
				CityMessage cg = new CityMessage();
				cg.setName(obj.getString("name"));
				cg.setId(obj.getInt("id"));
				cg.setCity(clist);
				list.add(cg);
			}
		} catch (Exception ex) {
			// Any failure, whether in the outer object or in a single group, discards the whole
			// list and returns null.
			ex.printStackTrace();
			list = null;
		}
		return list;
	}

	@Override
	public TokenResult parseResponse(String responseStr) {
		cities = parseCities(responseStr);
		TokenResult tr = new TokenResult();
		// when the city list cannot be parsed the body is read as a plain result
		tr = cities != null ? tr : new Gson().fromJson(responseStr,TokenResult.class);
		return tr;
	}

	@Override
	public Object getParams() {
		return null;
	}

	@Override
	public Object getResponse() {
		return cities;
	}

	@Override
	public void prepare() {
		url +="&a=city";
		url +="&token="+ encodedParams;
	}
}
