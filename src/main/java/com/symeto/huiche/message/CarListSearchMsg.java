/*
 * Collects the criteria for a car list search as a mutable bean: int ids for brand levels, model
 * and city, several int flags, colour strings, a keyword, and a CarListActivity.ListSource value.
 * Each criterion is set and read on its own with no validation, so int criteria read 0 and String
 * ones read null until set, and whoever builds a query from this object decides what 0 or null
 * means. Several criteria come in pairs with a par-prefixed twin (brand, subbrand, subsubbrand and
 * both colours), and the bean stores each half separately without linking them.
 */
package com.symeto.huiche.message;

import com.symeto.huiche.activity.CarListActivity;
import com.symeto.huiche.base.TokenResult;

/**
 * 车源搜索条件对象
 */
public class CarListSearchMsg extends TokenResult{

	private int parbrand;// 品牌ID
	/**
	 * Stored independently of parbrand; setting one never clears or updates the other.
	 */
	private int brand;//子品牌
	private int model;// 款式
	private int cid;// 城市ID
	private int isdealer;
	private String paroutercolor;// 父车外观颜色
	private String outercolor;// 车外观颜色
	private String insidecolor;// 车内饰颜色
	private String parinsidecolor;// 父车内饰颜色
	private int source;// 来源
	private int carsstyle;
	/**
	 * The subbrand and subsubbrand pairs follow the same pattern: no consistency between a value
	 * and its par-prefixed twin is enforced here.
	 */
	private int subbrand;
	private int parsubbrand;
	private int subsubbrand;
	private int parsubsubbrand;
	/**
	 * isjk and iszd accept any int; no range is checked.
	 */
	private int isjk;
	private int iszd;
	private String keywords;//关键字
	
	/**
	 * Enum reference taken from CarListActivity and null until setFromwhere is called; it ties
	 * this bean to that activity class at compile time.
	 */
	private CarListActivity.ListSource fromwhere;

	public int getBrand() {
		return brand;
	}

	public int getCarsstyle() {
		return carsstyle;
	}

	public int getCid() {
		return cid;
	}

	/**
	 * May return null if no source was ever set.
	 */
	public CarListActivity.ListSource getFromwhere() {
		return fromwhere;
	}

	public String getInsidecolor() {
		return insidecolor;
	}

	public int getIsdealer() {
		return isdealer;
	}

	public int getIsjk() {
		return isjk;
	}

	public int getIszd() {
		return iszd;
	}

	public String getKeywords() {
		return keywords;
	}

	public int getModel() {
		return model;
	}

	public String getOutercolor() {
		return outercolor;
	}

	public int getParbrand() {
		return parbrand;
	}

	public String getParinsidecolor() {
		return parinsidecolor;
	}

	public String getParoutercolor() {
		return paroutercolor;
	}

	public int getParsubbrand() {
		return parsubbrand;
	}

	public int getParsubsubbrand() {
		return parsubsubbrand;
	}

	public int getSource() {
		return source;
	}

	public int getSubbrand() {
		return subbrand;
	}

	public int getSubsubbrand() {
		return subsubbrand;
	}

	public void setBrand(int brand) {
		this.brand = brand;
	}

	public void setCarsstyle(int carsstyle) {
		this.carsstyle = carsstyle;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public void setFromwhere(CarListActivity.ListSource fromwhere) {
		this.fromwhere = fromwhere;
	}

	public void setInsidecolor(String insidecolor) {
		this.insidecolor = insidecolor;
	}

	public void setIsdealer(int isdealer) {
		this.isdealer = isdealer;
	}

	public void setIsjk(int isjk) {
		this.isjk = isjk;
	}

	public void setIszd(int iszd) {
		this.iszd = iszd;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public void setModel(int model) {
		this.model = model;
	}

	public void setOutercolor(String outercolor) {
		this.outercolor = outercolor;
	}

	public void setParbrand(int parbrand) {
		this.parbrand = parbrand;
	}

	public void setParinsidecolor(String parinsidecolor) {
		this.parinsidecolor = parinsidecolor;
	}

	public void setParoutercolor(String paroutercolor) {
		this.paroutercolor = paroutercolor;
	}

	public void setParsubbrand(int parsubbrand) {
		this.parsubbrand = parsubbrand;
	}

	public void setParsubsubbrand(int parsubsubbrand) {
		this.parsubsubbrand = parsubsubbrand;
	}

	public void setSource(int source) {
		this.source = source;
	}

	public void setSubbrand(int subbrand) {
		this.subbrand = subbrand;
	}

	public void setSubsubbrand(int subsubbrand) {
		this.subsubbrand = subsubbrand;
	}

	/**
	 * Covers every field, including fromwhere, which is printed through its own toString; null
	 * strings appear as "null".
	 */
	@Override
	public String toString() {
		return "CarListSearchMsg [parbrand=" + parbrand + ", brand=" + brand
				+ ", model=" + model + ", cid=" + cid + ", isdealer="
				+ isdealer + ", paroutercolor=" + paroutercolor
				+ ", outercolor=" + outercolor + ", insidecolor=" + insidecolor
				+ ", parinsidecolor=" + parinsidecolor + ", source=" + source
				+ ", carsstyle=" + carsstyle + ", subbrand=" + subbrand
				+ ", parsubbrand=" + parsubbrand + ", subsubbrand="
				+ subsubbrand + ", parsubsubbrand=" + parsubsubbrand
				+ ", isjk=" + isjk + ", iszd=" + iszd + ", keywords="
				+ keywords + ", fromwhere=" + fromwhere + "]";
	}

}
