/*
 * Fetches the option list through the optionlist action. Gson decodes the reply into an
 * OptionMessage, which parseResponse stores for getResponse.
 */
package com.symeto.huiche.request;

import com.google.gson.Gson;
import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.TokenResult;
import com.symeto.huiche.message.OptionMessage;
import com.symeto.huiche.util.Syso;

public class OptionModel extends ApiRequest {

    private OptionMessage optionMessage;

    @Override
    public TokenResult parseResponse(String data) {
        optionMessage = parseOptions(data);

        return optionMessage;
    }

    @Override
    public Object getParams() {
        return null;
    }

    public OptionMessage parseOptions(String data) {
        Syso.log("data:" + data);

        OptionMessage messages = null;
        try {
            messages = new Gson().fromJson(data, OptionMessage.class);
        } catch (Exception ex) {
            // A decode failure is only logged. messages stays null, and so does the stored
            // response.
            Syso.log("option_model_ex:" + ex.getMessage());
        }

        return messages;
    }

    @Override
    public Object getResponse() {
        return optionMessage;
    }

    @Override
    public void prepare() {
        url += "&a=optionlist";
        // prepare does not call setEncodedParams, so the token is whatever the base class already
        // holds in encodedParams.
        url += "&token=" + encodedParams;
    }

}
