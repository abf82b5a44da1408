/*
 * Carries one page of bought-car orders together with paging values. Each BuyCarOrder holds the
 * seller's name and logo, car name, prices, deposit, order time and number, status and trading
 * mode. All of these go through plain accessors.
 */
package com.symeto.huiche.message;

import com.symeto.huiche.base.TokenResult;

import java.util.List;

/**
 * @订购车
 */
public class BuyCarOrderMessage extends TokenResult {

	/**
	 * currentPage is a String, while pageSize and totalCount are ints.
	 */
	private String currentPage;
	private List<BuyCarOrder> list;
	private int pageSize;
	private int totalCount;

	public String getCurrentPage() {
		return currentPage;
	}

	public List<BuyCarOrder> getList() {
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

	public void setList(List<BuyCarOrder> list) {
		this.list = list;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	/**
	 * Each order is itself a TokenResult, unlike Bill in BillListMessage, so a single order fits
	 * wherever a TokenResult is expected.
	 */
	public static class BuyCarOrder extends TokenResult{

		/**
		 * All money fields (allprice, orderprice, deposit) are Strings, so parse them before
		 * summing or comparing.
		 */
		private String allprice;
		private String carname;
		private String deposit;
		private int id;
		/**
		 * iszd and status are raw ints, and this class assigns them no meaning.
		 */
		private int iszd;
		private String orderprice;
		private String ordertime;
		/**
		 * The order number field is spelled orerno, and its getter and setter use that same
		 * spelling.
		 */
		private String orerno;
		/**
		 * The seller logo is a plain string that nothing here loads or checks.
		 */
		private String selluserlogo;
		private String sellusername;
		private int status;
		private String tradingmode;

		public String getAllprice() {
			return allprice;
		}

		public String getCarname() {
			return carname;
		}

		public String getDeposit() {
			return deposit;
		}

		public int getId() {
			return id;
		}

		public int getIszd() {
			return iszd;
		}

		public String getOrderprice() {
			return orderprice;
		}

		public String getOrdertime() {
			return ordertime;
		}

		public String getOrerno() {
			return orerno;
		}

		public String getSelluserlogo() {
			return selluserlogo;
		}

		public String getSellusername() {
			return sellusername;
		}

		public int getStatus() {
			return status;
		}

		public String getTradingmode() {
			return tradingmode;
		}

		public void setAllprice(String allprice) {
			this.allprice = allprice;
		}

		public void setCarname(String carname) {
			this.carname = carname;
		}

		public void setDeposit(String deposit) {
			this.deposit = deposit;
		}

		public void setId(int id) {
			this.id = id;
		}

		public void setIszd(int iszd) {
			this.iszd = iszd;
		}

		public void setOrderprice(String orderprice) {
			this.orderprice = orderprice;
		}

		public void setOrdertime(String ordertime) {
			this.ordertime = ordertime;
		}

		public void setOrerno(String orerno) {
			this.orerno = orerno;
		}

		public void setSelluserlogo(String selluserlogo) {
			this.selluserlogo = selluserlogo;
		}

		public void setSellusername(String sellusername) {
			this.sellusername = sellusername;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public void setTradingmode(String tradingmode) {
			this.tradingmode = tradingmode;
		}

	}

}
