/*
 * Holds a dealer profile as text fields and integer fields. The text fields cover nickname,
 * company, phone, address and logo. The integer fields hold verification flags and counts for
 * followers, listings, quotes and score. Every field is set and read through plain accessors, and
 * toString prints them all.
 */
package com.symeto.huiche.message;

import com.symeto.huiche.base.TokenResult;

/**
 * Extends TokenResult, so it can be returned from a request's parseResponse.
 */
public class AttenDetailsMessage extends TokenResult {

	/**
	 * 昵称
	 */
	private String nicname;
	/**
	 * 城市
	 */
	private String city;
	/**
	 * 公司名称
	 */
	private String company;
	/**
	 * 手机
	 */
	private String mobilephone;
	/**
	 * 公司简介
	 */
	private String info;
	/**
	 * 公司地址
	 */
	private String address;
	/**
	 * 商户详情
	 */
	private String shopdetail;
	/**
	 * 公司的logo地址
	 */
	private String logo;
	/**
	 * 主营品牌
	 */
	private String mainbrand;
	/**
	 * 刷新时间距离当前时间
	 */
	private String refreshtime;
	/**
	 * 经销商ID
	 */
	private int id;
	/**
	 * 是否认证 0,1（1已认证）
	 */
	private int ischeck;
	/**
	 * 是否认证经销商 0,1（1已认证）
	 */
	private int isdealer;
	/**
	 * 关注人数
	 */
	private int attention;
	/**
	 * 挂售量
	 */
	private int countcars;
	/**
	 * 报价量
	 */
	private int countbargain;
	/**
	 * 评分
	 */
	private int rank;

	public String getAddress() {
		return address;
	}

	/**
	 * Int fields default to 0 until set, so a count of 0 may also mean the value was never filled
	 * in.
	 */
	public int getAttention() {
		return attention;
	}

	public String getCity() {
		return city;
	}

	public String getCompany() {
		return company;
	}

	public int getCountbargain() {
		return countbargain;
	}

	public int getCountcars() {
		return countcars;
	}

	/**
	 * The dealer id is an int here, whereas AddFindCarMessage keeps its id as a String.
	 */
	public int getId() {
		return id;
	}

	public String getInfo() {
		return info;
	}

	/**
	 * Returned raw, so any value other than 0 or 1 passes through unchecked.
	 */
	public int getIscheck() {
		return ischeck;
	}

	public int getIsdealer() {
		return isdealer;
	}

	public String getLogo() {
		return logo;
	}

	public String getMainbrand() {
		return mainbrand;
	}

	public String getMobilephone() {
		return mobilephone;
	}

	public String getNicname() {
		return nicname;
	}

	public int getRank() {
		return rank;
	}

	/**
	 * Kept as text exactly as it was set, and no time arithmetic happens in this class.
	 */
	public String getRefreshtime() {
		return refreshtime;
	}

	public String getShopdetail() {
		return shopdetail;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAttention(int attention) {
		this.attention = attention;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public void setCountbargain(int countbargain) {
		this.countbargain = countbargain;
	}

	public void setCountcars(int countcars) {
		this.countcars = countcars;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public void setIscheck(int ischeck) {
		this.ischeck = ischeck;
	}

	public void setIsdealer(int isdealer) {
		this.isdealer = isdealer;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setMainbrand(String mainbrand) {
		this.mainbrand = mainbrand;
	}

	public void setMobilephone(String mobilephone) {
		this.mobilephone = mobilephone;
	}

	public void setNicname(String nicname) {
		this.nicname = nicname;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public void setRefreshtime(String refreshtime) {
		this.refreshtime = refreshtime;
	}

	public void setShopdetail(String shopdetail) {
		this.shopdetail = shopdetail;
	}

	/**
	 * Lists all seventeen fields in declaration order, and unset strings print as "null" through
	 * string concatenation.
	 */
	@Override
	public String toString() {
		// Example: with only nicname "abc" and id 5 set, the output begins "AttenDetailsMessage
		// [nicname=abc, city=null," and later shows "id=5, ischeck=0".
		return "AttenDetailsMessage [nicname=" + nicname + ", city=" + city
				+ ", company=" + company + ", mobilephone=" + mobilephone
				+ ", info=" + info + ", address=" + address + ", shopdetail="
				+ shopdetail + ", logo=" + logo + ", mainbrand=" + mainbrand
				+ ", refreshtime=" + refreshtime + ", id=" + id + ", ischeck="
				+ ischeck + ", isdealer=" + isdealer + ", attention="
				+ attention + ", countcars=" + countcars + ", countbargain="
				+ countbargain + ", rank=" + rank + "]";
	}
}
