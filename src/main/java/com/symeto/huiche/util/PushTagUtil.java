/*
 * Registers push tags with JPush and retries on failure. Each method sends one setTags request.
 * When the result code is 6002, its callback calls the same method again with the count lowered by
 * one if a network is up, or shows a toast if it is not. Any other result code ends the chain
 * silently. A count of 3 therefore allows at most three requests, and zero or less sends none.
 */
package com.symeto.huiche.util;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 极光推送设置相关标签的工具类
 *
 */

public class PushTagUtil {
    /**
     * 第一次登录上传用户userid为tag
     *
     * @param context
     * @param retryCount 重试次数
     */
    public static void initTagsForUser(final Context context, int retryCount) {
        Syso.log("initTag");
        if (retryCount > 0) {
            // The count is lowered before the request, so the retry started from the callback
            // carries the smaller count.
            final int nextRetry = --retryCount;
            Set<String> tags = new LinkedHashSet<String>();

            // Reads the user id from AppGlobals.userInfo, so saveLoginInfo must have run first or
            // this throws a NullPointerException.
            tags.add(AppGlobals.userInfo.getUserid());

            JPushInterface.setTags(context, tags, new TagAliasCallback() {
                @Override
                public void gotResult(int i, String s, Set<String> set) {
                    switch (i) {
                        case 6002:
                            if (NetworkUtil.isNetworkAvailable(context)) {
                                initTagsForUser(context, nextRetry);
                            } else {
                                ToastUtil.showToast(context, "请检查网络连接状态");
                            }
                            break;
                        default:
                            break;
                    }
                }
            });

        }
    }

    /**
     * 设置其他标签
     *
     * @param context
     * @param tags    标签集合
     * @param retryCount 重试次数
     */
    public static void setTags(final Context context, final Set<String> tags, int retryCount) {
        Syso.log("initTag");
        if (retryCount > 0) {
            final int nextRetry = --retryCount;
            JPushInterface.setTags(context, tags, new TagAliasCallback() {
                @Override
                public void gotResult(int i, String s, Set<String> set) {
                    switch (i) {
                        case 6002:
                            if (NetworkUtil.isNetworkAvailable(context)) {
                                // Retries with the same Set object the caller passed, so changing
                                // that set afterwards changes what a retry sends.
                                setTags(context, tags, nextRetry);
                            } else {
                                ToastUtil.showToast(context, "请检查网络连接状态");
                            }
                            break;
                        default:
                            break;
                    }
                }
            });

        }
    }
}
