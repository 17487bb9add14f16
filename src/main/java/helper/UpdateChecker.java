/*
 * Runs two requests in order. check fetches the version data; VersionCallback compares
 * version_code with this build and, when the server's is newer, stores the url and shows a dialog
 * whose download button calls onClick. onClick marks the session as downloading, and ApkCallback
 * saves the file as update.apk, clears the flag on success or failure, and on success starts the
 * package installer. The manual flag decides only whether the up-to-date and check-failed toasts
 * appear.
 */
package helper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.example.wls.demo.AppBuildConfig;
import com.example.wls.demo.R;
import com.lzy.okhttputils.callback.FileCallback;
import com.lzy.okhttputils.model.HttpParams;

import httputils.callback.JsonResponseCallback;
import httputils.client.HttpRequestSender;

import java.io.File;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import util.ApiEndpoints;
import util.UserSession;

/**
 * Asks the server for the newest version. When it is newer than this build, offers to download
 * it and opens the installer once the file is in; while that runs the session is marked
 * downloading. A manual check (from the settings) also reports "up to date" and failures.
 */
public class UpdateChecker implements DialogInterface.OnClickListener {

    private final Context context;
    private final boolean manual;
    /**
     * Set only when a newer version is found; onClick reads it, so it is filled by the time the
     * download button can be pressed.
     */
    private String downloadUrl;

    public UpdateChecker(Context context, boolean manual) {
        this.context = context;
        this.manual = manual;
    }

    public void check() {
        new HttpRequestSender(ApiEndpoints.ApiPath.CHECK_VERSION).getParams(new HttpParams(), new VersionCallback(), false);
    }

    /**
     * Wired to the download button of the update dialog; the which argument is not read.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The flag is set before the request starts and cleared in both ApkCallback outcomes, so
        // it is true while a download is running.
        UserSession.getInstance().setDownloading(true);
        Toast.makeText(context, context.getString(R.string.downing), Toast.LENGTH_SHORT).show();
        // Uses the app's own external Downloads folder; ApkCallback always writes under the fixed
        // name update.apk.
        String dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath();
        new HttpRequestSender(downloadUrl).download(new HttpParams(), new ApkCallback(dir));
    }

    private class VersionCallback extends JsonResponseCallback<String> {

        VersionCallback() {
            super(String.class);
        }

        @Override
        public void onResponse(boolean isFromCache, String data, Request request, Response response) {
            try {
                JSONObject version = new JSONObject(data);
                // Only a strictly greater code counts as newer: server 12 against build 12 is up
                // to date, while 13 brings up the prompt.
                if (version.getInt("version_code") > AppBuildConfig.VERSION_CODE) {
                    downloadUrl = version.getString("url");
                    new AlertDialog.Builder(context)
                            .setTitle("发现新版本 " + version.getString("version_name"))
                            .setPositiveButton("下载", UpdateChecker.this)
                            .setNegativeButton("取消", null)
                            .show();
                } else if (manual) {
                    Toast.makeText(context, "已是最新版本", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(boolean isFromCache, Call call, Response response, Exception e) {
            // The base error handling runs before the optional toast.
            super.onError(isFromCache, call, response, e);
            if (manual) {
                Toast.makeText(context, "检查更新失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private class ApkCallback extends FileCallback {

        ApkCallback(String dir) {
            super(dir, "update.apk");
        }

        @Override
        public void onResponse(boolean isFromCache, File file, Request request, Response response) {
            UserSession.getInstance().setDownloading(false);
            // FLAG_ACTIVITY_NEW_TASK lets the installer start even when context is not an
            // Activity.
            context.startActivity(new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }

        @Override
        public void onError(boolean isFromCache, Call call, Response response, Exception e) {
            UserSession.getInstance().setDownloading(false);
            Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
        }
    }
}
