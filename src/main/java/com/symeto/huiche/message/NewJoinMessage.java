/*
 * Names of newly joined companies. HomeFragment joins them with "、" into one line.
 */
package com.symeto.huiche.message;

import com.symeto.huiche.base.TokenResult;

import java.util.List;

/**
 * 新加入的公司名称 (a=newjoinin)
 */
public class NewJoinMessage extends TokenResult {
    private List<String> list;

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }
}
