/*
 * Keeps three lists. localPaths and imageUrls get the picked paths on the UI thread, while
 * selectedFiles gets the compressed files from a worker thread. The worker messages handler before
 * it compresses and calls dismissProgress when it is done.
 */
package com.example.wls.demo;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import adapter.PhotoGridAdapter;
import base.BaseActivity;
import imagelib.SelectPictureActivity;

/**
 * 广告设置: picks pictures for an ad, compresses them (ADImageCompressTask) and shows them in a grid
 * whose last cell adds more; tapping a picture offers to remove it.
 */
public class ADSettingActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * The picker is told how many slots remain. With 4 pictures shown, it may return up to 9 - 4 =
     * 5.
     */
    private static final int MAX_PICTURES = 9;
    private static final int REQUEST_PICTURE = 1;
    final List<String> localPaths = new ArrayList<>();
    final List<String> imageUrls = new ArrayList<>();
    /**
     * Grows in pick order as each compression finishes, so it can lag behind imageUrls until the
     * worker is done.
     */
    final List<File> selectedFiles = new ArrayList<>();
    final Handler handler = new CompressProgressHandler(this);
    ProgressDialog progressDialog;
    PhotoGridAdapter adapter;

    @Override
    protected int getViewResid() {
        return R.layout.activity_ad_setting;
    }

    @Override
    protected void init() {
        findViewById(R.id.bt_right_to).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.title_view)).setText("广告设置");
        GridView gridView = (GridView) findViewById(R.id.img_grid_view);
        adapter = new PhotoGridAdapter(imageUrls);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The add cell sits right after the last picture. With 3 pictures, positions 0 to 2 are
        // pictures and position 3 opens the picker.
        if (position == imageUrls.size()) {
            startActivityForResult(new Intent(this, SelectPictureActivity.class)
                    .putExtra("intent_max_num", MAX_PICTURES - imageUrls.size())
                    .putExtra("picture", true), REQUEST_PICTURE);
        } else {
            // Any other position is an existing picture. DeleteImageListener receives that
            // position to act on.
            new AlertDialog.Builder(this).setMessage("确定删除这张图片？")
                    .setPositiveButton("确定", new DeleteImageListener(this, position))
                    .setNegativeButton("取消", new ADSettingDismissListener(this)).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, a cancelled pick and a missing result Intent are all ignored.
        if (requestCode == REQUEST_PICTURE && resultCode == RESULT_OK && data != null) {
            ArrayList<String> paths = data.getStringArrayListExtra("intent_selected_picture");
            // A missing or empty list does nothing, so no worker starts without work.
            if (paths != null && !paths.isEmpty()) {
                // Both lists get the paths before compression, so the grid shows the pictures at
                // once.
                localPaths.addAll(paths);
                imageUrls.addAll(paths);
                adapter.notifyDataSetChanged();
                new Thread(new ADImageCompressTask(this, paths)).start();
            }
        }
    }

    /**
     * Does nothing if no dialog exists or it is already hidden, so the worker can call it more
     * than once.
     */
    final void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void btnClick(View view) {
        if (view.getId() == R.id.bt_left_back) {
            finish();
        }
    }
}
