// Part of the backend stand-in: places. UPLOAD_PLACE / UPLOAD_LOCATION take the app's fix {lng, lat, areaname (a city
// name)}, keep it on the session and answer the city's area code; posts take {lng, lat, areaname (an area code)}.
package backend;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

class Places {
    static final String DEFAULT_AREA = "360700";

    static void register() {
        BackendServer.route("/api/place", Places::place);
    }

    private static Object place(ApiRequest request) throws ApiException {
        JSONObject place = json(request.param("place"));
        State.Session session = request.session();
        session.lng = place.optDouble("lng", 0);
        session.lat = place.optDouble("lat", 0);
        session.located = place.has("lng") && place.has("lat");
        String name = place.optString("areaname");
        String area = DEFAULT_AREA;
        for (State.City city : State.get().cities.values()) {
            if (!name.isEmpty() && (city.shortname.startsWith(name) || name.startsWith(city.shortname))) area = city.id;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("areaname", area);
        return data;
    }

    /** Gives the post the place of the request's "location" (the area code defaults to 360700). */
    static void locate(State.Post post, ApiRequest request) throws ApiException {
        JSONObject location = json(request.param("location"));
        post.area = location.optString("areaname").isEmpty() ? DEFAULT_AREA : location.optString("areaname");
        post.located = location.has("lng") && location.has("lat");
        post.lng = location.optDouble("lng", 0);
        post.lat = location.optDouble("lat", 0);
    }

    private static JSONObject json(String text) throws ApiException {
        if (text.isEmpty()) return new JSONObject();
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            throw new ApiException(500, "位置格式不对");
        }
    }
}
