package com.example.wls.demo;

import android.view.View;
import android.widget.TextView;

import base.BaseActivity;

/**
 * Sets or changes the login password of the given mobile: the SMS-code flow of ChangePasswordDialog
 * under the title given as "reason"; the screen closes once the password is saved.
 */
public class VerificationCodeActivity extends BaseActivity implements ChangePasswordDialog.OnNextStepListener {
    @Override
    protected int getViewResid() {
        return R.layout.activity_profit;
    }

    @Override
    protected void init() {
        findViewById(R.id.bt_right_to).setVisibility(View.GONE);
        findViewById(R.id.profit_statistics).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.title_view)).setText(getIntent().getStringExtra("reason"));
        new ChangePasswordDialog(this, R.style.Dialog_Fullscreen, getIntent().getStringExtra("mobile")).setNextListener(this);
    }

    @Override
    public void onNext() {
        finish();
    }

    public void btnClick(View view) {
        if (view.getId() == R.id.bt_left_back) {
            finish();
        }
    }
}
