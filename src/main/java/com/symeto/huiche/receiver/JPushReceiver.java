/*
 * Receives push broadcasts from the JPush SDK, and onReceive branches on the intent action. Custom
 * messages are checked for a forced logout of the signed-in user. Received notifications are
 * parsed into a ChatMsg.Chat, which is posted on EventBus when ChatActivity is in front for the
 * matching sender. Opened notifications go to GuideActivity, or are routed by the extras' msgtype.
 * The msgType, currentClassName and currentPackage fields hold state for one onReceive call, and
 * updateTopActivity must run before currentClassName is read.
 */
package com.symeto.huiche.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;


import cn.jpush.android.api.JPushInterface;

import com.symeto.huiche.activity.ChatActivity;
import com.symeto.huiche.activity.FirstActivity;
import com.symeto.huiche.activity.GuideActivity;
import com.symeto.huiche.activity.JpushNewsActivity;
import com.symeto.huiche.message.ChatMsg;
import com.symeto.huiche.message.UserInfo;
import com.symeto.huiche.util.AppGlobals;
import com.symeto.huiche.util.DataManager;
import com.symeto.huiche.util.MyApp;
import com.symeto.huiche.util.PushTagUtil;
import com.symeto.huiche.util.Syso;
import com.symeto.huiche.util.ToastUtil;

import java.util.LinkedHashSet;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import de.greenrobot.event.EventBus;

public class JPushReceiver extends BroadcastReceiver {

	/**
	 * Set from the extras' msgtype when a notification is opened; parseChatMsg only logs it.
	 */
	private int msgType;
	/**
	 * Filled by updateTopActivity, and set to an empty string when no running task comes back.
	 */
	private String currentClassName;
	private String currentPackage;

	/**
	 * Builds a chat message from a notification. The sender id and kind come from the JSON in
	 * EXTRA_EXTRA, and the text or picture comes from the alert text. Returns null when that JSON
	 * cannot be parsed or lacks an integer sendid or type.
	 */
	private ChatMsg.Chat parseChatMsg(Intent intent) {
		Bundle bundle = intent.getExtras();
		String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
		String message = bundle.getString(JPushInterface.EXTRA_ALERT);
		Syso.log("message:" + message);
		ChatMsg.Chat msg = null;
		try {
			JSONObject json = new JSONObject(extras);
			msg = new ChatMsg.Chat();
			msg.setSendid(json.getInt("sendid"));
			msg.setSendusername("2");
			Syso.log("msgtype1111111:"+msgType);
			// Type 1 is plain text; any other value, e.g. 2, is treated as an image whose
			// reference is the alert text.
			if (json.getInt("type") == 1) {
				msg.setType(ChatActivity.MessageType.TXT);
				msg.setMessage(message);
			} else {
				msg.setType(ChatActivity.MessageType.IMG);
				msg.setPic(message);
			}
		} catch (JSONException e) {
			msg = null;
		}
		return msg;

	}

	// 拼接所有的 intent extra 数据
	private static String bundleToString(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			// The notification id and the connection flag are not strings, so they are read with
			// their own typed getters to log their real values.
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	private void updateTopActivity(Context ctx) {
		// 获取顶级activity名称
		ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
		// 若只是要取得当前正在运行的作用，则只需要取参数为1即可
		List<ActivityManager.RunningTaskInfo> runningTaskInfo = am.getRunningTasks(1);
		// Empty strings rather than null let the caller's equals check run without a null test.
		if (runningTaskInfo.isEmpty()) {
			currentPackage = "";
			currentClassName = "";
			return;
		}
		// The first entry is the task in front, so its top activity is the screen being shown.
		ComponentName cn = runningTaskInfo.get(0).topActivity;
		Syso.log("包名:" + cn.getPackageName());
		Syso.log("类名:" + cn.getClassName());
		currentPackage = cn.getPackageName();
		currentClassName = cn.getClassName();
	}

	private void handleForcedLogout(Intent intent, Context ctx) {
		Bundle bundle = intent.getExtras();
		final String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
		try {
			JSONObject json = new JSONObject(extras);

			// Logs out only when a user is signed in, flag is 1, uid is this user's id and
			// randcode differs from AppGlobals.pendingToken. A missing key throws JSONException
			// and lands in the catch, so nothing is cleared.
			if (AppGlobals.userInfo != null && json.getInt("flag") == 1 && json.getString("uid").equals(AppGlobals.userInfo.getUserid())
					&& !json.getString("randcode").equals(AppGlobals.pendingToken)) {

				ToastUtil.showToast(ctx, "您的账号在另一台设备上登录");

				// 删除DB
				DataManager dm = new DataManager(MyApp.instance);
				dm.deleteAll(UserInfo.class);

				// 清空全局变量
				AppGlobals.userInfo = null;
				PushTagUtil.setTags(ctx, new LinkedHashSet<String>(), 10);

				// 切换到第一页面
				FirstActivity.start(AppGlobals.activity);

			}

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	private void handleExtraMessage(Context ctx, Bundle bundle) {

	}

	private void openNewsActivity(Context ctx, Bundle bundle) {
		Intent i = new Intent(ctx, JpushNewsActivity.class);
		// A broadcast receiver's context is not an activity, so starting an activity from it needs
		// FLAG_ACTIVITY_NEW_TASK.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(i);
	}

	@Override
	public void onReceive(Context ctx, Intent intent) {
		Bundle bundle = intent.getExtras();
		// bundleToString walks every extra, so the whole payload reaches the log whenever Syso
		// logging is on.
		Syso.log("[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Syso.log("1[MyReceiver] 接收Registration Id : " + regId);

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Syso.log("2[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
			// Custom messages are used here only to detect a login from another device.
			handleForcedLogout(intent, ctx);

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Syso.log("3[MyReceiver] 接收到推送下来的通知的ID: " + bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));

			String message = bundle.getString(JPushInterface.EXTRA_ALERT);
			Syso.log("接收到的消息:" + message);
			ChatMsg.Chat msg = parseChatMsg(intent);
			if (msg != null) {
				// Refreshed right before the check so currentClassName reflects the screen in
				// front at this moment.
				updateTopActivity(ctx);
				// The message is posted to EventBus only when ChatActivity is in front and the
				// sender id equals AppGlobals.pendingCount.
				if (currentClassName.equals("com.symeto.huiche.activity.ChatActivity") && AppGlobals.pendingCount == msg.getSendid()) {
					EventBus.getDefault().post(msg);

				}
			}

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Syso.log("4[MyReceiver] 用户点击打开了通知");
			// With no signed-in user, the notification extras are handed to GuideActivity instead
			// of being parsed here.
			if (AppGlobals.userInfo == null) {
				Intent guideIntent = new Intent(ctx, GuideActivity.class);
				guideIntent.putExtras(bundle);
				guideIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ctx.startActivity(guideIntent);
			} else {
				updateTopActivity(ctx);

				Bundle extrasBundle = intent.getExtras();
				String extras = extrasBundle.getString(JPushInterface.EXTRA_EXTRA);
				try {
					JSONObject json = new JSONObject(extras);
					// msgtype 1 opens the news screen and 2 goes to handleExtraMessage. Other
					// values do nothing, and a missing msgtype is caught and its stack trace
					// printed.
					msgType = json.getInt("msgtype");
					if (msgType == 2) {
						handleExtraMessage(ctx, bundle);
					}
					if (msgType == 1) {
						openNewsActivity(ctx, bundle);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			Syso.log("5[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			// Defaults to false when the extra is absent.
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Syso.log("[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
		} else {
			Syso.log("[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

}
