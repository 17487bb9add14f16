// Stands in for com.lzy:okhttputils' download callback: writes the response body to a file.
package com.lzy.okhttputils.callback;

import java.io.File;

import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

/**
 * Unlike the library's FileCallback, this stub reports no download progress while it writes the
 * file.
 */
public abstract class FileCallback extends AbsCallback<File> {

    private final File file;

    public FileCallback(String destFileDir, String destFileName) {
        file = new File(destFileDir, destFileName);
    }

    @Override
    public File parseNetworkResponse(Response response) throws Exception {
        file.getParentFile().mkdirs();
        try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
            sink.writeAll(response.body().source());
        }
        return file;
    }
}
