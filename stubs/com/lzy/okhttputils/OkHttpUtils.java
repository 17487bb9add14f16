// Stands in for com.lzy:okhttputils (no registry serves it): one OkHttpClient (3.14.9) that keeps cookies in
// memory, so the login session rides on a cookie, and a Handler on the main looper that delivers the callbacks.
// While no cookie is held, requests go one at a time, so the first answer's session cookie rides on the others
// instead of each opening a session of its own.
package com.lzy.okhttputils;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okhttputils.request.DeleteRequest;
import com.lzy.okhttputils.request.GetRequest;
import com.lzy.okhttputils.request.PostRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class OkHttpUtils {

    private static OkHttpUtils instance;

    private final Handler delivery = new Handler(Looper.getMainLooper());
    private final Map<String, Cookie> cookies = new ConcurrentHashMap<>();
    private final OkHttpClient client = new OkHttpClient.Builder().cookieJar(new CookieJar() {
        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> list) {
            for (Cookie cookie : list) {
                cookies.put(cookie.domain() + cookie.path() + ";" + cookie.name(), cookie);
            }
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> matching = new ArrayList<>();
            for (Cookie cookie : cookies.values()) {
                if (cookie.matches(url) && cookie.expiresAt() > System.currentTimeMillis()) matching.add(cookie);
            }
            return matching;
        }
    }).addInterceptor(new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            if (!cookies.isEmpty()) return chain.proceed(chain.request());
            synchronized (cookies) {
                return chain.proceed(chain.request());
            }
        }
    }).build();

    public static synchronized OkHttpUtils getInstance() {
        if (instance == null) instance = new OkHttpUtils();
        return instance;
    }

    public Handler getDelivery() {
        return delivery;
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public static DeleteRequest delete(String url) {
        return new DeleteRequest(url);
    }
}
