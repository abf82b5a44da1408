/*
 * Wraps a list of LunBao items behind plain accessors. Each item holds detail, newsid, pic, title
 * and url as strings.
 */
package com.symeto.huiche.message;

import com.symeto.huiche.base.TokenResult;

import java.util.List;

public class LunBaoMessage extends TokenResult {
	/**
	 * Null until setList runs. getList returns the stored list itself rather than a copy.
	 */
	private List<LunBao> list;

	public List<LunBao> getList() {
		return list;
	}

	public void setList(List<LunBao> list) {
		this.list = list;
	}

	/**
	 * A static nested class that is itself a TokenResult subclass, so each item carries
	 * TokenResult's members as well as its five strings. All five start as null.
	 */
	public static class LunBao extends TokenResult {
		private String detail;
		private String newsid;
		private String pic;
		private String title;
		private String url;

		public String getDetail() {
			return detail;
		}

		public String getNewsid() {
			return newsid;
		}

		public String getPic() {
			return pic;
		}

		public String getTitle() {
			return title;
		}

		public String getUrl() {
			return url;
		}

		public void setDetail(String detail) {
			this.detail = detail;
		}

		public void setNewsid(String newsid) {
			this.newsid = newsid;
		}

		public void setPic(String pic) {
			this.pic = pic;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
