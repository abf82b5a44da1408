/*
 * Holds content, uri, oppoid and a type taken from ChatActivity.MessageType, all through plain
 * accessors with no checks. Every field, including type, is null until set.
 */
package com.symeto.huiche.message;

import com.symeto.huiche.activity.ChatActivity;
import com.symeto.huiche.base.TokenResult;

public class SendMsgMessage extends TokenResult {
	private String content, uri;
	/**
	 * type is an enum declared inside ChatActivity, so this class cannot compile without that
	 * activity class.
	 */
	private ChatActivity.MessageType type;
	private String oppoid;

	public String getOppoid() {
		return oppoid;
	}

	public void setOppoid(String oppoid) {
		this.oppoid = oppoid;
	}

	public ChatActivity.MessageType getType() {
		return type;
	}

	public void setType(ChatActivity.MessageType type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public String getUri() {
		return uri;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

}
