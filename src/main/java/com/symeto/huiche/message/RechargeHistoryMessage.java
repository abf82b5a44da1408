/*
 * Holds one page of Recharge records together with paging values, all as plain fields with
 * accessors. The outer object holds currentPage, pageSize and totalCount. Each Recharge element
 * carries its own strings and two int codes, and nothing computes totals or checks that the list
 * size matches pageSize.
 */
package com.symeto.huiche.message;

import com.symeto.huiche.base.TokenResult;

import java.util.List;

public class RechargeHistoryMessage extends TokenResult{
 

	/**
	 * currentPage is a String while pageSize and totalCount are ints, so any page arithmetic needs
	 * currentPage parsed first.
	 */
	private String currentPage;

	private List<Recharge> list;
	private int pageSize, totalCount;
	
	/**
	 * Recharge also extends TokenResult; its paytype and status ints read 0 when never set.
	 */
	public static class Recharge extends TokenResult 
    {
		private String addtime,alipayno,info,orderno,price;
		private int paytype,status;
		public String getAddtime() {
			return addtime;
		}
		public String getAlipayno() {
			return alipayno;
		}
		public String getInfo() {
			return info;
		}
		public String getOrderno() {
			return orderno;
		}
		public int getPaytype() {
			return paytype;
		}
		public String getPrice() {
			return price;
		}
		public int getStatus() {
			return status;
		}
		public void setAddtime(String addtime) {
			this.addtime = addtime;
		}
		public void setAlipayno(String alipayno) {
			this.alipayno = alipayno;
		}
		public void setInfo(String info) {
			this.info = info;
		}
		public void setOrderno(String orderno) {
			this.orderno = orderno;
		}
		public void setPaytype(int paytype) {
			this.paytype = paytype;
		}
		public void setPrice(String price) {
			this.price = price;
		}
		public void setStatus(int status) {
			this.status = status;
		}
		
		
    }

	

	public String getCurrentPage() {
		return currentPage;
	}

	/**
	 * Returns the stored list reference itself, or null if setList was never called.
	 */
	public List<Recharge> getList() {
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

	public void setList(List<Recharge> list) {
		this.list = list;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	
}
