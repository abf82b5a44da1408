/*
 * Wraps a list of NewCars entries behind plain accessors. Each entry is a TokenResult subclass
 * with eighteen fields, all of them strings, covering ids, names, colours, price, city, company
 * and three picture slots. Every value starts as null, and none is parsed here.
 */
package com.symeto.huiche.message;

import com.symeto.huiche.base.TokenResult;

import java.util.List;

public class NewCarsMessage extends TokenResult {
	private List<NewCars> list;

	public List<NewCars> getList() {
		return list;
	}

	public void setList(List<NewCars> list) {
		this.list = list;
	}

	public static class NewCars extends TokenResult {
		private String brand_pic;
		/**
		 * cid is a String here but an int in FindCarSearchMsg, FindCarDetailsMessage and
		 * LoginMessage. Passing it between them needs Integer.parseInt or String.valueOf, and
		 * parsing fails on null or non-digit text.
		 */
		private String cid;

		private String city;

		private String company;
		private String damages;
		/**
		 * A String rather than an int, so callers test it by string comparison, not by numeric
		 * value.
		 */
		private String istop;
		private String p_allname;
		private String p_brand;
		/**
		 * A String here, while MyCollMessage.Coll keeps p_id as an int, so matching entries across
		 * the two needs a conversion.
		 */
		private String p_id;
		private String p_insidecolor;
		private String p_name;
		private String p_outercolor;
		private String p_parbrand;
		/**
		 * Held as text, so sorting by it compares characters, as in "900" coming after "1000".
		 */
		private String p_price;
		/**
		 * Three fixed picture slots rather than a list. Each starts null and must be checked on
		 * its own before use.
		 */
		private String pic1;
		private String pic2;
		private String pic3;
		/**
		 * A String here but an int in FindCarDetailsMessage, so comparing the two needs a
		 * conversion.
		 */
		private String uid;

		public String getBrand_pic() {
			return brand_pic;
		}

		public String getCid() {
			return cid;
		}

		public String getCity() {
			return city;
		}

		public String getCompany() {
			return company;
		}

		public String getDamages() {
			return damages;
		}

		public String getIstop() {
			return istop;
		}

		public String getP_allname() {
			return p_allname;
		}

		public String getP_brand() {
			return p_brand;
		}

		public String getP_id() {
			return p_id;
		}

		public String getP_insidecolor() {
			return p_insidecolor;
		}

		public String getP_name() {
			return p_name;
		}

		public String getP_outercolor() {
			return p_outercolor;
		}

		public String getP_parbrand() {
			return p_parbrand;
		}

		public String getP_price() {
			return p_price;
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

		public String getUid() {
			return uid;
		}

		public void setBrand_pic(String brand_pic) {
			this.brand_pic = brand_pic;
		}

		public void setCid(String cid) {
			this.cid = cid;
		}

		public void setCity(String city) {
			this.city = city;
		}

		public void setCompany(String company) {
			this.company = company;
		}

		public void setDamages(String damages) {
			this.damages = damages;
		}

		public void setIstop(String istop) {
			this.istop = istop;
		}

		public void setP_allname(String p_allname) {
			this.p_allname = p_allname;
		}

		public void setP_brand(String p_brand) {
			this.p_brand = p_brand;
		}

		public void setP_id(String p_id) {
			this.p_id = p_id;
		}

		public void setP_insidecolor(String p_insidecolor) {
			this.p_insidecolor = p_insidecolor;
		}

		public void setP_name(String p_name) {
			this.p_name = p_name;
		}

		public void setP_outercolor(String p_outercolor) {
			this.p_outercolor = p_outercolor;
		}

		public void setP_parbrand(String p_parbrand) {
			this.p_parbrand = p_parbrand;
		}

		public void setP_price(String p_price) {
			this.p_price = p_price;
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

		public void setUid(String uid) {
			this.uid = uid;
		}

	}
}
