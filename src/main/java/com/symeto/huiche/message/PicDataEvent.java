/*
 * Holds four independent string slots, iv1 to iv4, each set and read through its own accessor with
 * no link between them; a slot left unset reads as null.
 */
package com.symeto.huiche.message;

import com.symeto.huiche.base.TokenResult;

public class PicDataEvent extends TokenResult{
	private String   iv1;
	private String   iv2;
	private String   iv3;
	private String   iv4;
	
	public String getIv1() {
		return iv1;
	}
	public String getIv2() {
		return iv2;
	}
	public String getIv3() {
		return iv3;
	}
	public String getIv4() {
		return iv4;
	}
	public void setIv1(String iv1) {
		this.iv1 = iv1;
	}
	public void setIv2(String iv2) {
		this.iv2 = iv2;
	}
	public void setIv3(String iv3) {
		this.iv3 = iv3;
	}
	public void setIv4(String iv4) {
		this.iv4 = iv4;
	}
	
	
	
}
