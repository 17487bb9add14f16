package com.example.wls.demo;

import bean.MyAttentionBean;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class MyNoticeType extends TypeToken<List<MyAttentionBean>> {

    final AttentionMeActivity host;

    MyNoticeType(AttentionMeActivity owner) {
        this.host = owner;
    }
}
