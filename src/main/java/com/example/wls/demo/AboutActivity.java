/*
 * Builds the about screen. It hides the title bar's right-hand button and fills the body with the
 * app's name, a space, then the build's version name. The left back button closes the screen.
 */
package com.example.wls.demo;

import android.view.View;
import android.widget.TextView;

import base.BaseActivity;

/**
 * 关于: the app's name and version.
 */
public class AboutActivity extends BaseActivity {
    @Override
    protected int getViewResid() {
        return R.layout.activity_about;
    }

    @Override
    protected void init() {
        findViewById(R.id.bt_right_to).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.title_view)).setText("关于");
        ((TextView) findViewById(R.id.about_text)).setText(getString(R.string.app_name) + " " + AppBuildConfig.VERSION_NAME);
    }

    public void btnClick(View view) {
        if (view.getId() == R.id.bt_left_back) {
            finish();
        }
    }
}
