/*
 * Gson type token whose getType() returns List<AllClassBean>, so a JSON array parses into a typed
 * list of those beans.
 */
package com.example.wls.demo;

import bean.AllClassBean;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class ClassListTypeToken extends TypeToken<List<AllClassBean>>
{
    final ClassificationActivity classificationActivity;

    ClassListTypeToken(ClassificationActivity activity)
    {
        classificationActivity = activity;
    }

}
