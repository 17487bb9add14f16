/*
 * Click handler for a tab title that moves MainActivity's pager to its fixed index.
 */
package com.example.wls.demo;

import android.view.View;

class TabClickListener implements View.OnClickListener {

    final MainNavigatorAdapter adapter;
    final int position;

    TabClickListener(MainNavigatorAdapter adapter, int position){
        this.adapter=adapter;
        this.position=position;
    }

    @Override
    public void onClick(View v) {
        // Sets the same flag value that MainPageChangeListener sets when a page is selected.
        MainActivity.scrollSource=1;
        adapter.owner.pager.setCurrentItem(position);
    }
}
