/*
 * Submits the user's profile update as a POST body. The setters record only the fields to change,
 * and getParams fills every key, falling back to the current AppGlobals.userInfo value when a
 * field was left empty. prepare adds the updateinfo action and a user token, and the reply is read
 * into a ResponseMessage kept for getResponse. getParams reads AppGlobals.userInfo throughout, so
 * a user must be logged in before it runs.
 */
package com.symeto.huiche.request;

import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.TokenResult;
import com.symeto.huiche.message.ResponseMessage;
import com.symeto.huiche.util.AppGlobals;
import com.symeto.huiche.util.StringUtils;
import com.symeto.huiche.util.Syso;

import net.tsz.afinal.http.AjaxParams;

public class UpdateInfoRequest extends ApiRequest {
	private ResponseMessage response;

	// 经销商用户身份证正面照
	private String idCardPicFront;
	// 经销商用户身份证反面照
	private String idCardPicReverse;
	// 经销商营业税照片
	private String tallagePic;
	// 经销商组织机构代码证照片
	private String codePic;
	// 经销商营业执照照片
	private String licensePic;
	/**
	 * These fields stay null unless their setter is called. Null or empty, as judged by
	 * StringUtils.isEmpty, means the stored value is sent instead.
	 */
	private String shopDetail;
	private String company;
	private String address;
	private String idCard;
	private String name;
	private String logo;
	private String weixin;
	private String qq;
	private String accreditPic1;
	private String accreditPic2;
	private String accreditPic3;
	private String accreditPic4;
	private String accreditPic5;
	private String accreditPic6;
	private String accreditPic7;
	private String accreditPic8;
	private String accreditPic9;
	private String accreditPic10;

	/**
	 * mainBrand has no stored fallback, so when left empty it is sent as an empty string.
	 */
	private String mainBrand;

	private String mobilePhone;

	/**
	 * Falls back to the stored accreditation picture at index, e.g. index 3 for accreditpic4. If
	 * anything in the try throws, for instance when the array is shorter than index + 1, the key
	 * is sent again with an empty default.
	 */
	private void putAccredit(String key, String value, int index, AjaxParams p) {
		try {
			putValue(key, value, AppGlobals.userInfo.getAccredit()[index], p);
		} catch (Exception e) {
			Syso.log("e_index:" + index);
			putValue(key, value, "", p);
		}
	}

	// "clear" is sent as "2"
	private void putValue(String key, String value, String defaultValue,
			AjaxParams p) {
		Syso.log("key:" + key + ",value:" + value);
		// An empty value keeps the stored picture by sending defaultValue. Any other value, except
		// the clear marker, is sent as given.
		if (StringUtils.isEmpty(value)) {
			p.put(key, defaultValue);
		} else {
			if (value.equals("clear")) {
				p.put(key, "2");
			}else {
				p.put(key, value);
				
			}
			
		}
	}

	/**
	 * Works like putValue without the clear marker: an empty value becomes defaultValue, and any
	 * other value, including "clear", is sent unchanged.
	 */
	private void putWithDefault(String key, String value, String defaultValue,
			AjaxParams p) {
		String temp = null;
		if (StringUtils.isEmpty(value)) {
			temp = defaultValue;
			Syso.log(key + "_deaflut:" + defaultValue);
			p.put(key, temp);
		} else {
			Syso.log(key + "value:" + value);

			p.put(key, value);
		}
	}

	public ResponseMessage parseResult(String jsonStr) {
		Syso.log("data:" + jsonStr);
		ResponseMessage temp = null;
		try {
			// A parse failure is swallowed, and null becomes the stored response.
			temp = new com.google.gson.Gson().fromJson(jsonStr, ResponseMessage.class);
		} catch (Exception e) {
		}

		return temp;
	}

	@Override
	public TokenResult parseResponse(String dataStr) {
		response = parseResult(dataStr);
		return response;
	}

