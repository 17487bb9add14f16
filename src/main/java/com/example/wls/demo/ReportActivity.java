/*
 * Report form with nine reason checkboxes for a user or item identified by the starting intent.
 * The send button calls submitReport only when at least one box is checked; submitReport joins the
 * checked labels with "|" and posts them with the target's ids and type. ReportCallback resets the
 * joined reason after each reply, toasts the outcome and closes the screen on success.
 */
package com.example.wls.demo;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import base.BaseActivity;

import com.lzy.okhttputils.model.HttpParams;

import httputils.callback.ProgressDialogCallback;
import httputils.client.HttpRequestSender;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import util.ApiEndpoints;

/**
 * 举报原因
 */

public class ReportActivity extends BaseActivity {
    private CheckBox reportItem1;
    private CheckBox reportItem2;
    private CheckBox reportItem3;
    private CheckBox reportItem4;
    private CheckBox reportItem5;
    private CheckBox reportItem6;
    private CheckBox reportItem7;
    private CheckBox reportItem8;
    private CheckBox reportItem9;

    /**
     * These defaults are overwritten in init by the intent extras; the strings become null if
     * their extras are missing, and goalType becomes -1.
     */
    private String userId = "";
    private String goalId = "";
    private int goalType = -1;

    /**
     * Must be null when submitReport starts, because its joining logic relies on that; both
     * ReportCallback outcomes set it back to null.
     */
    private String reason;//举报原因

    private TextView titleText, rightText;

    @Override
    protected int getViewResid() {
        return R.layout.activity_report_layout;
    }

    @Override
    protected void init() {
        // Lets the layout draw under a translucent status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        userId = getIntent().getStringExtra("userId");
        goalId = getIntent().getStringExtra("goal_id");
        goalType = getIntent().getIntExtra("goal_type", -1);

        titleText = (TextView) findViewById(R.id.title_view);
        rightText = (TextView) findViewById(R.id.bt_right_tv);

        reportItem1 = (CheckBox) findViewById(R.id.report_item1);
        reportItem2 = (CheckBox) findViewById(R.id.report_item2);
        reportItem3 = (CheckBox) findViewById(R.id.report_item3);
        reportItem4 = (CheckBox) findViewById(R.id.report_item4);
        reportItem5 = (CheckBox) findViewById(R.id.report_item5);
        reportItem6 = (CheckBox) findViewById(R.id.report_item6);
        reportItem7 = (CheckBox) findViewById(R.id.report_item7);
        reportItem8 = (CheckBox) findViewById(R.id.report_item8);
        reportItem9 = (CheckBox) findViewById(R.id.report_item9);
    }

    @Override
    protected void DownLoadData() {
        titleText.setTextSize(18);
        titleText.setText(R.string.report_cause);

        rightText.setTextColor(ContextCompat.getColor(AppContext.getInstance(), R.color.title_color));
        rightText.setText(R.string.send);
    }

    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.bt_left_back:
                this.finish();
                break;

            case R.id.bt_right_to:
                // Submitting only with a box checked guarantees reason is non-null once
                // submitReport finishes joining.
                if (reportItem1.isChecked() || reportItem2.isChecked() || reportItem3.isChecked() || reportItem4.isChecked()
                        || reportItem5.isChecked() || reportItem6.isChecked() || reportItem7.isChecked() || reportItem8.isChecked() || reportItem9.isChecked()) {
                    submitReport();
                } else {
                    Toast.makeText(AppContext.getInstance(), "请选择举报内容", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    public void submitReport() {
        // Only the first item assigns; every later item appends "|" plus its label, even when
        // reason is still null.
        if (reportItem1.isChecked()) {
            reason = reportItem1.getText().toString();
        }
        if (reportItem2.isChecked()) {
            reason += "|" + reportItem2.getText().toString();
        }
        if (reportItem3.isChecked()) {
            reason += "|" + reportItem3.getText().toString();
        }
        if (reportItem4.isChecked()) {
            reason += "|" + reportItem4.getText().toString();
        }
        if (reportItem5.isChecked()) {
            reason += "|" + reportItem5.getText().toString();
        }
        if (reportItem6.isChecked()) {
            reason += "|" + reportItem6.getText().toString();
        }
        if (reportItem7.isChecked()) {
            reason += "|" + reportItem7.getText().toString();
        }
        if (reportItem8.isChecked()) {
            reason += "|" + reportItem8.getText().toString();
        }
        if (reportItem9.isChecked()) {
            reason += "|" + reportItem9.getText().toString();
        }

        // When item 1 is unchecked the first append turns null into "null|"; e.g. items 2 and 5
        // checked give "null|B|E", which becomes "B|E".
        if (reason.contains("null|")) {
            reason = reason.replace("null|", "");
        }

        HttpParams params = new HttpParams();
        params.put("content", reason);
        // A goal type of 3 sends no "goal_id".
        if (goalType != 3) {
            params.put("goal_id", goalId);
        }
        params.put("id", userId);
        // Sent as a string, so a missing intent extra is sent as "-1".
        params.put("goal_type", String.valueOf(goalType));

        Log.e("params", params.toString());
        HttpRequestSender httpRequestSender = new HttpRequestSender(ApiEndpoints.ApiPath.REPORT);
        ReportCallback reportCallback = new ReportCallback<>(ReportActivity.this, String.class);
        httpRequestSender.postParams(params, reportCallback, false);
    }

    private class ReportCallback<T> extends ProgressDialogCallback<T> {

        public ReportCallback(Activity activity, Class<T> clazz) {
            super(activity, clazz);
        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
            super.onError(isFromCache, call, response, e);
            Toast.makeText(AppContext.getInstance(), getMessage(), Toast.LENGTH_SHORT).show();
            // Clearing reason lets a retry rebuild the text instead of appending to the previous
            // one.
            reason = null;//重置reason

        }

        @Override
        public void onResponse(boolean isFromCache, T t, Request request, @Nullable Response response) {
            Toast.makeText(AppContext.getInstance(), "举报成功", Toast.LENGTH_SHORT).show();
            reason = null;//重置reason
            // Closes the form only after a successful report; on error it stays open for another
            // attempt.
            finish();
        }
    }
}
