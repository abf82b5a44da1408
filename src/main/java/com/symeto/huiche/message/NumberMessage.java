/*
 * Wraps a list of BumberCars entries, each holding two strings, carnumber and number, behind plain
 * accessors with no logic.
 */
package com.symeto.huiche.message;

import com.symeto.huiche.base.TokenResult;

import java.util.List;

/**
 * 实体类，返回车牌
 */
public class NumberMessage extends TokenResult {
	private List<BumberCars> list;

	public List<BumberCars> getList() {
		return list;
	}

	public void setList(List<BumberCars> list) {
		this.list = list;
	}

	/**
	 * A static nested TokenResult subclass. Both its fields start as null and are stored exactly
	 * as given.
	 */
	public static class BumberCars extends TokenResult {
		private String carnumber;
		private String number;

		public String getCarnumber() {
			return carnumber;
		}

		public String getNumber() {
			return number;
		}

		public void setCarnumber(String carnumber) {
			this.carnumber = carnumber;
		}

		public void setNumber(String number) {
			this.number = number;
		}
	}
}
