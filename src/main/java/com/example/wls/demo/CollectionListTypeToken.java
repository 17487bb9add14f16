/*
 * Gson type token whose getType() returns List<CollectionBean>, so a JSON array parses into a
 * typed list of collections.
 */
package com.example.wls.demo;

import bean.CollectionBean;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class CollectionListTypeToken extends TypeToken<List<CollectionBean>>
{
    final CollectionActivity collectionActivity;

    CollectionListTypeToken(CollectionActivity activity)
    {
        collectionActivity = activity;
    }

}
