// Stands in for com.lzy:okhttputils' GET request: the params go into the query string.
package com.lzy.okhttputils.request;

import okhttp3.Request;

public class GetRequest extends BaseRequest<GetRequest> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected Request build(Request.Builder builder) {
        return builder.url(urlWithQuery()).get().build();
    }
}
