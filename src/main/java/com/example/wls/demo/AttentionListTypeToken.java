/*
 * Gson TypeToken subclass that captures the full generic type List<AttentionBean>, so a JSON array
 * can be deserialized into that list.
 */
package com.example.wls.demo;

import bean.AttentionBean;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class AttentionListTypeToken extends TypeToken<List<AttentionBean>> {

    final AttentionActivity host;

    AttentionListTypeToken(AttentionActivity owner) {
        this.host = owner;
    }
}
