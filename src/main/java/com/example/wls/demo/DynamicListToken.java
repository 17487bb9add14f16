/*
 * Subclassing TypeToken keeps the type argument, so Gson's getType() returns List<DynamicBean> at
 * runtime.
 */
package com.example.wls.demo;

import bean.DynamicBean;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class DynamicListToken extends TypeToken<List<DynamicBean>> {

    final PublishActivity activity;

    DynamicListToken(PublishActivity activity) {
        this.activity = activity;
    }

}
