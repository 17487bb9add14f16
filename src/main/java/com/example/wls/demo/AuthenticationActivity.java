/*
 * Opens on an intro panel; tapping open_ok retitles the screen, hides the panel and reveals the
 * scrollable form and its submit button, while the back button closes the screen.
 */
package com.example.wls.demo;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import base.BaseActivity;

public class AuthenticationActivity extends BaseActivity{
	private TextView titleView;
	private LinearLayout openLinear;
    private Button submitButton;
    private ScrollView scrollView;
    @Override
    protected int getViewResid() {
        return R.layout.activity_authentication;
    }
    @Override
	protected void init() {
		super.init();
        findViewById(R.id.bt_right_to).setVisibility(View.GONE);
        scrollView =(ScrollView)findViewById(R.id.scrollview);
        // Starts the form scrolled to the top.
        scrollView.scrollTo(0,0);
        titleView = (TextView) findViewById(R.id.title_view);
        openLinear = (LinearLayout) findViewById(R.id.open_linear);
        // The intro panel is visible first and is hidden only by the open_ok button in btnClick.
        openLinear.setVisibility(View.VISIBLE);
        submitButton = (Button) findViewById(R.id.submit);
	}
    public void btnClick(View v) {
        switch (v.getId()) {
            case R.id.bt_left_back:
                finish();
                break;
            case R.id.open_ok:
                titleView.setText(getString(R.string.identification));
                openLinear.setVisibility(View.GONE);
                submitButton.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

}
