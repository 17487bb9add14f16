/*
 * Publishes an article from the editor screen. It hides the keyboard, then checks the title, the
 * content and the location text in order, and the first empty one shows a toast and stops the
 * publish. If the user is logged in, it posts the article with a location JSON; if not, it opens
 * the login dialog.
 */
package com.example.wls.demo;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.lzy.okhttputils.model.HttpParams;

import httputils.client.HttpRequestSender;

import org.json.JSONException;
import org.json.JSONObject;

import util.UserSession;
import util.ApiEndpoints.ApiPath;

class PublishClickListener implements View.OnClickListener {

    final PushArticleActivity activity;

    PublishClickListener(PushArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // toggleSoftInput flips the state, so it only runs when keyboardShown is set.
        if (activity.keyboardShown) {
            InputMethodManager imm = (InputMethodManager)
                    activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager
                    .HIDE_NOT_ALWAYS);
        }
        // The title is tested after trimming and sent trimmed.
        if (TextUtils.isEmpty(activity.titleEdit.getText().toString().trim())) {
            Toast.makeText(AppContext.getInstance(), activity.getString(R.string.title_null),Toast.LENGTH_SHORT).show();
        } else {
            // The content HTML is tested and sent without trimming.
            if (TextUtils.isEmpty(activity.editor.getHtml())) {
                Toast.makeText(AppContext.getInstance(), activity.getString(R.string.content_null),Toast.LENGTH_SHORT).show();
            } else {
                // The location text is only checked for being non-empty; it is not sent.
                if (TextUtils.isEmpty(activity.locationText.getText().toString().trim())) {
                    Toast.makeText(AppContext.getInstance(), activity.getString(R.string.choose_class),Toast.LENGTH_SHORT).show();
                } else {
                    if (UserSession.getInstance().isLoggedIn()) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            // Coordinates are sent as strings. For example, longitude 1.5 and
                            // latitude 2.5 become "lng":"1.5" and "lat":"2.5".
                            jsonObject.put("lng", String.valueOf(activity.longitude));
                            jsonObject.put("lat", String.valueOf(activity.latitude));
                            // A non-empty area name from the session is used before the activity's
                            // areaName. For example, an empty session value with areaName "X"
                            // sends "areaname":"X".
                            if (TextUtils.isEmpty(UserSession.getInstance().getAreaName())) {
                                jsonObject.put("areaname", activity.areaName);
                            } else {
                                jsonObject.put("areaname", UserSession.getInstance().getAreaName());
                            }
                            HttpParams params = new HttpParams();
                            params.put("classify_id", activity.classifyId);
                            params.put("title", activity.titleEdit.getText().toString().trim());
                            params.put("content", activity.editor.getHtml());
                            params.put("mark", activity.mark);
                            // The location is sent as one JSON string in a single form field.
                            params.put("location", jsonObject.toString());
                            // PushUploadCallback is an inner class of the activity, hence
                            // activity.new.
                            new HttpRequestSender(ApiPath.PUBLISH_ARTICLE).postParams(params,activity.new PushUploadCallback(activity, String.class),false);
                        } catch (JSONException e) {
                            // If building the JSON fails, no request is sent.
                            e.printStackTrace();
                        }
                    } else {
                        // Not logged in: the activity listens for the login, and the user must tap
                        // publish again afterwards.
                        new LoginDialog(activity,R.style.Dialog_Fullscreen).setListener(activity);
                    }
                }
            }
        }
    }
}
