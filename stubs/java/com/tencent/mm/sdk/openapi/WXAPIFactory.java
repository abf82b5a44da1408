// Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory. WeChat counts as installed when
// the package com.tencent.mm is; a request is handed to it as an intent with the message's fields as
// extras, and the reply WeChat sends back to the app's WXEntryActivity (extra "wx_errcode") reaches the
// handler as onResp.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

public class WXAPIFactory {

    /**
     * appId and checkSignature go unused here, whereas the WeChat SDK verifies WeChat's signature
     * when checkSignature is true.
     */
    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return isWXAppInstalled();
            }

            @Override
            public boolean isWXAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean sendReq(BaseReq req) {
                // There is no checkArgs call here, though the WeChat SDK's sendReq returns false
                // for a request that fails it.
                if (!isWXAppInstalled()) {
                    return false;
                }
                Intent it = new Intent(Intent.ACTION_SEND).setPackage("com.tencent.mm")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("wx_transaction", req.transaction);
                if (req instanceof SendMessageToWX.Req) {
                    SendMessageToWX.Req r = (SendMessageToWX.Req) req;
                    it.putExtra("wx_scene", r.scene).putExtra("wx_title", r.message.title)
                            .putExtra("wx_description", r.message.description);
                    if (r.message.mediaObject instanceof WXTextObject) {
                        it.putExtra("wx_text", ((WXTextObject) r.message.mediaObject).text);
                    } else if (r.message.mediaObject instanceof WXWebpageObject) {
                        it.putExtra("wx_url", ((WXWebpageObject) r.message.mediaObject).webpageUrl);
                    }
                }
                context.startActivity(it);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra("wx_errcode")) {
                    return false;
                }
                // A bare BaseResp here; the WeChat SDK gives the request's own Resp type.
                BaseResp resp = new BaseResp() {
                };
                resp.errCode = intent.getIntExtra("wx_errcode", 0);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
