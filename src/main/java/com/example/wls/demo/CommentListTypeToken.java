/*
 * Gson TypeToken subclass that captures the generic type List<CommentListBean>, so a JSON array of
 * comments can be deserialized into that list.
 */
package com.example.wls.demo;

import bean.CommentListBean;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class CommentListTypeToken extends TypeToken<List<CommentListBean>> {

    final ArticalDetailActivity host;

    CommentListTypeToken(ArticalDetailActivity owner) {
        this.host = owner;
    }
}
