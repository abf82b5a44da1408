/*
 * Holds an app update description: numeric version code, version name, change text, download URL,
 * package file name and a force-update int. Fields stay null or 0 until set, and toString prints
 * all six for logging.
 */
package com.symeto.huiche.message;

import com.symeto.huiche.base.TokenResult;

public class VisionData extends TokenResult {

	/**
	 * As an int, the version code compares numerically: 12 > 9, whereas comparing the strings "12"
	 * and "9" would order them the other way.
	 */
	private int versioncode;

	private String updatecontent;

	private String downloadurl;

	private String versionname;

	private String apkname;

	// 是否强制更新
	private int isforceupdate;

	public String getApkname() {
		return apkname;
	}

	public String getDownloadurl() {
		return downloadurl;
	}

	public int getIsforceupdate() {
		return isforceupdate;
	}

	public String getUpdatecontent() {
		return updatecontent;
	}

	public int getVersioncode() {
		return versioncode;
	}

	public String getVersionname() {
		return versionname;
	}

	public void setApkname(String apkname) {
		this.apkname = apkname;
	}

	public void setDownloadurl(String downloadurl) {
		this.downloadurl = downloadurl;
	}

	public void setIsforceupdate(int isforceupdate) {
		this.isforceupdate = isforceupdate;
	}

	public void setUpdatecontent(String updatecontent) {
		this.updatecontent = updatecontent;
	}

	public void setVersioncode(int versioncode) {
		this.versioncode = versioncode;
	}

	public void setVersionname(String versionname) {
		this.versionname = versionname;
	}

	/**
	 * Prints every field in declaration order, with unset strings shown as "null".
	 */
	@Override
	public String toString() {
		return "VisionData [versioncode=" + versioncode + ", updatecontent="
				+ updatecontent + ", downloadurl=" + downloadurl
				+ ", versionname=" + versionname + ", apkname=" + apkname
				+ ", isforceupdate=" + isforceupdate + "]";
	}

}
