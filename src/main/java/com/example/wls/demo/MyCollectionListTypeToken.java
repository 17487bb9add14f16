/*
 * Gson type token whose getType() returns List<MyCollectionBean>, used to parse collection JSON
 * into a typed list.
 */
package com.example.wls.demo;

import bean.MyCollectionBean;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class MyCollectionListTypeToken extends TypeToken<List<MyCollectionBean>>
{
    final CollectionMeActivity collectionMeActivity;

    MyCollectionListTypeToken(CollectionMeActivity activity)
    {
        collectionMeActivity = activity;
    }

}
