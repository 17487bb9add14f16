/*
 * Reveals ArticalDetailActivity's comment and share areas. The comment header appears only when at
 * least one comment is loaded. The comment list, frame layout and share view are always shown, and
 * the load-more view gets a 60 dp height unless isOver is set.
 */
package com.example.wls.demo;

import android.view.View;
import android.widget.LinearLayout;

import util.DensityUtil;

class DetailRevealTask implements Runnable {

    final ArticleWebViewClient host;

    DetailRevealTask(ArticleWebViewClient owner) {
        this.host = owner;
    }

    @Override
    public void run() {
        // Posted 500 ms after the page has finished, on the UI thread.
        if (host.activity.commentListBeanList.size() > 0) {
            host.activity.discuss_Linear.setVisibility(View.VISIBLE);
        }
        host.activity.listview_discuss.setVisibility(View.VISIBLE);
        host.activity.frame_layout.setVisibility(View.VISIBLE);
        host.activity.id_share.setVisibility(View.VISIBLE);

        if (!host.activity.isOver) {
            // dip2px turns 60 dp into pixels for the activity's screen density, for example 120 px
            // at a density of 2.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(host.activity, 60));
            host.activity.load_more.setLayoutParams(params);
        }
    }
}
