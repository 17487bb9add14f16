// Stands in for com.lzy:okhttputils' request base: fluent set-up, then execute() signs (onBefore), builds,
// enqueues and delivers the callbacks on the main thread. With REQUEST_FAILED_READ_CACHE a failed request delivers
// the answer cached under its key within cacheTime instead of the error.
package com.lzy.okhttputils.request;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.cache.CacheMode;
import com.lzy.okhttputils.callback.AbsCallback;
import com.lzy.okhttputils.model.HttpParams;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Unlike the library, which stores cached answers in a database, this stub keeps them in a static
 * map in memory, so they are lost when the process ends. Only REQUEST_FAILED_READ_CACHE is handled
 * among the cache modes, no headers can be set, and upProgress is never called.
 */
public abstract class BaseRequest<R extends BaseRequest> {

    /** cacheKey -> {time stored, parsed answer} */
    private static final Map<String, Object[]> CACHE = new ConcurrentHashMap<>();

    protected final String url;
    protected final HttpParams params = new HttpParams();
    private Object tag;
    private CacheMode cacheMode;
    private String cacheKey;
    private long cacheTime;

    BaseRequest(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return (R) this;
    }

    public R cacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
        return (R) this;
    }

    public R params(HttpParams params) {
        this.params.put(params);
        return (R) this;
    }

    public R params(String key, File file) {
        params.put(key, file);
        return (R) this;
    }

    public R addFileParams(String key, List<File> files) {
        if (files != null) {
            for (File file : files) params.put(key, file);
        }
        return (R) this;
    }

    public HttpParams getParams() {
        return params;
    }

    protected HttpUrl urlWithQuery() {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
            for (String value : entry.getValue()) builder.addQueryParameter(entry.getKey(), value);
        }
        return builder.build();
    }

    protected abstract Request build(Request.Builder builder);

    public <T> void execute(final AbsCallback<T> callback) {
        callback.onBefore(this);
        Request request = build(new Request.Builder().tag(tag));
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, call, null, e);
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                final T t;
                try {
                    t = callback.parseNetworkResponse(response);
                } catch (Exception e) {
                    fail(callback, call, response, e);
                    return;
                }
                if (cacheMode == CacheMode.REQUEST_FAILED_READ_CACHE) {
                    CACHE.put(cacheKey, new Object[]{System.currentTimeMillis(), t});
                }
                OkHttpUtils.getInstance().getDelivery().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(false, t, call.request(), response);
                        callback.onAfter(false, t, call, response, null);
                    }
                });
            }
        });
    }

    private <T> void fail(final AbsCallback<T> callback, final Call call, final Response response, final Exception e) {
        final Object[] cached = cacheMode == CacheMode.REQUEST_FAILED_READ_CACHE ? CACHE.get(cacheKey) : null;
        OkHttpUtils.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                if (cached != null && System.currentTimeMillis() - (Long) cached[0] <= cacheTime) {
                    callback.onResponse(true, (T) cached[1], call.request(), response);
                    callback.onAfter(true, (T) cached[1], call, response, null);
                } else {
                    callback.onError(false, call, response, e);
                    callback.onAfter(false, null, call, response, e);
                }
            }
        });
    }
}
