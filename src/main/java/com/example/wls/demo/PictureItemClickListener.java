/*
 * Handles taps on the picture grid: the cell after the last picture opens the image picker, a
 * picture cell asks to delete that picture, and the 26th cell only shows the 25-picture limit.
 */
package com.example.wls.demo;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import imagelib.SelectPictureActivity;
import permission.PermissionChecker;

class PictureItemClickListener implements AdapterView.OnItemClickListener {
    PictureItemClickListener(PushPicturesActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // Position 25 is checked first, so once 25 pictures fill the grid, tapping the add cell
        // only shows the limit toast.
        if (position == 25) {
            Toast.makeText(AppContext.getInstance(), "最多25张", Toast.LENGTH_SHORT).show();
        } else if (position == activity.pictures.size() && activity.pictures.size() <= 25) {
            PermissionChecker permissionChecker = new PermissionChecker();
            boolean permissionGranted = permissionChecker.checkPermission(activity);
            if (permissionGranted) {
                activity.startActivityForResult(new Intent(activity, SelectPictureActivity.class).putExtra(
                        "intent_max_num", 25 - activity.pictures.size()).putExtra("picture", true), 0);
            }
        } else if (activity.pictures.size() <= 25) {
            // The delete dialog hands this position to ConfirmDeleteListener, which removes that
            // entry if the user confirms.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("确定删除这张图片？")
                    .setPositiveButton("确认", new ConfirmDeleteListener(this, position))
                    .setNegativeButton("取消", new CancelDeleteListener(this))
                    .show();
        }
    }

    final PushPicturesActivity activity;
}
