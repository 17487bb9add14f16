// Stands in for com.lzy:okhttputils' DELETE request: params in the query string, the content as a text body.
package com.lzy.okhttputils.request;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class DeleteRequest extends BaseRequest<DeleteRequest> {

    private String content = "";

    public DeleteRequest(String url) {
        super(url);
    }

    public DeleteRequest content(String content) {
        this.content = content;
        return this;
    }

    @Override
    protected Request build(Request.Builder builder) {
        return builder.url(urlWithQuery()).delete(RequestBody.create(MediaType.parse("text/plain;charset=utf-8"), content)).build();
    }
}
