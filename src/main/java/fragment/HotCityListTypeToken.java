/*
 * A Gson type token for a List<HotCityBean>; the subclass keeps the generic type at runtime so
 * Gson can parse into it.
 */
package fragment;

import bean.HotCityBean;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class HotCityListTypeToken extends TypeToken<List<HotCityBean>> {

    final CityHeadFragment cityHeadFragment;

    HotCityListTypeToken(CityHeadFragment fragment) {
        this.cityHeadFragment = fragment;
    }
}
