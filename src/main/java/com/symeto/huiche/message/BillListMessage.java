/*
 * Carries one page of bill records along with paging values and a bond string. The nested Bill
 * holds a record's time, category, order number, price and state.
 */
package com.symeto.huiche.message;

import com.symeto.huiche.base.TokenResult;

import java.util.List;

/**
 * @我的账单
 */
public class BillListMessage extends TokenResult {

	//分页
	private String bond;
	/**
	 * currentPage is a String while pageSize and totalCount are ints, so convert before comparing
	 * them.
	 */
	private String currentPage;
	private List<Bill> list;
	private int pageSize;
	private int totalCount;
	
	public String getBond() {
		return bond;
	}

	public String getCurrentPage() {
		return currentPage;
	}

	public List<Bill> getList() {
		return list;
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setBond(String bond) {
		this.bond = bond;
	}

	public void setCurrentPage(String currentPage) {
		this.currentPage = currentPage;
	}

	public void setList(List<Bill> list) {
		this.list = list;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	/**
	 * Bill is neither a TokenResult nor Serializable, unlike AttenListMessage.Atten.
	 */
	public static class Bill {

		private String addtime;
		
		private int category;
		
		private String orderno;
		
		/**
		 * The amount is kept as text, and nothing here checks its format.
		 */
		private String price;
		
		/**
		 * category and state are raw ints, and this class gives them no meaning.
		 */
		private int state;

		public String getAddtime() {
			return addtime;
		}

		public int getCategory() {
			return category;
		}

		public String getOrderno() {
			return orderno;
		}

		public String getPrice() {
			return price;
		}

		public int getState() {
			return state;
		}

		public void setAddtime(String addtime) {
			this.addtime = addtime;
		}

		public void setCategory(int category) {
			this.category = category;
		}

		public void setOrderno(String orderno) {
			this.orderno = orderno;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public void setState(int state) {
			this.state = state;
		}

	}

}
