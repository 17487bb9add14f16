/*
 * Share-button click handler that passes SHARE_MEDIA.WEIXIN_CIRCLE to ArticalDetailActivity's
 * setShareType and does nothing else.
 */
package com.example.wls.demo;

import android.view.View;

import com.umeng.socialize.bean.SHARE_MEDIA;

class WeixinCircleShareClickListener implements View.OnClickListener {

    final ArticalDetailActivity activity;

    WeixinCircleShareClickListener(ArticalDetailActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onClick(View v) {
        activity.setShareType(SHARE_MEDIA.WEIXIN_CIRCLE);
    }
}
