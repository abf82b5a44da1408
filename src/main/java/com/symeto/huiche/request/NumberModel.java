/*
 * Calls the getcarnum action and wraps the reply's two top-level values, number and carnumber, as
 * one BumberCars entry in a NumberMessage. parseResponse stores that message for getResponse.
 */
package com.symeto.huiche.request;

import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.TokenResult;
import com.symeto.huiche.message.NumberMessage;
import com.symeto.huiche.message.NumberMessage.BumberCars;
import com.symeto.huiche.util.Syso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NumberModel extends ApiRequest {

	private NumberMessage numberMessage;

	@Override
	public TokenResult parseResponse(String data) {
		Syso.log("data = " + data);
		numberMessage = parseNumber(data);
		return numberMessage;
	}
	
	@Override
	public Object getParams() {
		return null;
	}
	
	public NumberMessage parseNumber(String data) {

		NumberMessage mes = null;
		try {

			mes = new NumberMessage();


			// The reply is a single object, not an array, so on success the list holds exactly one
			// entry.
			List<BumberCars> list = new ArrayList<BumberCars>();
			// If either key is missing, getString throws and the method returns null instead of a
			// one-entry list.
			JSONObject array = new JSONObject(data);
			BumberCars model1 = new BumberCars();
			model1.setNumber(array.getString("number"));
			model1.setCarnumber(array.getString("carnumber"));
			list.add(model1);
			
			mes.setList(list);

		} catch (Exception e) {

			Syso.log("new join model:" + e.getMessage());

			mes = null;
		}

		return mes;
	}
	
	@Override
	public Object getResponse() {
		return numberMessage;
	}

	@Override
	public void prepare() {
		url += "&a=getcarnum";

		url += "&token=" + encodedParams;
		
		System.out.println("pppppppppppppppppppppppp        "+url);
	}

}
