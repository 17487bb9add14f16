/*
 * A city held as a string id and a short name, the same fields as CityBean.City.
 */
package bean;

public class HotCityBean {
    private String id;
    private String shortname;

    public String getId() {
        return id;
    }

    public String getShortname() {
        return shortname;
    }
}
