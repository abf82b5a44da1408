/*
 * Holds a user's profile as a flat bean extending TokenResult. It covers contact details, company
 * and licence picture fields, several int flags, and a ten-slot accredit array. Most String fields
 * start as empty strings, but dealerid, mobilephone, msg and userid start as null and the ints
 * start at 0. Only those four strings need null guards until a setter stores null. Each accessor
 * just reads or replaces one field; nothing validates or converts.
 */
package com.symeto.huiche.message;

import com.symeto.huiche.base.TokenResult;

/**
 * No constructor is declared, so the implicit no-argument constructor runs the field initializers
 * below when an instance is created.
 */
public class LoginMessage extends TokenResult {
	/** 营业区域id */
	private int aid;
	/** 地址 */
	private String address = "";
	/** 是否通过认证 */
	private int addv;
	/** 出生日期 */
	private String birthday = "";
	/** 营业证件 */
	private String business_licence = "";
	/** 营业区域 */
	private int cid;
	/** 城市 */
	private String city = "";
	/** 营业执照 */
	private String codepic = "";
	/** 公司名称 */
	private String company = "";
	/** 所属经销商id */
	private String dealerid;
	/** 邮箱 */
	private String email = "";
	/** 职工人数 */
	private int employeenum;
	/**
	 * Has no doc comment. It starts as an empty string, so getSucc returns "" rather than null
	 * until it is set.
	 */
	private String succ = "";
	/** 身份证 */
	private String idcard = "";
	/** 身份证图片 */
	private String idcard_frontpic = "";
	/** 身份证正面 */
	private String idcardpicfront = "";
	/** 身份证反面 */
	private String idcardpicreverse = "";

	/** 是否开启自动拍卖 */
	private String isauction = "";
	/** 是否经销商组册 */
	private int ischeck;

	/** 是否经销商组分公司权限 */
	private int isdealer;
	/** 经营许可证 */
	private String licensepic = "";
	/** logo */
	private String logo = "";

	/** 主营品牌 */
	private String mainbrand = "";
	/** 有未读消息 */
	private int messinfo;
	/** 手机号 */
	private String mobilephone;
	/** 提示信息 */
	private String msg;
	/** 拍卖公告 */
	private String auctionnotice = "";
	/** 昵称 */
	private String nicname = "";
	/** QQ */
	private String qq = "";
	/** 性别 */
	private String sex = "";
	/** 店铺形象 */
	private String shopdetail = "";
	/** 税务登记证 */
	private String tallagepic = "";
	/** 用户id */
	private String userid;
	/** 微信号 */
	private String weixin = "";
	/** 授权 */
	private String[] accredit = { "", "", "", "", "", "", "", "", "", "" };
	/** 省份 */
	private String province = "";

	/**
	 * Returns the array itself, not a copy, so writing into it changes this object. By default it
	 * has ten slots, each an empty string.
	 */
	public String[] getAccredit() {
		return accredit;
	}

	public String getAddress() {
		return address;
	}

	public int getAddv() {
		return addv;
	}

	public int getAid() {
		return aid;
	}

	public String getAuctionnotice() {
		return auctionnotice;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getBusiness_licence() {
		return business_licence;
	}

	public int getCid() {
		return cid;
	}

	public String getCity() {
		return city;
	}

	public String getCodepic() {
		return codepic;
	}

	public String getCompany() {
		return company;
	}

	/**
	 * One of four string getters that can return null without any setter call, along with
	 * getMobilephone, getMsg and getUserid, because those fields have no initializer.
	 */
	public String getDealerid() {
		return dealerid;
	}

	public String getEmail() {
		return email;
	}

	/**
	 * An int, so 0 comes back both when the field was never set and when it was set to zero.
	 */
	public int getEmployeenum() {
		return employeenum;
	}

	public String getIdcard() {
		return idcard;
	}

	/**
	 * Reads a field that is distinct from idcardpicfront. The two are never synced here, so
	 * callers must pick the one their data actually fills.
	 */
	public String getIdcard_frontpic() {
		return idcard_frontpic;
	}

	public String getIdcardpicfront() {
		return idcardpicfront;
	}

	public String getIdcardpicreverse() {
		return idcardpicreverse;
	}

	/**
	 * A String, while ischeck and isdealer are ints, so it cannot be tested with the same numeric
	 * comparison.
	 */
	public String getIsauction() {
		return isauction;
	}

	public int getIscheck() {
		return ischeck;
	}

	public int getIsdealer() {
		return isdealer;
	}

	public String getLicensepic() {
		return licensepic;
	}

	public String getLogo() {
		return logo;
	}

	public String getMainbrand() {
		return mainbrand;
	}

	public int getMessinfo() {
		return messinfo;
	}

	/**
	 * May return null, since mobilephone has no initializer, unlike most string fields here.
	 */
	public String getMobilephone() {
		return mobilephone;
	}

	public String getMsg() {
		return msg;
	}

	public String getNicname() {
		return nicname;
	}

	public String getProvince() {
		return province;
	}

	public String getQq() {
		return qq;
	}

	public String getSex() {
		return sex;
	}

	public String getShopdetail() {
		return shopdetail;
	}

	public String getSucc() {
		return succ;
	}

	public String getTallagepic() {
		return tallagepic;
	}

	public String getUserid() {
		return userid;
	}

	public String getWeixin() {
		return weixin;
	}

	/**
	 * Stores the given array as is, so a null or a length other than ten is kept. Code that reads
	 * fixed slot positions must check the length first.
	 */
	public void setAccredit(String[] accredit) {
		this.accredit = accredit;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAddv(int addv) {
		this.addv = addv;
	}

	public void setAid(int aid) {
		this.aid = aid;
	}

	public void setAuctionnotice(String auctionnotice) {
		this.auctionnotice = auctionnotice;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setBusiness_licence(String business_licence) {
		this.business_licence = business_licence;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCodepic(String codepic) {
		this.codepic = codepic;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public void setDealerid(String dealerid) {
		this.dealerid = dealerid;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * Accepts any int, negatives included; there is no range check.
	 */
	public void setEmployeenum(int employeenum) {
		this.employeenum = employeenum;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	public void setIdcard_frontpic(String idcard_frontpic) {
		this.idcard_frontpic = idcard_frontpic;
	}

	public void setIdcardpicfront(String idcardpicfront) {
		this.idcardpicfront = idcardpicfront;
	}

	public void setIdcardpicreverse(String idcardpicreverse) {
		this.idcardpicreverse = idcardpicreverse;
	}

	public void setIsauction(String isauction) {
		this.isauction = isauction;
	}

	public void setIscheck(int ischeck) {
		this.ischeck = ischeck;
	}

	public void setIsdealer(int isdealer) {
		this.isdealer = isdealer;
	}

	public void setLicensepic(String licensepic) {
		this.licensepic = licensepic;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setMainbrand(String mainbrand) {
		this.mainbrand = mainbrand;
	}

	public void setMessinfo(int messinfo) {
		this.messinfo = messinfo;
	}

	public void setMobilephone(String mobilephone) {
		this.mobilephone = mobilephone;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setNicname(String nicname) {
		this.nicname = nicname;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setShopdetail(String shopdetail) {
		this.shopdetail = shopdetail;
	}

	public void setSucc(String succ) {
		this.succ = succ;
	}

	public void setTallagepic(String tallagepic) {
		this.tallagepic = tallagepic;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setWeixin(String weixin) {
		this.weixin = weixin;
	}

}
