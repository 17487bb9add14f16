/*
 * Gson type token whose getType() returns List<FansBean>, so a JSON array parses into a typed
 * list.
 */
package com.example.wls.demo;

import bean.FansBean;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class FansListTypeToken extends TypeToken<List<FansBean>>
{
    final FansActivity fansActivity;

    FansListTypeToken(FansActivity activity)
    {
        fansActivity = activity;
    }

}
