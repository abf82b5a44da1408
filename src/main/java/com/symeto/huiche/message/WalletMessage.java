/*
 * Holds three bond amounts (total, available and frozen) as separate ints that are set
 * independently. Nothing here derives one from the others or keeps total equal to available plus
 * frozen.
 */
package com.symeto.huiche.message;

import com.symeto.huiche.base.TokenResult;

public class WalletMessage extends TokenResult {

	// 总保证金
	private int totalbond;

	// 有效保证金
	private int bond;

	// 冻结的保证金
	private int frozenbond;

	public int getBond() {
		return bond;
	}

	public int getFrozenbond() {
		return frozenbond;
	}

	public int getTotalbond() {
		return totalbond;
	}

	public void setBond(int bond) {
		this.bond = bond;
	}

	public void setFrozenbond(int frozenbond) {
		this.frozenbond = frozenbond;
	}

	public void setTotalbond(int totalbond) {
		this.totalbond = totalbond;
	}

}
