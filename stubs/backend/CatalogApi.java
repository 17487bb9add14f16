// Part of the backend stand-in: the categories (CHANNEL_LIST, CLASS_LIST) and cities (HOT_CITY_LIST, CITY_LIST).
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class CatalogApi {

    static void register() {
        BackendServer.route("/api/classify", CatalogApi::classifies);
        BackendServer.route("/api/city/hot", CatalogApi::hotCities);
        BackendServer.route("/api/city/list", CatalogApi::cities);
    }

    private static Object classifies(ApiRequest request) {
        return new ArrayList<>(State.get().classifies.values());
    }

    private static Object hotCities(ApiRequest request) {
        List<State.City> hot = new ArrayList<>();
        for (State.City city : State.get().cities.values()) {
            if (city.hot) hot.add(city);
        }
        return hot;
    }

    /** All cities grouped by their letter, letters ascending: [{pinyin, city: [{id, shortname}]}]. */
    private static Object cities(ApiRequest request) {
        Map<String, List<State.City>> byLetter = new TreeMap<>();
        for (State.City city : State.get().cities.values()) {
            if (!byLetter.containsKey(city.pinyin)) byLetter.put(city.pinyin, new ArrayList<State.City>());
            byLetter.get(city.pinyin).add(city);
        }
        List<Object> groups = new ArrayList<>();
        for (Map.Entry<String, List<State.City>> entry : byLetter.entrySet()) {
            Map<String, Object> group = new LinkedHashMap<>();
            group.put("pinyin", entry.getKey());
            group.put("city", entry.getValue());
            groups.add(group);
        }
        return groups;
    }
}
