/*
 * Holds count and messagecount as strings, not numbers, so a caller must parse them before
 * comparing or adding; both are null until set.
 */
package com.symeto.huiche.message;

import com.symeto.huiche.base.TokenResult;

public class RemindMessage extends TokenResult{

	private String count;
	private String messagecount;
	
	public String getCount() {
		return count;
	}
	public String getMessagecount() {
		return messagecount;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public void setMessagecount(String messagecount) {
		this.messagecount = messagecount;
	}
	
	
}
