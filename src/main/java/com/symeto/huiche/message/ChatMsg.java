/*
 * Holds one page of chat entries with paging counters and a logo string. Each Chat carries a time,
 * text, a picture, a sender id and name, and a ChatActivity.MessageType. Unlike the outer class,
 * Chat is a plain static nested class that does not extend TokenResult.
 */
package com.symeto.huiche.message;

import com.symeto.huiche.activity.ChatActivity;
import com.symeto.huiche.base.TokenResult;

import java.util.LinkedList;

public class ChatMsg extends TokenResult {

	private String logo;
	private int totalCount;
	private int pageSize;
	/**
	 * Held as text while totalCount and pageSize are ints, so page arithmetic needs parsing.
	 */
	private String currentPage;
	/**
	 * Declared as a concrete LinkedList, and the setter takes only that type, so a list of another
	 * kind must be copied into a LinkedList before it can be stored.
	 */
	private LinkedList<Chat> list;

	public String getCurrentPage() {
		return currentPage;
	}

	public LinkedList<Chat> getList() {
		return list;
	}

	public String getLogo() {
		return logo;
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setCurrentPage(String currentPage) {
		this.currentPage = currentPage;
	}

	public void setList(LinkedList<Chat> list) {
		this.list = list;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public static class Chat {

		/**
		 * Kept as text; no ordering or parsing of times happens in this class.
		 */
		private String addtime;
		private String message;
		private String pic;
		private int sendid;
		private String sendusername;
		/**
		 * Enum reference from ChatActivity, null until setType is called.
		 */
		private ChatActivity.MessageType type;

		public String getAddtime() {
			return addtime;
		}

		public String getMessage() {
			return message;
		}

		public String getPic() {
			return pic;
		}

		public int getSendid() {
			return sendid;
		}

		public String getSendusername() {
			return sendusername;
		}

		public ChatActivity.MessageType getType() {
			return type;
		}

		public void setAddtime(String addtime) {
			this.addtime = addtime;
		}

		public void setMessage(String message) {
			this.message = message;
		}

		public void setPic(String pic) {
			this.pic = pic;
		}

		public void setSendid(int sendid) {
			this.sendid = sendid;
		}

		public void setSendusername(String sendusername) {
			this.sendusername = sendusername;
		}

		public void setType(ChatActivity.MessageType type) {
			this.type = type;
		}

	}
}
