/*
 * Carries one profile text string, null until setProfile is called.
 */
package com.symeto.huiche.message;

import com.symeto.huiche.base.TokenResult;

// 更新个人中心 个人简介
public class ProfileEvent extends TokenResult {
    private String profile;

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }
}
