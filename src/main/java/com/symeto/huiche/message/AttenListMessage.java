/*
 * Wraps a list of Atten entries. Each entry is a contact record with three int ids, name, company,
 * phone, address, usertype and two car-count strings. The outer class is a TokenResult, while the
 * entries are Serializable on their own.
 */
package com.symeto.huiche.message;

import com.symeto.huiche.base.TokenResult;

import java.io.Serializable;
import java.util.List;

/**
 * @我关注的人
 * 
 */
public class AttenListMessage extends TokenResult {

	/**
	 * Null until setList is called, and getList hands back that same list object.
	 */
	private List<Atten> list;

	public List<Atten> getList() {
		return list;
	}

	public void setList(List<Atten> list) {
		this.list = list;
	}

	public static class Atten implements Serializable {

		/**
		 * A fixed id stops Java serialization from deriving one from the class shape, so stored
		 * Atten objects stay readable after compatible edits.
		 */
		private static final long serialVersionUID = 2406291424849419298L;

		private String address;

		private String company;

		/**
		 * dealerid, id and uid are three separate ints, so keep them apart when mapping.
		 */
		private int dealerid;

		private int id;

		private String name;

		/**
		 * Car counts are Strings, so callers must parse them before doing arithmetic.
		 */
		private String publisholdcars;

		/**
		 * Stored as given, and nothing in this class derives it from name.
		 */
		private String sortLetters;

		private String suoldcars;

		private String tel;

		private int uid;

		private String usertype;

		public String getAddress() {
			return address;
		}

		public String getCompany() {
			return company;
		}

		public int getDealerid() {
			return dealerid;
		}

		public int getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getPublisholdcars() {
			return publisholdcars;
		}

		public String getSortLetters() {
			return sortLetters;
		}

		public String getSuoldcars() {
			return suoldcars;
		}

		public String getTel() {
			return tel;
		}

		public int getUid() {
			return uid;
		}

		public String getUsertype() {
			return usertype;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public void setCompany(String company) {
			this.company = company;
		}

		public void setDealerid(int dealerid) {
			this.dealerid = dealerid;
		}

		public void setId(int id) {
			this.id = id;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setPublisholdcars(String publisholdcars) {
			this.publisholdcars = publisholdcars;
		}

		public void setSortLetters(String sortLetters) {
			this.sortLetters = sortLetters;
		}

		public void setSuoldcars(String suoldcars) {
			this.suoldcars = suoldcars;
		}

		public void setTel(String tel) {
			this.tel = tel;
		}

		public void setUid(int uid) {
			this.uid = uid;
		}

		public void setUsertype(String usertype) {
			this.usertype = usertype;
		}

	}

}
