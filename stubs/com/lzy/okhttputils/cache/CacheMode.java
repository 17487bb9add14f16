// Stands in for com.lzy:okhttputils' cache mode: on a failed request, the last parsed answer is delivered.
package com.lzy.okhttputils.cache;

public enum CacheMode {
    REQUEST_FAILED_READ_CACHE
}
