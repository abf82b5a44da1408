/*
 * Loads a deposit transaction list. The reply must be a top-level JSON array, which Gson reads
 * into Deposit objects. Those objects are wrapped in a new DepositListMessage.
 */
package com.symeto.huiche.request;

import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.TokenResult;
import com.symeto.huiche.message.DepositListMessage;
import com.symeto.huiche.util.Syso;

import java.lang.reflect.Type;
import java.util.List;

/**
 * @保证金流水
 *
 */
public class SafetyTransactionTask extends ApiRequest{

	private DepositListMessage depositList;

	public SafetyTransactionTask() {
	}

	@Override
	public TokenResult parseResponse(String data) {
		this.depositList = this.parseDeposits(data);
		return this.depositList;
	}

	@Override
	public Object getParams() {
		return null;
	}

	public DepositListMessage parseDeposits(String data) {
		DepositListMessage result = null;
		Syso.log("data:" + data);
		try {
			// The anonymous TypeToken subclass keeps the List<Deposit> element type, which
			// List.class alone would lose to erasure.
			Type type = new com.google.gson.reflect.TypeToken<List<DepositListMessage.Deposit>>() {}.getType();
			result = new DepositListMessage();
			result.setList(new com.google.gson.Gson().fromJson(data, type));
		} catch (Exception e) {
			Syso.log("deposit model:" + e.getMessage());
			result = null;
		}
		return result;
	}

	@Override
	public Object getResponse() {
		return this.depositList;
	}

	@Override
	public void prepare() {
		this.url += "&a=safetytransaction";
		// This class never calls setEncodedParams, so the token is whatever encodedParams already
		// holds.
		this.url += "&token=" + encodedParams;
	}

}
