/*
 * Gson type token whose getType() returns List<CommentListBean>, used to parse comment JSON into a
 * typed list.
 */
package com.example.wls.demo;

import bean.CommentListBean;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class CommentDetailListTypeToken extends TypeToken<List<CommentListBean>>
{
    final CommentDetailActivtiy commentDetailActivity;

    CommentDetailListTypeToken(CommentDetailActivtiy activtiy)
    {
        commentDetailActivity = activtiy;
    }

}
