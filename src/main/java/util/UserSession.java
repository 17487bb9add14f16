package util;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.wls.demo.AppContext;

/**
 * The signed-in user and the app settings, kept in SharedPreferences so they survive a restart.
 * The downloading and needRefresh flags only live as long as the process.
 */
public class UserSession {

    private static final UserSession instance = new UserSession();
    private boolean downloading;
    private boolean needRefresh;

    public static UserSession getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return AppContext.getInstance().getSharedPreferences("user_session", Context.MODE_PRIVATE);
    }

    private void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    private void put(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public boolean isLoggedIn() {
        return prefs().getBoolean("logged_in", false);
    }

    public void setLoggedIn(boolean loggedIn) {
        put("logged_in", loggedIn);
    }

    public String getUserId() {
        return prefs().getString("user_id", null);
    }

    public void setUserId(String userId) {
        put("user_id", userId);
    }

    public String getPhone() {
        return prefs().getString("phone", null);
    }

    public void setPhone(String phone) {
        put("phone", phone);
    }

    public String getPassword() {
        return prefs().getString("password", null);
    }

    public void setPassword(String password) {
        put("password", password);
    }

    /**
     * Logout: the login flag, user id and password go; the phone stays to prefill the next login.
     */
    public void clearUser() {
        prefs().edit().remove("logged_in").remove("user_id").remove("password").apply();
    }

    public String getAreaName() {
        return prefs().getString("area_name", null);
    }

    public void setAreaName(String areaName) {
        put("area_name", areaName);
    }

    public void setCity(String city) {
        put("city", city);
    }

    public void setCityId(String cityId) {
        put("city_id", cityId);
    }

    /**
     * The label of the chosen size (小, 中, 大 or 超大), "" when none was chosen.
     */
    public String getFontSize() {
        return prefs().getString("font_size", "");
    }

    public void setFontSize(String fontSize) {
        put("font_size", fontSize);
    }

    public void setFontChanged(boolean fontChanged) {
        put("font_changed", fontChanged);
    }

    public boolean isPushClosed() {
        return prefs().getBoolean("push_closed", false);
    }

    public void setPushClosed(boolean pushClosed) {
        put("push_closed", pushClosed);
    }

    public boolean isNeedRefresh() {
        return needRefresh;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public boolean isDownloading() {
        return downloading;
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }
}
