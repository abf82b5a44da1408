/*
 * Wraps a CarTypeMessage list that is null until setList runs and is returned without copying.
 */
package com.symeto.huiche.message;

import com.symeto.huiche.base.TokenResult;

import java.util.List;

public class BrandMessage extends TokenResult{

	private List<CarTypeMessage> list;
	
	public List<CarTypeMessage> getList() {
		return list;
	}

	public void setList(List<CarTypeMessage> list) {
		this.list = list;
	}

}
