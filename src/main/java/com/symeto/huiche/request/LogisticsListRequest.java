/*
 * Fetches the list of express options sent as a top-level JSON array. Each element's id and name
 * become a LogisticsListMessage.Logistics, and the message is stored for getResponse. prepare adds
 * the expresslist action and the token.
 */
package com.symeto.huiche.request;

import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.TokenResult;
import com.symeto.huiche.message.LogisticsListMessage;
import com.symeto.huiche.util.Syso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class LogisticsListRequest extends ApiRequest {

	private LogisticsListMessage logisticsList;

	@Override
	public TokenResult parseResponse(String data) {
		logisticsList = parseLogisticsList(data);
		return logisticsList;
	}

	@Override
	public Object getParams() {
		return null;
	}

	public LogisticsListMessage parseLogisticsList(String data) {
		Syso.log("data:" + data);
		LogisticsListMessage logisticsList = null;
		try {
			logisticsList = new LogisticsListMessage();
			// For [{"id":"1","name":"A"}] the result holds one entry with id 1 and name A. An
			// empty array gives an empty list.
			JSONArray jb = new JSONArray(data);
			List<LogisticsListMessage.Logistics> lunBaos = new ArrayList<LogisticsListMessage.Logistics>();
			for (int i = 0; i < jb.length(); i++) {
				LogisticsListMessage.Logistics lunBao = new LogisticsListMessage.Logistics();
				lunBao.setId(jb.getJSONObject(i).getString("id"));
				lunBao.setName(jb.getJSONObject(i).getString("name"));
				lunBaos.add(lunBao);
			}
			logisticsList.setList(lunBaos);
		} catch (Exception e) {
			// Bad JSON or a missing key returns null for the whole list, with nothing logged.
			logisticsList = null;
		}

		return logisticsList;
	}

	@Override
	public Object getResponse() {
		return logisticsList;
	}

	@Override
	public void prepare() {
		url += "&a=expresslist";
		url += "&token=" + encodedParams;
	}

}
