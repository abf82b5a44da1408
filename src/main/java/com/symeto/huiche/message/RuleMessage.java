/*
 * Holds two strings, regurl and guaranteeurl, each set and read through its own accessor. Neither
 * is validated or parsed, and both are null until set.
 */
package com.symeto.huiche.message;

import com.symeto.huiche.base.TokenResult;

public class RuleMessage extends TokenResult
{

	private String regurl;
	private String guaranteeurl;

	public String getRegurl()
	{
		return regurl;
	}

	public String getGuaranteeurl()
	{
		return guaranteeurl;
	}

	public void setRegurl(String regurl)
	{
		this.regurl = regurl;
	}

	public void setGuaranteeurl(String guaranteeurl)
	{
		this.guaranteeurl = guaranteeurl;
	}

}
