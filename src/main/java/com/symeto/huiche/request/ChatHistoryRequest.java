/*
 * Loads one page of the message history between the signed-in user and another user. prepare
 * derives a conversation id from both user ids and folds it into the token. parseChat reads the
 * partner logo, the paging counters and the messages into a ChatMsg, which parseResponse stores
 * for getResponse.
 */
package com.symeto.huiche.request;

import com.symeto.huiche.activity.ChatActivity;
import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.TokenResult;
import com.symeto.huiche.message.ChatMsg;
import com.symeto.huiche.util.AppGlobals;
import com.symeto.huiche.util.Syso;

import java.util.Collections;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatHistoryRequest extends ApiRequest{
	private int otherUserId;
	private String page;
	
	private ChatMsg chatMsg;
	
	public ChatHistoryRequest(int otherUserId,String page) {
		super();
		this.otherUserId = otherUserId;
		this.page = page;
	}

	@Override
	public TokenResult parseResponse(String responseStr) {
		chatMsg = parseChat(responseStr);
		return chatMsg;
	}

	@Override
	public Object getParams() {
		return null;
	}

	public ChatMsg parseChat(String result){
		ChatMsg objM = null;
		JSONArray array;
		JSONObject obj;
		LinkedList<ChatMsg.Chat> list;
		Syso.log("data:"+result);
		try {
			objM = new ChatMsg();
			obj = new JSONObject(result);
			array = obj.getJSONArray("list");
			list = new LinkedList<ChatMsg.Chat>();
			objM.setLogo(obj.getString("logo"));
			objM.setPageSize(obj.getJSONObject("page").getInt("pageSize"));
			objM.setTotalCount(obj.getJSONObject("page").getInt("TotalCount"));

			for(int i=0;i<array.length();i++){
				ChatMsg.Chat ob = new ChatMsg.Chat();
				ob.setAddtime(array.getJSONObject(i).getString("addtime"));
				ob.setMessage(array.getJSONObject(i).getString("message"));
				ob.setPic(array.getJSONObject(i).getString("pic"));
				ob.setSendusername(array.getJSONObject(i).getString("sendusername"));
				// Type 2 marks an image message; every other type value, including unknown ones,
				// is shown as text.
				if(array.getJSONObject(i).getInt("type") == 2){
					ob.setType(ChatActivity.MessageType.IMG);
				}
				else{
					ob.setType(ChatActivity.MessageType.TXT);
				}
				list.add(ob);
			}
			// Reversing inverts the server order, so a page received as [a, b, c] becomes [c, b,
			// a].
			Collections.reverse(list);
			objM.setList(list);
		} catch (Exception ex) {
			Syso.log("ChatListModel_ex:"+ex.getMessage());
			objM = null;
		}
		return objM;
	}

	@Override
	public Object getResponse() {
		return chatMsg;
	}

	@Override
	public void prepare() {
		url +="&a=msgdetail";
		url +="&uid="+ AppGlobals.userInfo.getUserid();
		// Integer.valueOf throws NumberFormatException if the user id is not numeric. This call is
		// outside any catch, so prepare itself fails.
		int uid1 = Integer.valueOf(AppGlobals.userInfo.getUserid());
		// conversation id: the smaller user id followed by the larger one
		String gUid = "" + Math.min(uid1, otherUserId) + Math.max(uid1, otherUserId);
		// For users 15 and 7 the id is "715", whichever of the two is the signed-in user.
		url +="&groupuid="+ gUid;
		url +="&page="+ page;
		setEncodedParams(AppGlobals.userInfo.getUserid() + "#" + AppGlobals.cacheKeyH + "#" + gUid);
		url += "&token=" + encodedParams;
	}
}
