/*
 * A Gson type token for a List<NewsBean>; the subclass keeps the generic type at runtime so Gson
 * can parse into it.
 */
package fragment;

import bean.NewsBean;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class NewsListTypeToken extends TypeToken<List<NewsBean>> {

    final FragmentList fragmentList;

    NewsListTypeToken(FragmentList fragment) {
        this.fragmentList = fragment;
    }
}
