/*
 * Carries two string values, price and deposit, through plain accessors; both stay null until set
 * and are never parsed or checked.
 */
package com.symeto.huiche.message;

import com.symeto.huiche.base.TokenResult;

public class PriceEvent extends  TokenResult {
	private String price, deposit;

	

	public String getDeposit() {
		return deposit;
	}

	public void setDeposit(String deposit) {
		this.deposit = deposit;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
