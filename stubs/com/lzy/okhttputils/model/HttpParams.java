// Stands in for com.lzy:okhttputils' request parameters: text values and files, each key holding a list.
package com.lzy.okhttputils.model;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HttpParams {

    /**
     * Unlike the library, whose parameter maps keep keys in insertion order, these maps give keys
     * in no set order, so query and form fields can come out reordered.
     */
    public ConcurrentHashMap<String, List<String>> urlParamsMap = new ConcurrentHashMap<>();
    public ConcurrentHashMap<String, List<File>> fileParamsMap = new ConcurrentHashMap<>();

    public void put(String key, String value) {
        if (key != null && value != null) add(urlParamsMap, key, value);
    }

    public void put(String key, File file) {
        if (key != null && file != null) add(fileParamsMap, key, file);
    }

    public void put(HttpParams params) {
        for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
            for (String value : entry.getValue()) put(entry.getKey(), value);
        }
        for (Map.Entry<String, List<File>> entry : params.fileParamsMap.entrySet()) {
            for (File file : entry.getValue()) put(entry.getKey(), file);
        }
    }

    private static <V> void add(ConcurrentHashMap<String, List<V>> map, String key, V value) {
        List<V> values = map.get(key);
        if (values == null) map.put(key, values = new ArrayList<>());
        values.add(value);
    }

    @Override
    public String toString() {
        return urlParamsMap + " " + fileParamsMap;
    }
}
