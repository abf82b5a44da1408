/*
 * Gathers car search filters that a caller fills in through setters. The class adds no logic
 * beyond storing each value. Filters left unset read as 0 for the ints, false for isMy and an
 * empty string for the three text filters.
 */
package com.symeto.huiche.message;

import com.symeto.huiche.base.TokenResult;

/**
 * 传到服务器的寻车搜索条件
 *
 */
public class FindCarSearchMsg extends TokenResult {
	/** 品牌id(分级条件中最后一个) */
	private int brand;
	/** 区域id */
	private int cid;
	/** 车型id(分级条件中已选择的) */
	private int model;
	/** 是否显示全车系 True - 我的车系 False - 全部 */
	private boolean isMy;
	/**
	 * Carries no doc comment and has no initializer, so it reads 0 until setIsjk runs.
	 */
	private int isjk;
	/** 关键字查询 */
	private String keywords = "";
	/** 车外观颜色 */
	private String outercolor = "";
	/** 车内饰颜色 */
	private String insidecolor = "";

	public int getBrand() {
		return brand;
	}

	public int getCid() {
		return cid;
	}

	public String getInsidecolor() {
		return insidecolor;
	}

	public int getIsjk() {
		return isjk;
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

	/**
	 * Because the accessors are named isMy and setMy, JavaBeans introspection sees a boolean
	 * property called "my", not "isMy". A tool that matches by field name sees isMy instead.
	 */
	public boolean isMy() {
		return isMy;
	}

	public void setBrand(int brand) {
		this.brand = brand;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public void setInsidecolor(String insidecolor) {
		this.insidecolor = insidecolor;
	}

	public void setIsjk(int isjk) {
		this.isjk = isjk;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public void setModel(int model) {
		this.model = model;
	}

	public void setMy(boolean isMy) {
		this.isMy = isMy;
	}

	public void setOutercolor(String outercolor) {
		this.outercolor = outercolor;
	}

}
