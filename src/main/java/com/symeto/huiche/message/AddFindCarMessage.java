/*
 * Plain data holder for a car purchase request. It carries brand, maker and series ids, names,
 * price, pickup date, colors, location ids and the isjk flag. Each field is reached through a
 * getter and a setter, with no checks or conversion.
 */
package com.symeto.huiche.message;

import com.symeto.huiche.base.TokenResult;

/**
 * Extends TokenResult, so it can be passed where request code such as ApiRequest.parseResponse
 * deals in TokenResult.
 */
public class AddFindCarMessage extends TokenResult {

	/**
	 * Unlike the numeric ids below, the record id is held as a String.
	 */
	private String id;

	/**
	 * 求购车系列名称
	 */
	private String name;

	/**
	 * 求购品牌ID
	 */
	private int brand;

	/**
	 * 求购厂商ID
	 */
	private int subbrand;

	/**
	 * 求购车系列ID
	 */
	private int subsubbrand;

	/**
	 * 求购车型名称
	 */
	private String allname;

	/**
	 * 意向价格
	 */
	private String price;

	/**
	 * 提车时间
	 */
	private String validdate;

	/**
	 * 详细求购信息
	 */
	private String details;

	/**
	 * 地址
	 */
	private int aid = Integer.MIN_VALUE;

	/**
	 * 城市
	 */
	private int cid = Integer.MIN_VALUE;

	/**
	 * 求购车款
	 */
	private String model;

	/**
	 * 车身颜色
	 */
	private String outercolor;

	/**
	 * 内饰颜色
	 */
	private String insidecolor;
	/**
	 * 否接受进口车 0：否 1：是
	 */
	private int isjk;

	/**
	 * aid starts at Integer.MIN_VALUE rather than 0, so a location that was never set can be told
	 * apart from an id of 0.
	 */
	public int getAid() {
		return aid;
	}

	public String getAllname() {
		return allname;
	}

	public int getBrand() {
		return brand;
	}

	/**
	 * cid uses the same Integer.MIN_VALUE starting value as aid.
	 */
	public int getCid() {
		return cid;
	}

	public String getDetails() {
		return details;
	}

	public String getId() {
		return id;
	}

	public String getInsidecolor() {
		return insidecolor;
	}

	/**
	 * Returns 0 when the flag was never set.
	 */
	public int getIsjk() {
		return isjk;
	}

	public String getModel() {
		return model;
	}

	public String getName() {
		return name;
	}

	public String getOutercolor() {
		return outercolor;
	}

	/**
	 * Price and pickup date are kept as raw strings, and nothing in this class parses or validates
	 * them.
	 */
	public String getPrice() {
		return price;
	}

	public int getSubbrand() {
		return subbrand;
	}

	public int getSubsubbrand() {
		return subsubbrand;
	}

	public String getValiddate() {
		return validdate;
	}

	public void setAid(int aid) {
		this.aid = aid;
	}

	public void setAllname(String allname) {
		this.allname = allname;
	}

	public void setBrand(int brand) {
		this.brand = brand;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setInsidecolor(String insidecolor) {
		this.insidecolor = insidecolor;
	}

	public void setIsjk(int isjk) {
		this.isjk = isjk;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOutercolor(String outercolor) {
		this.outercolor = outercolor;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setSubbrand(int subbrand) {
		this.subbrand = subbrand;
	}

	public void setSubsubbrand(int subsubbrand) {
		this.subsubbrand = subsubbrand;
	}

	public void setValiddate(String validdate) {
		this.validdate = validdate;
	}

}
