/*
 * Groups cities under one pinyin string. Each City holds a string id and a short name, the same
 * pair HotCityBean holds.
 */
package bean;

import java.util.List;

public class CityBean {
    private String pinyin;
    private List<City> city;

    public String getPinyin() {
        return pinyin;
    }

    public List<City> getCity() {
        return city;
    }

    public static class City {
        private String id;
        private String shortname;

        public String getId() {
            return id;
        }

        public String getShortname() {
            return shortname;
        }
    }
}
