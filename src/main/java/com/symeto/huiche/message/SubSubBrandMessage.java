/*
 * Holds one vehicle model's id, name, price and year as a plain bean on top of TokenResult. Price
 * and year are kept as text exactly as set, with no parsing or checks.
 */
package com.symeto.huiche.message;

import com.symeto.huiche.base.TokenResult;

/**
 * 具体型号信息
 */
public class SubSubBrandMessage extends TokenResult{
	
	// 类型id
	private int styles_id;

	// 类型名
	private String styles_name;

	// 类型价格
	private String styles_price;

	// 类型年代
	private String styles_year;

	/**
	 * styles_id is a primitive int, so it reads 0 until a setter stores a value.
	 */
	public int getStyles_id() {
		return styles_id;
	}

	public String getStyles_name() {
		return styles_name;
	}

	public String getStyles_price() {
		return styles_price;
	}

	public String getStyles_year() {
		return styles_year;
	}

	public void setStyles_id(int styles_id) {
		this.styles_id = styles_id;
	}

	public void setStyles_name(String styles_name) {
		this.styles_name = styles_name;
	}

	public void setStyles_price(String styles_price) {
		this.styles_price = styles_price;
	}

	public void setStyles_year(String styles_year) {
		this.styles_year = styles_year;
	}

}
