/*
 * Wraps a list of MyMsg entries. Each entry holds a message text and an addtime string, along with
 * sender, receiver, group and dialogue ids, a count and a type as ints. Plain accessors only read
 * or replace these values.
 */
package com.symeto.huiche.message;

import com.symeto.huiche.base.TokenResult;

import java.util.List;

public class MyMsgListMessage extends TokenResult {
	private List<MyMsg> list;

	public List<MyMsg> getList() {
		return list;
	}

	public void setList(List<MyMsg> list) {
		this.list = list;
	}

	/**
	 * A static nested TokenResult subclass. Its int fields read 0 and its strings null until they
	 * are set.
	 */
	public static class MyMsg extends TokenResult {
		/**
		 * Kept as a String, so ordering entries by it compares characters, not times, unless every
		 * value shares one fixed-width format.
		 */
		private String addtime;
		private int dialogueid;
		private int groupuid;
		private String message;
		private int msgcount;
		private int receiveuid;
		private int senduid;
		private String sendusername;
		/**
		 * A plain int with no constants defined here, so nothing in this class limits which values
		 * it may hold.
		 */
		private int type;

		public String getAddtime() {
			return addtime;
		}

		public int getDialogueid() {
			return dialogueid;
		}

		public int getGroupuid() {
			return groupuid;
		}

		public String getMessage() {
			return message;
		}

		public int getMsgcount() {
			return msgcount;
		}

		public int getReceiveuid() {
			return receiveuid;
		}

		public int getSenduid() {
			return senduid;
		}

		public String getSendusername() {
			return sendusername;
		}

		public int getType() {
			return type;
		}

		public void setAddtime(String addtime) {
			this.addtime = addtime;
		}

		public void setDialogueid(int dialogueid) {
			this.dialogueid = dialogueid;
		}

		public void setGroupuid(int groupuid) {
			this.groupuid = groupuid;
		}

		public void setMessage(String message) {
			this.message = message;
		}

		public void setMsgcount(int msgcount) {
			this.msgcount = msgcount;
		}

		public void setReceiveuid(int receiveuid) {
			this.receiveuid = receiveuid;
		}

		public void setSenduid(int senduid) {
			this.senduid = senduid;
		}

		public void setSendusername(String sendusername) {
			this.sendusername = sendusername;
		}

		public void setType(int type) {
			this.type = type;
		}
	}
}
