/*
 * Holds one page of car entries plus paging counters, with Car as the nested bean for each entry.
 * The outer class keeps the list together with totalCount, pageSize, currentPage and three further
 * int counters, and every accessor only stores or returns its field. Car implements Serializable
 * and is also the element type of CarDetailsMessage's list, so a field change in Car affects both
 * classes.
 */
package com.symeto.huiche.message;

import com.symeto.huiche.base.TokenResult;

import java.io.Serializable;
import java.util.List;

public class CarListMessage extends TokenResult {

	/**
	 * Stored and returned by reference, and null until setList is called.
	 */
	private List<Car> list;
	private int totalCount;
	private int pageSize;
	/**
	 * Held as text while totalCount and pageSize are ints, so any page arithmetic requires parsing
	 * this value first.
	 */
	private String currentPage;
	/**
	 * carnum, foursure and fours are ints that read 0 when never set.
	 */
	private int carnum;
	private int foursure;
	private int fours;

	public int getCarnum() {
		return carnum;
	}

	public String getCurrentPage() {
		return currentPage;
	}

	public int getFours() {
		return fours;
	}

	public int getFoursure() {
		return foursure;
	}

	public List<Car> getList() {
		return list;
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setCarnum(int carnum) {
		this.carnum = carnum;
	}

	public void setCurrentPage(String currentPage) {
		this.currentPage = currentPage;
	}

	public void setFours(int fours) {
		this.fours = fours;
	}

	public void setFoursure(int foursure) {
		this.foursure = foursure;
	}

	public void setList(List<Car> list) {
		this.list = list;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	/**
	 * Static nested, so it can be created without an outer instance; being Serializable lets
	 * CarDetailsMessage hold a list of these.
	 */
	public static class Car extends TokenResult implements Serializable {
		
		/**
		 * Fixed stream version for this nested class; changing it breaks loading of instances
		 * written before the change.
		 */
		private static final long serialVersionUID = 1543584817245988999L;
		private String listtime;
		private int id;
		private int isdealer;
		private String carname;
		private String color;
		private String price;
		private String model;
		private String city;
		private String guidedprice;// 指导价
		private String company;
		private String spot;//车辆瑕疵点
		private String spottype;//车辆瑕疵点类别
		private String p_spottype;//车辆瑕疵点类别
		private String p_spot;//车辆瑕疵点
		/**
		 * Plain text like its neighbours, with no accessor logic beyond storing and returning.
		 */
		private String p_upspot;
		private String reduceprice;//车辆降价
		private String addprice;//车辆补价
		/**
		 * An int here, while CarDetailsMessage keeps p_pricetype as a String; a conversion is
		 * needed when copying between the two.
		 */
		private int p_pricetype;//价格类型
		/**
		 * A single String, unlike CarDetailsMessage.pics, which is a List of strings.
		 */
		private String damagespic;//车辆图片
		
		public static long getSerialversionuid() {
			return serialVersionUID;
		}

		public String getAddprice() {
			return addprice;
		}

		public String getCarname() {
			return carname;
		}

		public String getCity() {
			return city;
		}

		public String getColor() {
			return color;
		}

		public String getCompany() {
			return company;
		}

		public String getDamagespic() {
			return damagespic;
		}

		public String getGuidedprice() {
			return guidedprice;
		}

		public int getId() {
			return id;
		}

		public int getIsdealer() {
			return isdealer;
		}

		public String getListtime() {
			return listtime;
		}

		public String getModel() {
			return model;
		}

		public int getP_pricetype() {
			return p_pricetype;
		}

		public String getP_spot() {
			return p_spot;
		}

		public String getP_spottype() {
			return p_spottype;
		}

		public String getP_upspot() {
			return p_upspot;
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

		public String getSpottype() {
			return spottype;
		}

		public void setAddprice(String addprice) {
			this.addprice = addprice;
		}

		public void setCarname(String carname) {
			this.carname = carname;
		}

		public void setCity(String city) {
			this.city = city;
		}

		public void setColor(String color) {
			this.color = color;
		}

		public void setCompany(String company) {
			this.company = company;
		}

		public void setDamagespic(String damagespic) {
			this.damagespic = damagespic;
		}

		public void setGuidedprice(String guidedprice) {
			this.guidedprice = guidedprice;
		}

		public void setId(int id) {
			this.id = id;
		}

		public void setIsdealer(int isdealer) {
			this.isdealer = isdealer;
		}

		public void setListtime(String listtime) {
			this.listtime = listtime;
		}

		public void setModel(String model) {
			this.model = model;
		}

		public void setP_pricetype(int p_pricetype) {
			this.p_pricetype = p_pricetype;
		}

		public void setP_spot(String p_spot) {
			this.p_spot = p_spot;
		}

		public void setP_spottype(String p_spottype) {
			this.p_spottype = p_spottype;
		}

		public void setP_upspot(String p_upspot) {
			this.p_upspot = p_upspot;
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

		public void setSpottype(String spottype) {
			this.spottype = spottype;
		}

		/**
		 * Prints every Car field in declaration order, with null strings shown as "null"; this is
		 * also what CarDetailsMessage.toString shows for each element of its list.
		 */
		@Override
		public String toString() {
			return "Car [listtime=" + listtime + ", id=" + id + ", isdealer="
					+ isdealer + ", carname=" + carname + ", color=" + color
					+ ", price=" + price + ", model=" + model + ", city="
					+ city + ", guidedprice=" + guidedprice + ", company="
					+ company + ", spot=" + spot + ", spottype=" + spottype
					+ ", p_spottype=" + p_spottype + ", p_spot=" + p_spot
					+ ", p_upspot=" + p_upspot + ", reduceprice="
					+ reduceprice + ", addprice=" + addprice + ", p_pricetype="
					+ p_pricetype + ", damagespic=" + damagespic + "]";
		}

	}

}
