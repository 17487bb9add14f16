/*
 * Captures List<MyAttentionBean> as a Gson TypeToken, so a JSON array can be parsed into that list
 * type.
 */
package com.example.wls.demo;

import bean.MyAttentionBean;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class MyAttentionListTypeToken extends TypeToken<List<MyAttentionBean>> {

    final AttentionMeActivity host;

    MyAttentionListTypeToken(AttentionMeActivity owner) {
        this.host = owner;
    }
}
