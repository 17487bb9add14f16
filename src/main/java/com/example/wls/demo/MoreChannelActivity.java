/*
 * Screen for more_channel_layout that holds a fixed array of twelve channel names. getChannels
 * returns that same array, so a caller that changes it changes it here too.
 */
package com.example.wls.demo;

import android.os.Bundle;

import base.BaseActivity;

public class MoreChannelActivity extends BaseActivity {

    private int selectedIndex = -1;
    private String[] channels = {"推荐", "美食", "生活", "兴趣", "休闲", "运动", "户外", "交友"
            ,"行业","精英","科技","教育"};


    @Override
    protected int getViewResid() {
        return R.layout.more_channel_layout;
    }

    @Override
    protected void init() {
        Bundle bundle = new Bundle();
        bundle.putInt("id",0);
    }

    public String[] getChannels() {
        return channels;
    }
}
