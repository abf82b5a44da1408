/*
 * Holds ten values for a deposit order: eight strings and the two ints buyaid and buycid. Every
 * amount is a String, so callers parse before doing any arithmetic. Unset ids read as 0 and unset
 * strings as null.
 */
package com.symeto.huiche.message;

import com.symeto.huiche.base.TokenResult;

public class LanuchDepositMessage extends TokenResult {

	/**
	 * Nothing here ties allprice to orderprice, deposit or serviceprice. Whoever sets them must
	 * keep them consistent.
	 */
	private String allprice;
	private int buyaid;
	private int buycid;
	private String deposit;
	private String orderprice;
	/**
	 * pid and selluid are strings while buyaid and buycid are ints, so ids from the two groups
	 * cannot be compared without a conversion.
	 */
	private String pid;
	private String selluid;
	private String serviceperson;
	private String serviceprice;
	private String tradingmode;

	public String getAllprice() {
		return allprice;
	}

	public int getBuyaid() {
		return buyaid;
	}

	public int getBuycid() {
		return buycid;
	}

	public String getDeposit() {
		return deposit;
	}

	public String getOrderprice() {
		return orderprice;
	}

	public String getPid() {
		return pid;
	}

	public String getSelluid() {
		return selluid;
	}

	public String getServiceperson() {
		return serviceperson;
	}

	public String getServiceprice() {
		return serviceprice;
	}

	public String getTradingmode() {
		return tradingmode;
	}

	public void setAllprice(String allprice) {
		this.allprice = allprice;
	}

	public void setBuyaid(int buyaid) {
		this.buyaid = buyaid;
	}

	public void setBuycid(int buycid) {
		this.buycid = buycid;
	}

	public void setDeposit(String deposit) {
		this.deposit = deposit;
	}

	public void setOrderprice(String orderprice) {
		this.orderprice = orderprice;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setSelluid(String selluid) {
		this.selluid = selluid;
	}

	public void setServiceperson(String serviceperson) {
		this.serviceperson = serviceperson;
	}

	public void setServiceprice(String serviceprice) {
		this.serviceprice = serviceprice;
	}

	public void setTradingmode(String tradingmode) {
		this.tradingmode = tradingmode;
	}

}
