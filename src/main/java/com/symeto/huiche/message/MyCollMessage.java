/*
 * Wraps a list of Coll entries. Each entry holds car name, time, colour, owner, price and
 * reference as strings and p_id as an int, all behind plain accessors with no logic.
 */
package com.symeto.huiche.message;

import com.symeto.huiche.base.TokenResult;

import java.util.List;

/**
 * 我的收藏消息体
 */
public class MyCollMessage extends TokenResult {
	private List<Coll> list;

	public List<Coll> getList() {
		return list;
	}

	public void setList(List<Coll> list) {
		this.list = list;
	}

	/**
	 * Unlike the item classes in the other list messages here, Coll does not extend TokenResult.
	 * Its entries carry only these seven fields.
	 */
	public static class Coll {
		private String carname;
		private String cartime;
		private String color;
		private String owner;
		/**
		 * The only int in the entry, so it reads 0 when never set. price and cartime stay strings
		 * and need parsing before any arithmetic.
		 */
		private int p_id;
		private String price;
		private String reference;

		public String getCarname() {
			return carname;
		}

		public String getCartime() {
			return cartime;
		}

		public String getColor() {
			return color;
		}

		public String getOwner() {
			return owner;
		}

		public int getP_id() {
			return p_id;
		}

		public String getPrice() {
			return price;
		}

		public String getReference() {
			return reference;
		}

		public void setCarname(String carname) {
			this.carname = carname;
		}

		public void setCartime(String cartime) {
			this.cartime = cartime;
		}

		public void setColor(String color) {
			this.color = color;
		}

		public void setOwner(String owner) {
			this.owner = owner;
		}

		public void setP_id(int p_id) {
			this.p_id = p_id;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public void setReference(String reference) {
			this.reference = reference;
		}
	}
}
