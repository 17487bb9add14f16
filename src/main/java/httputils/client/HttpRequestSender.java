/*
 * Sends OkHttpUtils requests to one base URL. It supports form POST, JSON POST, GET, multipart
 * upload, file download and DELETE. Each call logs its parameters, tags the request with this
 * sender and hands the response to the given callback. The form POST, JSON POST and GET calls take
 * an isCache flag that adds a read-cache-on-failure mode with a 5000 ms cache time.
 */
package httputils.client;

import android.util.Log;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.cache.CacheMode;
import com.lzy.okhttputils.callback.FileCallback;
import com.lzy.okhttputils.model.HttpParams;

import httputils.callback.JsonResponseCallback;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class HttpRequestSender {

    /**
     * Every request from this instance goes to this URL; only the parameters and body vary.
     */
    private String baseUrl;

    public HttpRequestSender(String url) {
        this.baseUrl = url;
    }

    /**
     * post请求
     */
    public void postParams(HttpParams params, JsonResponseCallback callback, boolean isCache) {
        Log.e("params", params.toString());
        if (isCache) {
            // On failure a cached response up to 5000 ms old is used. Each cached call is kept
            // under its own URL and parameters, so a call reads back only its own answer.
            OkHttpUtils
                    .post(baseUrl)
                    .tag(this)
                    .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                    .cacheKey(baseUrl + params.toString())
                    .cacheTime(5000)
                    .params(params)
                    .execute(callback);
        } else {
            // Without isCache, no cache mode or key is set, so the library's default cache
            // behaviour applies.
            OkHttpUtils
                    .post(baseUrl)
                    .tag(this)
                    .params(params)
                    .execute(callback);
        }
    }

    public void postJson(Map<String, String> formMap, JsonResponseCallback callback, boolean isCache) {
        Log.e("params", formMap.toString());
        // The map becomes a flat JSON object of string values, for example {"id":"3"}. The same
        // text serves as the body and as part of the cache key.
        JSONObject jsonObject = new JSONObject(formMap);
        // Caching works as in postParams, but the key is built from the JSON text rather than the
        // form parameters.
        if (isCache) {
            OkHttpUtils
                    .post(baseUrl)
                    .tag(this)
                    .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                    .cacheKey(baseUrl + jsonObject.toString())
                    .cacheTime(5000)
                    .postJson(jsonObject.toString())
                    .execute(callback);
        } else {
            OkHttpUtils
                    .post(baseUrl)
                    .tag(this)
                    .postJson(jsonObject.toString())
                    .execute(callback);
        }
    }

    public void getParams(HttpParams params, JsonResponseCallback callback, boolean isCache) {
        Log.e("params", params.toString());
        // The cache key is the URL plus the parameter text, so a GET and a form POST with equal
        // parameters use the same key.
        if (isCache) {
            OkHttpUtils
                    .get(baseUrl)
                    .tag(this)
                    .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                    .cacheKey(baseUrl + params.toString())
                    .cacheTime(5000)
                    .params(params)
                    .execute(callback);
        } else {
            OkHttpUtils
                    .get(baseUrl)
                    .tag(this)
                    .params(params)
                    .execute(callback);
        }
    }

    public void postFiles(HttpParams params, File file, List<File> fileList, JsonResponseCallback callback) {
        Log.e("params", params.toString());
        // A non-null file takes precedence, and fileList is used only when file is null; either
        // way the form field is files.
        if (file == null) {
            OkHttpUtils
                    .post(baseUrl)
                    .tag(this)
                    .params(params)
                    .addFileParams("files", fileList)
                    .execute(callback);
        } else {
            OkHttpUtils
                    .post(baseUrl)
                    .tag(this)
                    .params(params)
                    .params("files", file)
                    .execute(callback);
        }
    }

    public void download(HttpParams params, FileCallback callback) {
        Log.e("params", params.toString());
        // Takes a FileCallback rather than a JsonResponseCallback, so the signing and JSON parsing
        // of the callback classes do not apply.
        OkHttpUtils
                .get(baseUrl)
                .tag(this)
                .params(params)
                .execute(callback);
    }

    public void deleteParams(HttpParams params, String jsonContent, JsonResponseCallback callback) {
        Log.e("params", params.toString());
        // jsonContent is passed through content() alongside the parameters; this call uses no
        // caching.
        OkHttpUtils
                .delete(baseUrl)
                .tag(this)
                .params(params)
                .content(jsonContent)
                .execute(callback);
    }
}