	@Override
	public Object getParams() {
		AjaxParams params = new AjaxParams();
		// isdealer, password, provinceid and cityid always come from the stored user, because this
		// request has no setters for them.
		params.put("isdealer",
				String.valueOf(AppGlobals.userInfo.getIsdealer()));
		putWithDefault("mobilephone", mobilePhone, AppGlobals.userInfo.getMobilephone(), params);
		params.put("password", AppGlobals.userInfo.getPassword());
		params.put("provinceid", String.valueOf(AppGlobals.userInfo
				.getProvinceid()));
		params.put("cityid", String.valueOf(AppGlobals.userInfo.getCityid()));
		// The value set through setName goes out under the key nicname.
		putWithDefault("nicname", name, AppGlobals.userInfo.getName(), params);
		putWithDefault("company", company, AppGlobals.userInfo.getCompany(),
				params);
		putWithDefault("address", address, AppGlobals.userInfo.getAddress(),
				params);
		putWithDefault("qq", qq, AppGlobals.userInfo.getQq(), params);
		putWithDefault("weixin", weixin, AppGlobals.userInfo.getWeixin(), params);
		putWithDefault("logo", logo, AppGlobals.userInfo.getLogo(), params);
		putWithDefault("idcard", idCard, AppGlobals.userInfo.getIdcard(),
				params);
		putWithDefault("shopdetail", shopDetail,
				AppGlobals.userInfo.getShopdetail(), params);
		putWithDefault("mainbrand", mainBrand, "", params);

		// Picture keys go through putValue, so they accept the clear marker; text keys above use
		// putWithDefault and do not.
		putValue("idcardpicfront", idCardPicFront,
				AppGlobals.userInfo.getIdcardpicfront(), params);
		putValue("idcardpicreverse", idCardPicReverse,
				AppGlobals.userInfo.getIdcardpicreverse(), params);

		putValue("licensepic", licensePic,
				AppGlobals.userInfo.getLicensepic(), params);
		putValue("tallagepic", tallagePic,
				AppGlobals.userInfo.getTallagepic(), params);
		putValue("codepic", codePic, AppGlobals.userInfo.getCodepic(), params);
		// Accreditation pictures take their fallback by index from the stored array, from 0 for
		// accreditpic1 up to 9 for accreditpic10.
		putAccredit("accreditpic1", accreditPic1, 0, params);
		putAccredit("accreditpic2", accreditPic2, 1, params);
		putAccredit("accreditpic3", accreditPic3, 2, params);
		putAccredit("accreditpic4", accreditPic4, 3, params);
		putAccredit("accreditpic5", accreditPic5, 4, params);
		putAccredit("accreditpic6", accreditPic6, 5, params);
		putAccredit("accreditpic7", accreditPic7, 6, params);
		putAccredit("accreditpic8", accreditPic8, 7, params);
		putAccredit("accreditpic9", accreditPic9, 8, params);
		putAccredit("accreditpic10", accreditPic10, 9, params);
		return params;
	}

	@Override
	public Object getResponse() {
		return response;
	}

	public void setMainBrand(String mainBrand) {
		this.mainBrand = mainBrand;
	}

	/**
	 * Left unset, mobilephone resends the stored number.
	 */
	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	@Override
	public void prepare() {
		url = url + "&a=updateinfo";
		// With no logged-in user, setEncodedParams receives "". Otherwise it receives userid + "#"
		// + cacheKeyH, e.g. userid 42 gives "42#" followed by cacheKeyH.
		String temp = "";
		if (AppGlobals.userInfo != null) {
			temp = AppGlobals.userInfo.getUserid() + "#"
					+ AppGlobals.cacheKeyH;
		}
		this.setEncodedParams(temp);
		url = url + "&token=" + encodedParams;
	}

	/**
	 * The value is sent under idcardpicfront. Empty keeps the stored picture, as handled in
	 * putValue.
	 */
	public void setIdCardPicFront(String idCardPicFront) {
		this.idCardPicFront = idCardPicFront;
	}

	public void setIdCardPicReverse(String idCardPicReverse) {
		this.idCardPicReverse = idCardPicReverse;
	}

	public void setTallagePic(String tallagePic) {
		this.tallagePic = tallagePic;
	}

	public void setCodePic(String codePic) {
		this.codePic = codePic;
	}

	public void setLicensePic(String licensePic) {
		this.licensePic = licensePic;
	}

	public void setShopDetail(String shopDetail) {
		this.shopDetail = shopDetail;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setWeixin(String weixin) {
		this.weixin = weixin;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	/**
	 * Index 0 of the stored accreditation array is the fallback for this picture.
	 */
	public void setAccreditPic1(String accreditPic1) {
		this.accreditPic1 = accreditPic1;
	}

	public void setAccreditPic2(String accreditPic2) {
		this.accreditPic2 = accreditPic2;
	}

	public void setAccreditPic3(String accreditPic3) {
		this.accreditPic3 = accreditPic3;
	}

	public void setAccreditPic4(String accreditPic4) {
		this.accreditPic4 = accreditPic4;
	}

	public void setAccreditPic5(String accreditPic5) {
		this.accreditPic5 = accreditPic5;
	}

	public void setAccreditPic6(String accreditPic6) {
		this.accreditPic6 = accreditPic6;
	}

	public void setAccreditPic7(String accreditPic7) {
		this.accreditPic7 = accreditPic7;
	}

	public void setAccreditPic8(String accreditPic8) {
		this.accreditPic8 = accreditPic8;
	}

	public void setAccreditPic9(String accreditPic9) {
		this.accreditPic9 = accreditPic9;
	}

	public void setAccreditPic10(String accreditPic10) {
		this.accreditPic10 = accreditPic10;
	}

}
