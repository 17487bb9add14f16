/*
 * Gson type token whose getType() returns the full generic List<CityBean>, so JSON parses into a
 * typed list.
 */
package com.example.wls.demo;

import bean.CityBean;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class CityListTypeToken extends TypeToken<List<CityBean>>
{
    final CityActivity cityActivity;

    CityListTypeToken(CityActivity activity)
    {
        cityActivity = activity;
    }

}
