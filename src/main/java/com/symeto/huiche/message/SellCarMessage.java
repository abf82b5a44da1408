/*
 * Gathers a large set of values for one car entry as plain fields, each with its own getter and
 * setter and no logic beyond assignment. Most values, including prices, dates, mileage and the
 * four picture slots, are Strings, while ids and brand codes are ints. A few fields start with
 * non-null defaults so reads before any setter do not return null. Nothing checks that related
 * fields agree, such as brand, subbrand and subsubbrand, so callers must keep them consistent
 * themselves.
 */
package com.symeto.huiche.message;

import com.symeto.huiche.base.TokenResult;

public class SellCarMessage extends TokenResult {

	/**
	 * carid starts as the string "0" rather than null, so getCarid returns "0" for an object that
	 * never had it set. tel, mobilecode and price start as null.
	 */
	private String tel,mobilecode,price,carid="0";
	/**
	 * Every value in this group is a String, including numeric-looking ones such as guidedprice,
	 * kilometre, year, month, reduceprice and addprice, so callers must parse them before
	 * arithmetic. deliverytime alone starts as an empty string; the rest start as null.
	 */
	private String uid, username, model, allname, guidedprice, year, month,details,status,upspot,carstatus,spot,spottype,
			isjk, factorydate, framenumber, kilometre, address, gas, pic1, pic2,
			pic3, pic4, modelName,modelName2, color, outercolor,damages,reduceprice,addprice,surveydate,pricetype,deliverytime="",insurancedate,carsstyle;
	/**
	 * id, aid, cid, aid2 and cid2 are set to 0 explicitly, and subsubbrand, brand, subbrand and
	 * number get 0 as the int default. A reader therefore sees 0 for any of them that was never
	 * set.
	 */
	private int id = 0,aid=0,cid=0, aid2=0,cid2=0,subsubbrand,brand,subbrand,number;

	
	public String getTel() {
		return tel;
	}

	public String getMobilecode() {
		return mobilecode;
	}

	public String getPrice() {
		return price;
	}

	/**
	 * Returns "0" until setCarid replaces it; a later setCarid(null) makes it return null.
	 */
	public String getCarid() {
		return carid;
	}

	public int getSubsubbrand() {
		return subsubbrand;
	}

	public int getBrand() {
		return brand;
	}

	public int getSubbrand() {
		return subbrand;
	}

	public int getNumber() {
		return number;
	}

	public String getModelName2() {
		return modelName2;
	}

	public String getInsurancedate() {
		return insurancedate;
	}

	public String getCarsstyle() {
		return carsstyle;
	}

	public String getDetails() {
		return details;
	}

	public String getSpottype() {
		return spottype;
	}

	public String getSpot() {
		return spot;
	}

	public String getUpspot() {
		return upspot;
	}

	public int getCid2() {
		return cid2;
	}

	public String getIsjk() {
		return isjk;
	}

	public String getDamages() {
		return damages;
	}

	public String getReduceprice() {
		return reduceprice;
	}

	public String getAddprice() {
		return addprice;
	}

	public String getSurveydate() {
		return surveydate;
	}

	public String getPricetype() {
		return pricetype;
	}

	/**
	 * Returns "" until set, so calling length() or isEmpty() on a fresh object does not throw a
	 * NullPointerException.
	 */
	public String getDeliverytime() {
		return deliverytime;
	}

	

	public String getUid() {
		return uid;
	}

	public String getUsername() {
		return username;
	}

	public String getModel() {
		return model;
	}

	public String getAllname() {
		return allname;
	}

	public String getGuidedprice() {
		return guidedprice;
	}

	public String getYear() {
		return year;
	}

	public String getMonth() {
		return month;
	}

	public String getStatus() {
		return status;
	}

	public String getCarstatus() {
		return carstatus;
	}

	public String getFactorydate() {
		return factorydate;
	}

	public String getFramenumber() {
		return framenumber;
	}

	public String getKilometre() {
		return kilometre;
	}

	public String getAddress() {
		return address;
	}

	public String getGas() {
		return gas;
	}

	public String getPic1() {
		return pic1;
	}

	public String getPic2() {
		return pic2;
	}

	public String getPic3() {
		return pic3;
	}

	public String getPic4() {
		return pic4;
	}

	public String getModelName() {
		return modelName;
	}

	public String getColor() {
		return color;
	}

	public String getOutercolor() {
		return outercolor;
	}

	/**
	 * Reads 0 before setId runs, so 0 cannot be told apart from an id that was never set.
	 */
	public int getId() {
		return id;
	}

	public int getAid() {
		return aid;
	}

	public int getCid() {
		return cid;
	}

 

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setMobilecode(String mobilecode) {
		this.mobilecode = mobilecode;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	/**
	 * Overwrites the "0" default outright; no check is made that the value is numeric or non-null.
	 */
	public void setCarid(String carid) {
		this.carid = carid;
	}

	public void setSubsubbrand(int subsubbrand) {
		this.subsubbrand = subsubbrand;
	}

	public void setBrand(int brand) {
		this.brand = brand;
	}

	public void setSubbrand(int subbrand) {
		this.subbrand = subbrand;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public void setModelName2(String modelName2) {
		this.modelName2 = modelName2;
	}

	public void setInsurancedate(String insurancedate) {
		this.insurancedate = insurancedate;
	}

	public void setCarsstyle(String carsstyle) {
		this.carsstyle = carsstyle;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public void setSpottype(String spottype) {
		this.spottype = spottype;
	}

	public void setSpot(String spot) {
		this.spot = spot;
	}

	public void setUpspot(String upspot) {
		this.upspot = upspot;
	}

	public void setCid2(int cid2) {
		this.cid2 = cid2;
	}

	public void setIsjk(String isjk) {
		this.isjk = isjk;
	}

	public void setDamages(String damages) {
		this.damages = damages;
	}

	public void setReduceprice(String reduceprice) {
		this.reduceprice = reduceprice;
	}

	public void setAddprice(String addprice) {
		this.addprice = addprice;
	}

	public void setSurveydate(String surveydate) {
		this.surveydate = surveydate;
	}

	public void setPricetype(String pricetype) {
		this.pricetype = pricetype;
	}

	public void setDeliverytime(String deliverytime) {
		this.deliverytime = deliverytime;
	}

	 

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setAllname(String allname) {
		this.allname = allname;
	}

	public void setGuidedprice(String guidedprice) {
		this.guidedprice = guidedprice;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setCarstatus(String carstatus) {
		this.carstatus = carstatus;
	}

	public void setFactorydate(String factorydate) {
		this.factorydate = factorydate;
	}

	public void setFramenumber(String framenumber) {
		this.framenumber = framenumber;
	}

	public void setKilometre(String kilometre) {
		this.kilometre = kilometre;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setGas(String gas) {
		this.gas = gas;
	}

	public void setPic1(String pic1) {
		this.pic1 = pic1;
	}

	public void setPic2(String pic2) {
		this.pic2 = pic2;
	}

	public void setPic3(String pic3) {
		this.pic3 = pic3;
	}

	public void setPic4(String pic4) {
		this.pic4 = pic4;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public void setOutercolor(String outercolor) {
		this.outercolor = outercolor;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setAid(int aid) {
		this.aid = aid;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	/**
	 * aid2's accessors sit apart from the rest but follow the same plain pattern; the value reads
	 * 0 until set.
	 */
	public int getAid2() {
		return aid2;
	}

	public void setAid2(int aid2) {
		this.aid2 = aid2;
	}

	
	
}
