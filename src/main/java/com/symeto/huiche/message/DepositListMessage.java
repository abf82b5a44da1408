/*
 * Holds a list of Deposit entries, each with a car name, a deposit amount as text, an order time,
 * an int status and a seller name; values are only stored and returned.
 */
package com.symeto.huiche.message;

import com.symeto.huiche.base.TokenResult;

import java.util.List;

public class DepositListMessage extends TokenResult{

	
	/**
	 * Stored and returned by reference, and null until setList is called.
	 */
	private List<Deposit> list;

	public List<Deposit> getList() {
		return list;
	}

	public void setList(List<Deposit> list) {
		this.list = list;
	}



	public static class Deposit extends TokenResult{
		private String carname;
		private String deposit;
		private String ordertime;
		/**
		 * No range check is applied; it reads 0 if never set.
		 */
		private int status;
		private String sellusername;

		public String getCarname() {
			return carname;
		}

		public String getDeposit() {
			return deposit;
		}

		public String getOrdertime() {
			return ordertime;
		}

		public String getSellusername() {
			return sellusername;
		}

		public int getStatus() {
			return status;
		}

		public void setCarname(String carname) {
			this.carname = carname;
		}

		public void setDeposit(String deposit) {
			this.deposit = deposit;
		}

		public void setOrdertime(String ordertime) {
			this.ordertime = ordertime;
		}

		public void setSellusername(String sellusername) {
			this.sellusername = sellusername;
		}

		public void setStatus(int status) {
			this.status = status;
		}

	}

}
