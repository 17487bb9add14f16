/*
 * A Gson type token for a List<ChannelBean>; the subclass keeps the generic type at runtime so
 * Gson can parse into it.
 */
package fragment;

import bean.ChannelBean;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class ChannelListTypeToken extends TypeToken<List<ChannelBean>> {

    final CaegoryFragment categoryFragment;

    ChannelListTypeToken(CaegoryFragment fragment) {
        this.categoryFragment = fragment;
    }
}
