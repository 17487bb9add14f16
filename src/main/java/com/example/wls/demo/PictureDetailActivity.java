/*
 * Loads one picture post by the id passed in the intent and shows its images as ViewPager pages.
 * init wires the views and shows the author's avatar from an intent extra. DownLoadData then
 * requests the post, and PictureCallback fills the title, the comment count and the pager, and
 * stores the author id. btnClick passes both ids to the comment list. The static instance points
 * at this screen only between init and onDestroy.
 */
package com.example.wls.demo;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import base.BaseActivity;

import bean.ArticalBean;
import bean.NewsBean;

import com.lzy.okhttputils.model.HttpParams;

import httputils.callback.JsonResponseCallback;
import httputils.client.HttpRequestSender;

import imagelib.ImageLoaderHelper;
import imagelib.ImagePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import util.ApiEndpoints.ApiPath;

/**
 * A picture post: its images as pages, with a title bar and a comment bar that a tap on a
 * picture hides and shows.
 */
public class PictureDetailActivity extends BaseActivity {
    /**
     * Set in init and cleared in onDestroy, so it is null while the screen is not alive.
     */
    public static PictureDetailActivity instance = null;
    /**
     * Taken from the intent extra "id"; it is sent as the request parameter and passed on to the
     * comment list.
     */
    private String id;
    /**
     * Null until PictureCallback.onResponse runs, so a comment-bar tap before then passes a null
     * author.
     */
    private String authorId;
    private ViewPager viewPager;
    private View titleBar, bottomBar;
    private TextView titleView, commentCountView;

    @Override
    protected int getViewResid() {
        return R.layout.imagelib_picture_detail;
    }

    @Override
    protected void init() {
        instance = this;
        id = getIntent().getStringExtra("id");
        ImageLoaderHelper.displayImageWithDefault(this, getIntent().getStringExtra("avatal_url"),
                (ImageView) findViewById(R.id.imagelib_avatar), R.drawable.head_icon);
        viewPager = (ViewPager) findViewById(R.id.imagelib_pager);
        titleBar = findViewById(R.id.imagelib_title_bar);
        bottomBar = findViewById(R.id.imagelib_bottom_bar);
        titleView = (TextView) findViewById(R.id.imagelib_title);
        commentCountView = (TextView) findViewById(R.id.imagelib_comment_count);
    }

    @Override
    protected void DownLoadData() {
        HttpParams params = new HttpParams();
        params.put("id", id);
        new HttpRequestSender(ApiPath.ARTICLE_DETAIL).getParams(params, new PictureCallback(), false);
    }

    /**
     * Both bars change together; GONE also removes them from layout, unlike INVISIBLE.
     */
    public void setVisibility(boolean show) {
        titleBar.setVisibility(show ? View.VISIBLE : View.GONE);
        bottomBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Back, and the comment bar: "write a comment" opens the post's comments with the reply
     * dialog, the count opens them without.
     */
    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.bt_left_back:
                finish();
                break;
            case R.id.imagelib_write_comment:
            case R.id.imagelib_comment_count:
                startActivity(new Intent(this, CommentListActivity.class)
                        .putExtra("id", id)
                        .putExtra("author", authorId)
                        .putExtra("isOpen", view.getId() == R.id.imagelib_write_comment));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cleared before super so the static reference stops pointing at an activity being
        // destroyed.
        instance = null;
        super.onDestroy();
    }

    private class PictureCallback extends JsonResponseCallback<ArticalBean> {

        PictureCallback() {
            super(ArticalBean.class);
        }

        @Override
        public void onResponse(boolean isFromCache, ArticalBean picture, Request request, Response response) {
            authorId = picture.getUser_id();
            titleView.setText(picture.getTitle());
            commentCountView.setText(getString(R.string.imagelib_comment_count, picture.getCount_comment()));
            // Each image's url is taken in list order, so three entries give three pages in server
            // order.
            List<String> urls = new ArrayList<>();
            for (NewsBean.NewImg img : picture.getImg_url()) {
                urls.add(img.getUrl());
            }
            // A new adapter on each response replaces any pages shown before.
            viewPager.setAdapter(new ImagePagerAdapter(getSupportFragmentManager(), urls));
        }

        /**
         * Any failure to load the post closes the screen, as on the article screen.
         */
        @Override
        public void onError(boolean isFromCache, Call call, Response response, Exception e) {
            // The parent callback's own error handling runs before the screen closes.
            super.onError(isFromCache, call, response, e);
            finish();
            Toast.makeText(PictureDetailActivity.this, "该图集已被作者删除", Toast.LENGTH_LONG).show();
        }
    }
}
