/*
 * Carries one page of car results: a list of short FindCar entries plus the numbers currentPage,
 * pageSize and totalCount, all read and written through plain accessors. currentPage is a String
 * while the other two are ints, so any page arithmetic needs a parse first.
 */
package com.symeto.huiche.message;

import com.symeto.huiche.base.TokenResult;

import java.util.List;

/**
 * 寻车    对应服务器返回的数据
 */
public class FindCarMessage extends TokenResult {
	private String currentPage;
	/**
	 * Null until setList runs. getList hands back the stored list itself, so changes made through
	 * it show up in this object.
	 */
	private List<FindCar> list;
	private int pageSize;
	private int totalCount;

	public String getCurrentPage() {
		return currentPage;
	}

	public List<FindCar> getList() {
		return list;
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setCurrentPage(String currentPage) {
		this.currentPage = currentPage;
	}

	public void setList(List<FindCar> list) {
		this.list = list;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	/**
	 * A static nested class, so it is created without an outer instance. Its seven fields repeat
	 * names and types that FindCarDetailsMessage also declares.
	 */
	public static class FindCar extends TokenResult {
		private String carname;
		private String city;
		private String color;
		private String dealername;
		private int id;
		private String listtime;
		private String model;

		public String getCarname() {
			return carname;
		}

		public String getCity() {
			return city;
		}

		public String getColor() {
			return color;
		}

		public String getDealername() {
			return dealername;
		}

		public int getId() {
			return id;
		}

		public String getListtime() {
			return listtime;
		}

		public String getModel() {
			return model;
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

		public void setDealername(String dealername) {
			this.dealername = dealername;
		}

		public void setId(int id) {
			this.id = id;
		}

		public void setListtime(String listtime) {
			this.listtime = listtime;
		}

		public void setModel(String model) {
			this.model = model;
		}
	}
}
