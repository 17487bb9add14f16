/*
 * Reports the outcome of a share started from ArticalDetailActivity with a short toast: one fixed
 * text on a result, another on an error and a third on a cancel.
 */
package com.example.wls.demo;

import android.widget.Toast;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

class ShareResultListener implements UMShareListener {

    final ArticalDetailActivity activity;

    ShareResultListener(ArticalDetailActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        Toast.makeText(AppContext.getInstance(), "\u5206\u4eab\u6210\u529f", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        // The throwable is neither shown nor logged; only the fixed error text appears.
        Toast.makeText(AppContext.getInstance(), "\u5206\u4eab\u5931\u8d25", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        Toast.makeText(AppContext.getInstance(), "\u5206\u4eab\u53d6\u6d88", Toast.LENGTH_SHORT).show();
    }
}
