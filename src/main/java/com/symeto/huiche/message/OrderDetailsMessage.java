/*
 * Carries a set of order values as plain fields that are read and written through getters and
 * setters, with no logic beyond assignment. Order-level strings, three int flags, a p_-prefixed
 * group of strings and a list of OrderDetails entries sit side by side. Nothing links or checks
 * them against each other, so a caller must fill every field it later reads. Extending TokenResult
 * lets an instance be passed wherever that type is expected.
 */
package com.symeto.huiche.message;

import com.symeto.huiche.base.TokenResult;

import java.util.List;

public class OrderDetailsMessage extends TokenResult {
	/**
	 * All amounts and times here, such as orderprice, deposit and allprice, are held as String.
	 * Any arithmetic or date handling must parse them first, and each one is null until its setter
	 * runs.
	 */
	private String orderno, ordertime, orderprice, deposit, buycity, city,
			membername, sellcity, serviceperson, series_name, brand_name,
			modelname, styles_name, allprice, carsstyle,cancelinfo, cancelreason, info;
	/**
	 * Primitive ints default to 0, so an unset iszd, usertype or status cannot be told apart from
	 * a real value of 0.
	 */
	private int iszd, usertype, status;
	/**
	 * Stays null until setList is called, so a caller of getList must check for null before
	 * iterating.
	 */
	private List<OrderDetails> list;
	/**
	 * The p_ fields form their own group, each reached only through its own getter and setter.
	 * Like the other strings, they are null until set.
	 */
	private String p_price, p_factorydate, p_framenumber, p_allname, p_outercolor,
			p_status, p_insidecolor, p_color ;

	/**
	 * id is a String here, unlike the int id fields held by SellCarMessage and SellCarOrder.
	 */
	private String tradingmode,id;
	public String getAllprice() {
		return allprice;
	}

	public String getBrand_name() {
		return brand_name;
	}

	public String getP_price() {
		return p_price;
	}

	public String getP_factorydate() {
		return p_factorydate;
	}

	public String getP_framenumber() {
		return p_framenumber;
	}

	public String getP_allname() {
		return p_allname;
	}

	public String getP_outercolor() {
		return p_outercolor;
	}

	public String getP_status() {
		return p_status;
	}

	public String getP_insidecolor() {
		return p_insidecolor;
	}

	public String getP_color() {
		return p_color;
	}

	public String getCancelinfo() {
		return cancelinfo;
	}

	public String getCancelreason() {
		return cancelreason;
	}

	public String getInfo() {
		return info;
	}

	public String getStyles_name() {
		return styles_name;
	}

	public String getId() {
		return id;
	}

	public String getTradingmode() {
		return tradingmode;
	}

	
	public int getStatus() {
		return status;
	}

	public String getOrderno() {
		return orderno;
	}

	public String getOrdertime() {
		return ordertime;
	}

	public String getBuycity() {
		return buycity;
	}

	public String getCity() {
		return city;
	}

	public String getMembername() {
		return membername;
	}

	public String getSellcity() {
		return sellcity;
	}

	public String getServiceperson() {
		return serviceperson;
	}

	public String getSeries_name() {
		return series_name;
	}

	public String getModelname() {
		return modelname;
	}

	public String getCarsstyle() {
		return carsstyle;
	}

	public int getIszd() {
		return iszd;
	}

	public int getUsertype() {
		return usertype;
	}

	/**
	 * Returns the same list instance that was passed to setList, or null if it was never set.
	 * Changes made to that list show through this object.
	 */
	public List<OrderDetails> getList() {
		return list;
	}

	public String getDeposit() {
		return deposit;
	}

	public String getOrderprice() {
		return orderprice;
	}

	/**
	 * One title and time pair per element of list, with no ordering or duplicate check enforced.
	 * Unlike the outer class, it does not extend TokenResult.
	 */
	public static class OrderDetails {
		private String title;
		private String time;

		public String getTitle() {
			return title;
		}

		public String getTime() {
			return time;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setTime(String time) {
			this.time = time;
		}

	}

	public void setAllprice(String allprice) {
		this.allprice = allprice;
	}

	public void setBrand_name(String brand_name) {
		this.brand_name = brand_name;
	}

	public void setCancelinfo(String cancelinfo) {
		this.cancelinfo = cancelinfo;
	}

	public void setCancelreason(String cancelreason) {
		this.cancelreason = cancelreason;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public void setP_price(String p_price) {
		this.p_price = p_price;
	}

	public void setP_factorydate(String p_factorydate) {
		this.p_factorydate = p_factorydate;
	}

	public void setP_framenumber(String p_framenumber) {
		this.p_framenumber = p_framenumber;
	}

	public void setP_allname(String p_allname) {
		this.p_allname = p_allname;
	}

	public void setP_outercolor(String p_outercolor) {
		this.p_outercolor = p_outercolor;
	}

	public void setP_status(String p_status) {
		this.p_status = p_status;
	}

	public void setP_insidecolor(String p_insidecolor) {
		this.p_insidecolor = p_insidecolor;
	}

	public void setP_color(String p_color) {
		this.p_color = p_color;
	}

	public void setStyles_name(String styles_name) {
		this.styles_name = styles_name;
	}

	public void setTradingmode(String tradingmode) {
		this.tradingmode = tradingmode;
	}
	
	public void setId(String id) {
		this.id = id;
	}

	

	public void setStatus(int status) {
		this.status = status;
	}

	public void setOrderno(String orderno) {
		this.orderno = orderno;
	}

	public void setOrdertime(String ordertime) {
		this.ordertime = ordertime;
	}

	public void setOrderprice(String orderprice) {
		this.orderprice = orderprice;
	}

	public void setBuycity(String buycity) {
		this.buycity = buycity;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setMembername(String membername) {
		this.membername = membername;
	}

	public void setSellcity(String sellcity) {
		this.sellcity = sellcity;
	}

	public void setServiceperson(String serviceperson) {
		this.serviceperson = serviceperson;
	}

	public void setSeries_name(String series_name) {
		this.series_name = series_name;
	}

	public void setModelname(String modelname) {
		this.modelname = modelname;
	}

	public void setCarsstyle(String carsstyle) {
		this.carsstyle = carsstyle;
	}

	public void setIszd(int iszd) {
		this.iszd = iszd;
	}

	public void setUsertype(int usertype) {
		this.usertype = usertype;
	}

	/**
	 * Stores the caller's list as is, so later changes the caller makes to it show through
	 * getList. Passing null clears it.
	 */
	public void setList(List<OrderDetails> list) {
		this.list = list;
	}

	public void setDeposit(String deposit) {
		this.deposit = deposit;
	}

}
