/*
 * Builds the earnings screen: the title is set in code and the right-hand title button is hidden.
 * The back button closes it, and the statistics entry opens StatisticsActivity.
 */
package com.example.wls.demo;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import base.BaseActivity;

/**
 * 我的收益: leads to the statistics of the user's earnings.
 */
public class ProfitActivity extends BaseActivity {
    @Override
    protected int getViewResid() {
        return R.layout.activity_profit;
    }

    @Override
    protected void init() {
        findViewById(R.id.bt_right_to).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.title_view)).setText("我的收益");
    }

    public void btnClick(View view) {
        // Any other id matches no case and does nothing.
        switch (view.getId()) {
            case R.id.bt_left_back:
                finish();
                break;
            case R.id.profit_statistics:
                startActivity(new Intent(this, StatisticsActivity.class));
                break;
        }
    }
}
