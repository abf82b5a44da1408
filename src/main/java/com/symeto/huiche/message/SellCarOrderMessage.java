/*
 * Holds one page of SellCarOrder entries plus paging values, all as plain fields with accessors.
 * The outer object keeps currentPage as a String and pageSize and totalCount as ints. Each entry
 * carries string names, times and amounts and three int codes. Nothing computes a page count or
 * checks the list size against pageSize, so callers derive those themselves.
 */
package com.symeto.huiche.message;

import com.symeto.huiche.base.TokenResult;

import java.util.List;

public class SellCarOrderMessage extends TokenResult {

	private String currentPage;
	/**
	 * Null until setList runs and returned by reference, so edits made through getList change this
	 * object's data.
	 */
	private List<SellCarOrder> list;
	private int pageSize, totalCount;

	public String getCurrentPage() {
		return currentPage;
	}

	public List<SellCarOrder> getList() {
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

	public void setList(List<SellCarOrder> list) {
		this.list = list;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	/**
	 * Each entry also extends TokenResult; its id, iszd and status ints read 0 when never set.
	 */
	public static class SellCarOrder extends TokenResult {
		/**
		 * Amounts such as allprice, deposit and orderprice are Strings, so callers parse them
		 * before arithmetic; all these fields start as null.
		 */
		private String carname, orerno, ordertime, allprice, deposit, orderprice,
				tradingmode, buyusername, buyuserlogo;
		private int id, iszd, status;

		public String getCarname() {
			return carname;
		}

		public String getOrerno() {
			return orerno;
		}

		public String getOrdertime() {
			return ordertime;
		}

		public String getAllprice() {
			return allprice;
		}

		public String getDeposit() {
			return deposit;
		}

		public String getOrderprice() {
			return orderprice;
		}

		public String getTradingmode() {
			return tradingmode;
		}

		public String getBuyusername() {
			return buyusername;
		}

		public String getBuyuserlogo() {
			return buyuserlogo;
		}

		public int getId() {
			return id;
		}

		public int getIszd() {
			return iszd;
		}

		public int getStatus() {
			return status;
		}

		public void setCarname(String carname) {
			this.carname = carname;
		}

		public void setOrerno(String orerno) {
			this.orerno = orerno;
		}

		public void setOrdertime(String ordertime) {
			this.ordertime = ordertime;
		}

		public void setAllprice(String allprice) {
			this.allprice = allprice;
		}

		public void setDeposit(String deposit) {
			this.deposit = deposit;
		}

		public void setOrderprice(String orderprice) {
			this.orderprice = orderprice;
		}

		public void setTradingmode(String tradingmode) {
			this.tradingmode = tradingmode;
		}

		public void setBuyusername(String buyusername) {
			this.buyusername = buyusername;
		}

		public void setBuyuserlogo(String buyuserlogo) {
			this.buyuserlogo = buyuserlogo;
		}

		public void setId(int id) {
			this.id = id;
		}

		public void setIszd(int iszd) {
			this.iszd = iszd;
		}

		public void setStatus(int status) {
			this.status = status;
		}

	}

}
