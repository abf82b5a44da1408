/*
 * Sends a confirmation for one order under the confirmsavezd action. The URL carries only the
 * action and a token, and the form parameters carry uid and orderid. Gson turns the reply into a
 * ResponseMessage.
 */
package com.symeto.huiche.request;

import android.util.Log;

import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.TokenResult;
import com.symeto.huiche.message.ResponseMessage;
import com.symeto.huiche.util.AppGlobals;
import com.symeto.huiche.util.Syso;

import net.tsz.afinal.http.AjaxParams;

public class ConfirmZdTask extends ApiRequest {

    private String orderId;

    private ResponseMessage response;

    public ConfirmZdTask(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public TokenResult parseResponse(String data) {
        this.response = parseResponse21(data);
        return this.response;
    }

    @Override
    public Object getParams() {
        // Reads AppGlobals.userInfo, which must be non-null before this runs.
        AjaxParams params = new AjaxParams();
        params.put("uid", AppGlobals.userInfo.getUserid());
        params.put("orderid", orderId);
        return params;
    }

    /**
     * Yields null on a parse failure, and logs nothing beyond the raw data.
     */
    public ResponseMessage parseResponse21(String data) {
        Syso.log("data:" + data);
        ResponseMessage result = null;
        try {
            com.google.gson.Gson gson = new com.google.gson.Gson();
            result = gson.fromJson(data, ResponseMessage.class);
        } catch (Exception e) {
        }
        return result;
    }

    @Override
    public Object getResponse() {

        return this.response;
    }

    @Override
    public void prepare() {
        this.url += "&a=confirmsavezd";
        // The token source is the user id, cacheKeyH and order id joined by '#'.
        String orginSign = AppGlobals.userInfo.getUserid() + "#" + AppGlobals.cacheKeyH + "#" + orderId;
        this.setEncodedParams(orginSign);
        this.url += "&token=" + encodedParams;
        Log.i("66666666666666", url);
    }

}
