/*
 * Holds the fields of a single car as a mutable bean built on TokenResult, with one private field,
 * one getter and one setter per property, and a toString that prints them all. Each setter stores
 * its argument as given and each getter hands it back, so no value is checked, converted or copied
 * on the way through. Numeric ids and flags are ints that read 0 until set, while prices, dates
 * and counts such as hits are kept as text and read null until set. The list field reuses
 * CarListMessage.Car, so a change to that nested class changes what this object carries.
 */
package com.symeto.huiche.message;

import com.symeto.huiche.base.TokenResult;

import java.io.Serializable;
import java.util.List;

public class CarDetailsMessage extends TokenResult implements Serializable {

	/**
	 * Fixed stream version for Java serialization; changing it makes instances written before the
	 * change fail to load with an InvalidClassException.
	 */
	private static final long serialVersionUID = 4411567639105716750L;
	/**
	 * Elements are CarListMessage.Car, which implements Serializable; the list reference is stored
	 * and returned directly, so a caller that mutates it also mutates this object's content.
	 */
	private List<CarListMessage.Car> list;
	private int id;

	private int uid;
	private int iscollect;
	private int isjk;
	private String number;

	private String carname;
	private String color;
	/**
	 * Both prices are held as text, so any arithmetic or comparison needs parsing first, and the
	 * caller must cope with null or non-numeric values.
	 */
	private String price;
	private String guidedprice;
	private String model;
	private String city;
	private String listtime;
	private String dealername;
	private String dealerlogo;
	private String mobilephone;
	/**
	 * Kept as the caller's list reference and null until setPics is called.
	 */
	private List<String> pics;
	private String status;
	private String state;
	private String details;

	private String outercolor;
	private String insidecolor;
	private String factorydate;
	private String deliverytime;
	private String hits;
	/**
	 * aid, cid, brand, subbrand and subsubbrand are ints that default to 0, so a 0 cannot be told
	 * apart from a value that was never set.
	 */
	private int aid;
	private int cid;

	private int brand;

	private int subbrand;

	private int subsubbrand;

	private int isdealer;
	private int addv;
	private int ischeck;// 是否认证车辆
	private String modelid;//车款id
	private String spot;//车辆瑕疵点
	private String addprice;//补价
	private String reduceprice;//降价
	/**
	 * Kept as a String here, while CarListMessage.Car declares p_pricetype as an int, so moving
	 * the value between the two classes needs a conversion.
	 */
	private String p_pricetype;//降价还是补价
	
	/**
	 * Static, so it exposes only the class constant and has nothing to do with any instance's
	 * state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getAddprice() {
		return addprice;
	}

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

	public String getDeliverytime() {
		return deliverytime;
	}

	public String getDetails() {
		return details;
	}

	public String getFactorydate() {
		return factorydate;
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

	public int getIscollect() {
		return iscollect;
	}

	public int getIsdealer() {
		return isdealer;
	}

	public int getIsjk() {
		return isjk;
	}

	/**
	 * Returns the stored reference itself rather than a copy, and may return null.
	 */
	public List<CarListMessage.Car> getList() {
		return list;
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

	public String getNumber() {
		return number;
	}

	public String getOutercolor() {
		return outercolor;
	}

	public String getP_pricetype() {
		return p_pricetype;
	}

	/**
	 * Same reference semantics as getList: no copy, possibly null.
	 */
	public List<String> getPics() {
		return pics;
	}

	public String getPrice() {
		return price;
	}

	public String getReduceprice() {
		return reduceprice;
	}

	public String getSpot() {
		return spot;
	}

	public String getState() {
		return state;
	}

	public String getStatus() {
		return status;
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

	public void setAddprice(String addprice) {
		this.addprice = addprice;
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

	public void setDeliverytime(String deliverytime) {
		this.deliverytime = deliverytime;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public void setFactorydate(String factorydate) {
		this.factorydate = factorydate;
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

	public void setIscollect(int iscollect) {
		this.iscollect = iscollect;
	}

	public void setIsdealer(int isdealer) {
		this.isdealer = isdealer;
	}

	public void setIsjk(int isjk) {
		this.isjk = isjk;
	}

	/**
	 * Keeps the caller's list; later changes made through that reference show up here.
	 */
	public void setList(List<CarListMessage.Car> list) {
		this.list = list;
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

	public void setNumber(String number) {
		this.number = number;
	}

	public void setOutercolor(String outercolor) {
		this.outercolor = outercolor;
	}

	public void setP_pricetype(String p_pricetype) {
		this.p_pricetype = p_pricetype;
	}

	public void setPics(List<String> pics) {
		this.pics = pics;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setReduceprice(String reduceprice) {
		this.reduceprice = reduceprice;
	}

	public void setSpot(String spot) {
		this.spot = spot;
	}

	public void setState(String state) {
		this.state = state;
	}
	
	public void setStatus(String status) {
		this.status = status;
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

	/**
	 * Builds one line from every instance field, with list last; null fields print as "null", and
	 * the list is rendered through List.toString, which calls Car.toString for each element, so
	 * the output grows with the list. It does not call super.toString(), so TokenResult's state is
	 * left out.
	 */
	@Override
	public String toString() {
		return "CarDetailsMessage [id=" + id + ", uid=" + uid + ", iscollect="
				+ iscollect + ", isjk=" + isjk + ", number=" + number
				+ ", carname=" + carname + ", color=" + color + ", price="
				+ price + ", guidedprice=" + guidedprice + ", model=" + model
				+ ", city=" + city + ", listtime=" + listtime + ", dealername="
				+ dealername + ", dealerlogo=" + dealerlogo + ", mobilephone="
				+ mobilephone + ", pics=" + pics + ", status=" + status
				+ ", state=" + state + ", details=" + details
				+ ", outercolor=" + outercolor + ", insidecolor=" + insidecolor
				+ ", factorydate=" + factorydate + ", deliverytime="
				+ deliverytime + ", hits=" + hits + ", aid=" + aid + ", cid="
				+ cid + ", brand=" + brand + ", subbrand=" + subbrand
				+ ", subsubbrand=" + subsubbrand + ", isdealer=" + isdealer
				+ ", addv=" + addv + ", ischeck=" + ischeck + ", modelid="
				+ modelid + ", spot=" + spot + ", addprice=" + addprice
				+ ", reduceprice=" + reduceprice + ", p_pricetype="
				+ p_pricetype + ", list=" + list + "]";
	}
	
}
