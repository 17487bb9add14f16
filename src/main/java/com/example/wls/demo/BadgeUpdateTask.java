/*
 * Updates the unread badge on MyHomeActivity from a fixed count. It changes a view, so it must run
 * on that view's UI thread.
 */
package com.example.wls.demo;

import android.view.View;

class BadgeUpdateTask implements Runnable{

        final MyHomeActivity owner;
        final int count;

        BadgeUpdateTask(MyHomeActivity owner,int count){
            this.owner=owner;
            this.count=count;
        }

        @Override
        public void run() {
            if(count>0){
                owner.unReadView.setVisibility(View.VISIBLE);
                // Counts above 99 are capped, so 150 shows "99+" and 42 shows "42". A count of
                // zero or less hides the badge.
                if(count>99){
                    owner.unReadView.setText("99+");
                } else {
                    owner.unReadView.setText(count+"");
                }
            } else {
                owner.unReadView.setVisibility(View.GONE);
            }
        }
    }
