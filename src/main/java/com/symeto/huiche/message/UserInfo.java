/*
 * Carries one user's profile as a flat bean: contact details, identity and certificate image
 * paths, dealer flags, and location names plus numeric ids. Every String field starts as an empty
 * string, so getters return "" rather than null until a setter stores null. Accessors only read
 * and write fields, with no checks or conversions. The class is also tagged for afinal's SQLite
 * mapping.
 */
package com.symeto.huiche.message;

import com.symeto.huiche.base.TokenResult;

import net.tsz.afinal.annotation.sqlite.Table;

/**
 * The afinal annotation names the SQLite table this class maps to as userinfo. Changing the name
 * here changes which table afinal reads and writes for this class.
 */
@Table(name = "userinfo")
public class UserInfo extends TokenResult {

	/**
	 * Numeric id, 0 until set. It is separate from the String userid below, and setting one leaves
	 * the other unchanged.
	 */
	private int id;

	// 手机号
	private String mobilephone = "";

	// 用户密码
	private String password = "";

	// 用户名字
	private String name = "";

	// 用户性别
	private String sex = "";

	// 购车意向
	private String intention = "";

	// 公司
	private String company = "";

	// 电子邮箱
	private String email = "";

	// 地址
	private String address = "";

	// 生日
	private String birthday = "";

	// 身份证号
	private String idcard = "";

	// 用户ID
	private String userid = "";

	// 是否拍卖师
	private String isauction = "";

	/**
	 * Ten-slot array pre-filled with empty strings, so reads at index 0 through 9 return ""
	 * instead of null or throwing before data arrives. A replacement array from setAccredit may
	 * have any length.
	 */
	private String[] accredit = { "", "", "", "", "", "", "", "", "", "" };

	// 是否是经销商
	private int isdealer;

	// 认证情况
	private int ischeck;

	// QQ
	private String qq = "";

	// 微信
	private String weixin = "";

	// 用户头像地址
	private String logo = "";

	// 店铺详情
	private String shopdetail = "";

	// 城市名
	private String city = "";

	// 省名
	private String province = "";

	// 是否经过认证
	private String isattestation = "";

	// 身份证正面照片
	private String idcard_frontpic = "";

	// 商家营业执照 个人执照
	private String business_licence = "";

	// Logo路径
	private String logo_pic = "";

	// 经销商ID
	private String dealerid = "";

	// 营业执照
	private String licensepic = "";

	// 税务图
	private String tallagepic = "";

	// 组织机构代码图
	private String codepic = "";

	// 身份证反面图
	private String idcardpicreverse = "";

	/**
	 * The field is capitalised Tel while its accessors are getTel and setTel. setTel can assign it
	 * directly because the parameter tel differs in case and does not shadow it.
	 */
	private String Tel = "";

	public String getTel() {
		return Tel;
	}

	public void setTel(String tel) {
		Tel = tel;
	}

	// 身份证正面图
	private String idcardpicfront = "";

	// 主营品牌
	private String mainbrand = "";

	// 公司员工人数
	private int employeenum;

	// 是否接收消息
	private int messinfo;

	private int addv;// 是否认证v

	public int getAddv() {
		return addv;
	}

	public void setAddv(int addv) {
		this.addv = addv;
	}

	/**
	 * Starts at Integer.MIN_VALUE rather than 0, so code can tell a province id that was never set
	 * from a real id of 0 by comparing with Integer.MIN_VALUE.
	 */
	private int provinceid = Integer.MIN_VALUE;// 省份ID

	/**
	 * Uses the same Integer.MIN_VALUE start as provinceid, so an unset city id is distinguishable
	 * from 0.
	 */
	private int cityid = Integer.MIN_VALUE;// 城市ID

	public int getProvinceid() {
		return provinceid;
	}

	public void setProvinceid(int provinceid) {
		this.provinceid = provinceid;
	}

	public int getCityid() {
		return cityid;
	}

	public void setCityid(int cityid) {
		this.cityid = cityid;
	}

	/**
	 * Returns the stored array itself, not a copy, so writing into the result changes this
	 * object's accredit values.
	 */
	public String[] getAccredit() {
		return accredit;
	}

	public String getAddress() {
		return address;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getBusiness_licence() {
		return business_licence;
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

	public String getDealerid() {
		return dealerid;
	}

	public String getEmail() {
		return email;
	}

	/**
	 * int fields such as employeenum, isdealer, ischeck and messinfo read 0 until set, which
	 * cannot be told apart from an explicit 0.
	 */
	public int getEmployeenum() {
		return employeenum;
	}

	public int getId() {
		return id;
	}

	public String getIdcard() {
		return idcard;
	}

	public String getIdcard_frontpic() {
		return idcard_frontpic;
	}

	public String getIdcardpicfront() {
		return idcardpicfront;
	}

	public String getIdcardpicreverse() {
		return idcardpicreverse;
	}

	public String getIntention() {
		return intention;
	}

	public String getIsattestation() {
		return isattestation;
	}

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

	public String getLogo_pic() {
		return logo_pic;
	}

	public String getMainbrand() {
		return mainbrand;
	}

	public int getMessinfo() {
		return messinfo;
	}

	public String getMobilephone() {
		return mobilephone;
	}

	public String getName() {
		return name;
	}

	public String getPassword() {
		return password;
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
	 * Keeps the caller's array by reference, so later changes the caller makes show through
	 * getAccredit. Passing null replaces the ten-slot default.
	 */
	public void setAccredit(String[] accredit) {
		this.accredit = accredit;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setBusiness_licence(String business_licence) {
		this.business_licence = business_licence;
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

	public void setEmployeenum(int employeenum) {
		this.employeenum = employeenum;
	}

	public void setId(int id) {
		this.id = id;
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

	public void setIntention(String intention) {
		this.intention = intention;
	}

	public void setIsattestation(String isattestation) {
		this.isattestation = isattestation;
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

	public void setLogo_pic(String logo_pic) {
		this.logo_pic = logo_pic;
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

	/**
	 * Any String setter here accepts null, which replaces the empty-string default, so callers
	 * relying on "" must not pass null.
	 */
	public void setName(String name) {
		this.name = name;
	}

	public void setPassword(String password) {
		this.password = password;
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
