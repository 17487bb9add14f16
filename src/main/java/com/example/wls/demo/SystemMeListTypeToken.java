/*
 * Gson type token for List<SystemMeBean>. As an anonymous-style subclass it keeps the generic
 * type, so Gson can parse a JSON array into that list.
 */
package com.example.wls.demo;

import bean.SystemMeBean;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class SystemMeListTypeToken extends TypeToken<List<SystemMeBean>> {
    SystemMeListTypeToken(SystemMeActivity activity) {
        this.activity = activity;
    }

    final SystemMeActivity activity;
}
