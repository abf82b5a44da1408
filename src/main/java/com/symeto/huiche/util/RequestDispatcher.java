/*
 * Routes ApiRequests and their result Handlers to shared static requesters. enqueue uses a GET
 * requester, enqueueBlocking uses a POST requester, and enqueueWithTimeout uses a second GET
 * requester given a 7000 timeout. Each call logs the built URL after handing the request off.
 */
package com.symeto.huiche.util;

import android.os.Handler;

import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.GetRequester;
import com.symeto.huiche.base.PostRequester;

public class RequestDispatcher {
    private static GetRequester<Object> mainQueue = new GetRequester<Object>();
    private static GetRequester<Object> delayedQueue = new GetRequester<Object>();

    private static PostRequester<Object> blockingQueue = new PostRequester<Object>();
    private static PostRequester<Object> backgroundQueue = new PostRequester<Object>();

    public static void enqueue(ApiRequest request, Handler handler) {
        mainQueue.request(request, handler);
        Syso.log("path===" + request.buildUrl());
    }

    public static void enqueueBlocking(ApiRequest request, Handler handler) {
        blockingQueue.request(request, handler);
        Syso.log("path==" + request.buildUrl());
    }

    public static void enqueueWithTimeout(ApiRequest apiRequest, Handler handler) {
        // The timeout is set again before every request because this requester is shared by every
        // caller of this method.
        delayedQueue.setTimeout(7000);
        delayedQueue.request(apiRequest, handler);
        Syso.log("path==" + apiRequest.buildUrl());
    }
}
