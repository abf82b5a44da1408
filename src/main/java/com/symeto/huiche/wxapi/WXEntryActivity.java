/*
 * Receives WeChat SDK callbacks. onCreate builds the API handle and passes the launching intent to
 * handleIntent, which calls back onReq or onResp. onResp shows a toast for each result code and
 * finishes the activity; on success it also enqueues a ShareLogRequest built from the payment
 * fields that setPayInfo stores. Those fields are static, so they are shared by every instance and
 * persist between launches.
 */
package com.symeto.huiche.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

import com.symeto.huiche.base.BaseActivity;
import com.symeto.huiche.request.ShareLogRequest;
import com.symeto.huiche.util.RequestDispatcher;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private BaseResp baseResp = null;	

    private String appId = "YOUR_WECHAT_APP_ID";
    private String accessTokenUrl = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=APPID&secret=SECRET&code=CODE&grant_type=authorization_code";
    private String userInfoUrl = "https://api.weixin.qq.com/sns/userinfo?access_token=ACCESS_TOKEN&openid=OPENID";
    private String appSecret = "YOUR_WECHAT_APP_SECRET";

    private IWXAPI api;
	
	/**
	 * Read only by onResp on success. Before setPayInfo runs they are null, and orderId + "" then
	 * becomes the text "null".
	 */
	private static String orderId;
	private static String partnerId;
	private static String packageValue;
	private static String sign;
	
	/**
	 * Must run before WeChat returns, so that a successful share is logged with this order's
	 * values. A later call overwrites the earlier values.
	 */
	public static void setPayInfo(String orderId, String partnerId, String packageValue, String sign) {
		WXEntryActivity.orderId = orderId;
		WXEntryActivity.partnerId = partnerId;
		WXEntryActivity.packageValue = packageValue;
		WXEntryActivity.sign = sign;
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		
        api = WXAPIFactory.createWXAPI(this, appId, false);

        // Dispatches to onReq or onResp on this handler. api must be assigned here before
        // onNewIntent can use it.
        api.handleIntent(this.getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes later getIntent calls return the new intent rather than the launching one.
        setIntent(intent);
        api.handleIntent(intent, this);
		this.finish();
    }

    @Override
    public void onReq(BaseReq arg0) {
		// Incoming requests are not processed; the activity just closes.
		this.finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        switch (baseResp.errCode) {

        //分享成功后
        case BaseResp.ErrCode.ERR_OK:

			// The timestamp is the current millisecond count as text, cut to its first 10
			// characters. For a 13-digit value this drops the last three digits, giving whole
			// seconds.
			RequestDispatcher.enqueueBlocking(new ShareLogRequest(orderId + "", partnerId, (System.currentTimeMillis() + "").substring(0, 10), sign),
					handler);
            Toast.makeText(this, "发送成功", Toast.LENGTH_SHORT).show();
			this.finish();

            break;
        //发送取消
        case BaseResp.ErrCode.ERR_USER_CANCEL:
            Toast.makeText(this, "发送取消", Toast.LENGTH_LONG).show();
			this.finish();

            break;
        //发送被拒绝
        case BaseResp.ErrCode.ERR_AUTH_DENIED:
            Toast.makeText(this, "发送被拒绝", Toast.LENGTH_LONG).show();
			this.finish();

            break;
        //发送返回
        default:
            // Every other error code lands here and still finishes the activity.
            Toast.makeText(this, "发送返回", Toast.LENGTH_LONG).show();
			this.finish();

            break;
        }
    }
	/**
	 * Left empty, so any message dispatched here is ignored.
	 */
	@Override
	public void dispatchMessage(Message msg) {
	}
}
