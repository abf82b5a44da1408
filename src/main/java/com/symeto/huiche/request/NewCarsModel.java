/*
 * Loads the new-car listing through the newcars action. The reply, a top-level JSON array, becomes
 * NewCars entries inside a NewCarsMessage, parsed field by field with org.json. parseResponse
 * stores the result so getResponse can return it afterwards. prepare does not call
 * setEncodedParams, so the token is whatever encodedParams the base class already holds.
 */
package com.symeto.huiche.request;

import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.TokenResult;
import com.symeto.huiche.message.NewCarsMessage;
import com.symeto.huiche.message.NewCarsMessage.NewCars;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 
 * 新车
 *
 */
public class NewCarsModel extends ApiRequest {

	private NewCarsMessage newCarsMessage;

	@Override
	public TokenResult parseResponse(String data) {
		newCarsMessage = parseNewCars(data);
		return newCarsMessage;
	}

	@Override
	public Object getParams() {
		return null;
	}

	/**
	 * Each array element must carry every key read below, from p_id through pic3. getString throws
	 * on the first missing key, the catch discards the list built so far, and the method returns
	 * null.
	 */
	public NewCarsMessage parseNewCars(String data) {

		NewCarsMessage mes = null;
		try {
			mes = new NewCarsMessage();
			JSONArray array = new JSONArray(data);
			List<NewCars> list = new ArrayList<NewCars>();
			for (int i = 0; i < array.length(); i++) {
				NewCars model = new NewCars();

				// getString also turns JSON numbers into text, so numeric ids and prices arrive as
				// strings.
				model.setP_id(array.getJSONObject(i).getString("p_id"));
				model.setUid(array.getJSONObject(i).getString("uid"));
				model.setCid(array.getJSONObject(i).getString("cid"));
				model.setP_name(array.getJSONObject(i).getString("p_name"));
				model.setP_brand(array.getJSONObject(i).getString("p_brand"));
				model.setP_allname(array.getJSONObject(i)
						.getString("p_allname"));
				model.setP_outercolor(array.getJSONObject(i).getString(
						"p_outercolor"));
				model.setP_insidecolor(array.getJSONObject(i).getString(
						"p_insidecolor"));
				model.setP_price(array.getJSONObject(i).getString("p_price"));
				model.setIstop(array.getJSONObject(i).getString("istop"));
				model.setP_parbrand(array.getJSONObject(i)
						.getString("p_parbrand"));
				model.setDamages(array.getJSONObject(i).getString("damages"));
				
				model.setPic2(array.getJSONObject(i).getString("pic2"));
				model.setPic1(array.getJSONObject(i).getString("pic1"));
				
				
				model.setBrand_pic(array.getJSONObject(i).getString("brand_pic"));
				model.setCity(array.getJSONObject(i).getString("city"));
				model.setCompany(array.getJSONObject(i).getString("company"));
				model.setPic3(array.getJSONObject(i).getString("pic3"));
				
				
				
				list.add(model);
			}
			mes.setList(list);
		} catch (JSONException e) {
			e.printStackTrace();
			mes = null;
		}

		return mes;
	}

	@Override
	public Object getResponse() {
		return newCarsMessage;
	}

	@Override
	public void prepare() {
		url += "&a=newcars";
		url += "&token=" + encodedParams;
	}

}
