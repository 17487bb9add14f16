/*
 * Lists the current user's saved article drafts from the local push cache, and lets the user
 * delete one or reopen it in PushArticleActivity. Drafts are read once in init, keyed by the user
 * id. onDelete and onModify both record the chosen index in selectedPosition, which
 * onActivityResult later uses to find the draft; the cache identifies each draft by its
 * current_time value. A draft that comes back published is removed from the cache and from the
 * list. One that comes back updated causes the whole list to be read again.
 */
package com.example.wls.demo;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import adapter.DraftBoxAdapter;

import base.BaseActivity;

import db.PushCache;
import db.PushCacheHelper;

import java.util.List;

import util.UserSession;

public class DraftBoxActivity extends BaseActivity implements DraftBoxAdapter.OnDraftActionListener
{
    /**
     * Database helper used to read all drafts and to delete one by its current_time.
     */
    PushCacheHelper pushCacheHelper;
    List<PushCache> drafts;
    DraftBoxAdapter adapter;
    private static final String PRINT_TAG = "print";
    ListView listView;
    LinearLayout emptyLayout;
    /**
     * Index of the draft last chosen for delete or modify, or -1 when none is chosen.
     * onActivityResult relies on it still pointing at the draft that onModify opened.
     */
    private int selectedPosition = -1;
    public static final int REQUEST_CODE_PUSH = 12;

    @Override
    protected int getViewResid() {
        return R.layout.activity_draft_box;
    }

    @Override
    protected void init() {
        super.init();
        pushCacheHelper = new PushCacheHelper(this);
        drafts = pushCacheHelper.searchAllPush(UserSession.getInstance().getUserId());
        listView = (ListView) findViewById(R.id.draft_listview);
        adapter = new DraftBoxAdapter(drafts);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setListener(this);
        TextView titleView = (TextView) findViewById(R.id.title_view);
        titleView.setText(getString(R.string.draft));

        findViewById(R.id.bt_right_to).setVisibility(View.GONE);
        emptyLayout = (LinearLayout) findViewById(R.id.content_null);
        ImageView emptyImage = (ImageView) findViewById(R.id.no_neirong);
        emptyImage.setImageResource(R.drawable.img_bra);
        // A null result from the cache and an empty list both show the empty view.
        if (drafts == null) {
            listView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
        else {
            if (drafts.size() > 0) {
                listView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            }
            else {
                listView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
        if(AppContext.checkDeviceHasNavigationBar(this)){
            if(AppContext.getNavigationBarHeight(this)<90){
                LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams)listView.getLayoutParams();
                layoutParams.bottomMargin=AppContext.getNavigationBarHeight(this);
            }
        }
    }

    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.bt_left_back:
                finish();
                break;
        }
    }

    @Override
    public void onDelete(int position) {

        selectedPosition = position;
        // The index and this activity are handed to the confirm listener; the cancel listener gets
        // only the activity.
        new AlertDialog.Builder(DraftBoxActivity.this)
                .setTitle("您确定删除 《" + drafts.get(position).getTitle() + "》 这条文章？")
                .setPositiveButton("是", new DraftBoxDeleteListener(DraftBoxActivity.this, position))
                .setNegativeButton("否", new DraftBoxDismissListener(DraftBoxActivity.this))
                .show();


    }

    @Override
    public void onModify(int position) {
        selectedPosition = position;
        // The editor receives the draft's current_time to identify it, and isUpdate set to true;
        // the result comes back under REQUEST_CODE_PUSH.
        startActivityForResult(new Intent(this, PushArticleActivity.class)
                        .putExtra("current_time", drafts.get(position).getCurrent_time())
                        .putExtra("isUpdate", true),
                REQUEST_CODE_PUSH);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != data && requestCode == REQUEST_CODE_PUSH) {
            boolean isPush = data.getBooleanExtra("isPush", false);
            boolean isUpdated = data.getBooleanExtra("isUpdate", false);
            // isPush is checked first, so a result that carries both flags is treated as
            // published.
            if (isPush) {
                // Deletes the draft from the cache by its current_time, then removes the same
                // index locally, so the list and the database stay in step.
                pushCacheHelper.deletePush(drafts.get(selectedPosition).getCurrent_time());
                drafts.remove(selectedPosition);
                adapter.updateDrafts(drafts);
                if (drafts == null) {
                    listView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
                else {
                    if (drafts.size() > 0) {
                        listView.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                    }
                    else {
                        listView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                }
                selectedPosition = -1;
            }
            else if (isUpdated) {
                drafts.clear();
                // The field is replaced by a fresh query, so the adapter is given the new instance
                // through updateDrafts.
                drafts = pushCacheHelper.searchAllPush(UserSession.getInstance().getUserId());
                adapter.updateDrafts(drafts);
            }
        }
    }
}
