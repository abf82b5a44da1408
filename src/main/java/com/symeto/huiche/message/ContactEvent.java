/*
 * Carries two contact strings, qq and wei, each starting as the marker the field comment calls
 * unset, until a setter replaces it.
 */
package com.symeto.huiche.message;

import com.symeto.huiche.base.TokenResult;

// 更新个人中心 联系方式
public class ContactEvent extends TokenResult{
	
	// "-2147483648" 表示未设置
	private String qq = "-2147483648";
	private String wei = "-2147483648";

	public String getQq() {
		return qq;
	}

	public String getWei() {
		return wei;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public void setWei(String wei) {
		this.wei = wei;
	}

}
