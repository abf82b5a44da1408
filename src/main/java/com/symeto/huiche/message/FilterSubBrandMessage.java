/*
 * Holds one series entry as a group name, an int id and a name, through plain getters and setters;
 * series_id reads 0 until set, and the strings read null.
 */
package com.symeto.huiche.message;

import com.symeto.huiche.base.TokenResult;

/**
 * 子品牌信息对象
 *
 */
public class FilterSubBrandMessage extends TokenResult {
	
	/**
	 * Stored per entry; no grouping across entries is done in this class.
	 */
	private String series_groupname;
	private int series_id;
	private String series_name;
	public String getSeries_groupname() {
		return series_groupname;
	}
	public int getSeries_id() {
		return series_id;
	}
	public String getSeries_name() {
		return series_name;
	}
	public void setSeries_groupname(String series_groupname) {
		this.series_groupname = series_groupname;
	}
	public void setSeries_id(int series_id) {
		this.series_id = series_id;
	}
	public void setSeries_name(String series_name) {
		this.series_name = series_name;
	}
	
}
