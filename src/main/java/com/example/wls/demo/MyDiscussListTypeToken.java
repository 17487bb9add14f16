/*
 * Gson type token whose getType() returns List<MyDiscussBean>, so a JSON array parses into a typed
 * list.
 */
package com.example.wls.demo;

import bean.MyDiscussBean;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class MyDiscussListTypeToken extends TypeToken<List<MyDiscussBean>>
{
    final CommentMeActivity commentMeActivity;

    MyDiscussListTypeToken(CommentMeActivity activity)
    {
        commentMeActivity = activity;
    }

}
