/*
 * Holds the full record of one car listing as a plain bean that extends TokenResult. Every field
 * is private and is reached only through its own getter and setter, with no checks or conversion.
 * Prices, dates, hits and modelid are kept as strings, while flags, ids and the brand levels are
 * ints. Callers must parse the strings themselves, and an int that was never set reads as 0.
 * Because the class implements Serializable, its field set and serialVersionUID decide which
 * stored instances still deserialize.
 */
package com.symeto.huiche.message;

import com.symeto.huiche.base.TokenResult;

import java.io.Serializable;

public class FindCarDetailsMessage extends TokenResult implements Serializable {
	/**
	 * The number is fixed, so adding accessors does not change the stream identity. Changing it
	 * makes instances serialized earlier fail with an InvalidClassException.
	 */
	private static final long serialVersionUID = 2448019294524938824L;
	/** 代表id属性 */
	private int id;
	/** 汽车车名属性 */
	private String carname;
	/** 上牌日期属性 */
	private String validdate;
	/** 发布时间属性 */
	private String listtime;
	/** 是否经销商属性 */
	private int isdealer;
	/** 展示度属性 */
	private String hits;
	/** 车的具体颜色属性 */
	private String color;
	/**
	 * A String held apart from the modelid string below. No setter links the two, so each one must
	 * be set on its own.
	 */
	private String model;
	/** 市场价属性  */
	private String guidedprice;
	/** 卖价属性 */
	private String price;
	/** 品牌属性 */
	private int brand;
	/** 城市属性 */
	private String city;

	/**
	 * The fields from here down start as null for a String or 0 for an int until their setter
	 * runs. A returned 0 therefore cannot tell an unset int from a real zero.
	 */
	private String details;
	private int uid;
	private String dealername;
	private String insidecolor;
	private String outercolor;
	private String mobilephone;
	private int ischeck;
	private int addv;
	private int subsubbrand;
	private int subbrand;
	/**
	 * modelid is a String while brand, subbrand and subsubbrand are ints, so comparing them needs
	 * a conversion first.
	 */
	private String modelid;
	private int aid;
	private int isjk;
	private int cid;
	private String dealerlogo;

	/**
	 * Each accessor below only reads or writes the field it is named for. None validates, trims or
	 * copies, so a null string passes straight through.
	 */
	public int getAddv() {
		return addv;
	}

	public int getAid() {
		return aid;
	}

	public int getBrand() {
		return brand;
	}

	public String getCarname() {
		return carname;
	}

	public int getCid() {
		return cid;
	}

	public String getCity() {
		return city;
	}

	public String getColor() {
		return color;
	}

	public String getDealerlogo() {
		return dealerlogo;
	}

	public String getDealername() {
		return dealername;
	}

	public String getDetails() {
		return details;
	}

	public String getGuidedprice() {
		return guidedprice;
	}

	public String getHits() {
		return hits;
	}

	public int getId() {
		return id;
	}

	public String getInsidecolor() {
		return insidecolor;
	}

	public int getIscheck() {
		return ischeck;
	}

	public int getIsdealer() {
		return isdealer;
	}

	public int getIsjk() {
		return isjk;
	}

	public String getListtime() {
		return listtime;
	}

	public String getMobilephone() {
		return mobilephone;
	}

	public String getModel() {
		return model;
	}

	public String getModelid() {
		return modelid;
	}

	public String getOutercolor() {
		return outercolor;
	}

	/**
	 * Returns the raw string. Comparing two prices as strings goes character by character, so
	 * "900" sorts after "1000"; parse both before ordering.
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

	public int getUid() {
		return uid;
	}

	public String getValiddate() {
		return validdate;
	}

	public void setAddv(int addv) {
		this.addv = addv;
	}

	public void setAid(int aid) {
		this.aid = aid;
	}

	public void setBrand(int brand) {
		this.brand = brand;
	}

	public void setCarname(String carname) {
		this.carname = carname;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public void setDealerlogo(String dealerlogo) {
		this.dealerlogo = dealerlogo;
	}

	public void setDealername(String dealername) {
		this.dealername = dealername;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public void setGuidedprice(String guidedprice) {
		this.guidedprice = guidedprice;
	}

	public void setHits(String hits) {
		this.hits = hits;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setInsidecolor(String insidecolor) {
		this.insidecolor = insidecolor;
	}

	public void setIscheck(int ischeck) {
		this.ischeck = ischeck;
	}

	public void setIsdealer(int isdealer) {
		this.isdealer = isdealer;
	}

	public void setIsjk(int isjk) {
		this.isjk = isjk;
	}

	public void setListtime(String listtime) {
		this.listtime = listtime;
	}

	public void setMobilephone(String mobilephone) {
		this.mobilephone = mobilephone;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setModelid(String modelid) {
		this.modelid = modelid;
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

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setValiddate(String validdate) {
		this.validdate = validdate;
	}

}
