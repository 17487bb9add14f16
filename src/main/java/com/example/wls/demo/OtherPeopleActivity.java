/*
 * Shows another user's profile page: it reads the target id from the launching intent, requests
 * that user's profile and posts, and fills the header views and a post list. Scrolling fades the
 * title bar in. The bottom bar lets the user follow or report, opening a login dialog first when
 * signed out. Tapping a list item opens an article or picture detail screen. The follow state and
 * count live in isFollow and follow_count; each profile response overwrites them, a follow changes
 * them locally, and they go back to the caller through setResult. init must bind the views and
 * adapter before DownLoadData sends the request, because the callbacks write into those views.
 */
package com.example.wls.demo;

import adapter.DynamicListAdapter;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import dialog.ShareDialog;

import base.BaseActivity;

import bean.OtherPersonBeen;

import com.lzy.okhttputils.model.HttpParams;
import com.umeng.socialize.UMShareAPI;

import httputils.callback.JsonResponseCallback;
import httputils.callback.ProgressDialogCallback;
import httputils.client.HttpRequestSender;

import imagelib.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import myview.MyListView;

import otherhead.GradationScrollView;
import otherhead.PullToRefreshLayout;

import util.ApiEndpoints;
import util.ToastUtil;
import util.UserSession;

public class OtherPeopleActivity extends BaseActivity implements AdapterView.OnItemClickListener, ShareDialog.ShareDialogListener, LoginDialog.LoginSuccessListener, GradationScrollView.OnScrollChangedListener, PullToRefreshLayout.OnRefreshListener {

    /**
     * 他人主页
     */
    private ImageView mImageHeade;
    private TextView mTextViewAttention;
    private TextView mTextViewFans;
    private TextView nickName;
    private TextView signname;
    private ImageView id_sex;
    /**
     * Null until the first profile response arrives, so the share action ignores taps until then.
     */
    private OtherPersonBeen otherPersonBeen;//他人主页
    /**
     * The same list instance is handed to the adapter and appended to by each response, so
     * clearing it empties what the list view shows.
     */
    private List<OtherPersonBeen.Object> list;
    private LinearLayout linshow;
    private DynamicListAdapter adapter;
    private MyListView listView;
    private LinearLayout loading_layout;
    private LinearLayout linAttention;
    private LinearLayout linReport;
    /**
     * Taken from the server response and used only for the report screen. It stays null if the
     * report button is tapped before the profile loads. Requests and follows use id from the
     * intent instead.
     */
    private String userId;
    private String id;
    /**
     * 0 means not followed; any other value hides the follow bar (linshow).
     */
    private int isFollow;

    private TextView mButtonAt;
    private TextView mButtonRe;
    private Drawable attentionDrawable;
    private Drawable reportDrawable;
    LinearLayout head_linear;
    GradationScrollView scrollView;
    /**
     * Scroll distance in pixels over which the header fades in. It is package-private and not
     * assigned in this class, so it is 0 unless set from outside.
     */
    int height;
    private TextView title_view;
    LinearLayout ivBanner;

    private final static String TAG = "print";
    private int follow_count;

    /**
     * Read from the launch intent; it picks result code 103 instead of 124 when follow changes are
     * reported back.
     */
    private boolean isFans = false;
    @Override
    protected int getViewResid() {
        return R.layout.activity_other_people;
    }

    @Override
    protected void init() {
        isFans = getIntent().getBooleanExtra("isFans", false);
        list = new ArrayList<>();
        mButtonAt = (TextView) findViewById(R.id.btn_attention);
        mButtonRe = (TextView) findViewById(R.id.btn_report);
        ((ImageView) findViewById(R.id.bt_left_img)).setImageResource(R.drawable.back_icon);
        ((ImageView) findViewById(R.id.bt_right_img)).setImageResource(R.drawable.share);
        title_view = (TextView) findViewById(R.id.title_view);
        head_linear = (LinearLayout) findViewById(R.id.head_linear);

        scrollView = (GradationScrollView) findViewById(R.id.scrollview);
        listView = (MyListView) findViewById(R.id.listview);
        ivBanner = (LinearLayout) findViewById(R.id.iv_banner);
        // Gives the banner focus when the page opens, so focus starts at the top of the page
        // rather than on the list.
        ivBanner.setFocusable(true);
        ivBanner.setFocusableInTouchMode(true);
        ivBanner.requestFocus();

        initListeners();

        listView.setOnItemClickListener(this);
        linshow = (LinearLayout) findViewById(R.id.line_show);
        linshow.setVisibility(View.GONE);

        linAttention = (LinearLayout) findViewById(R.id.line_attention);
        linReport = (LinearLayout) findViewById(R.id.line_report);
        // The adapter holds the shared list; HomeDataCallback fills it later and calls updateData.
        adapter = new DynamicListAdapter(OtherPeopleActivity.this, list);
        listView.setAdapter(adapter);


        loading_layout = (LinearLayout) findViewById(R.id.loading_layout);
        id_sex = (ImageView) findViewById(R.id.id_sex);
        mTextViewAttention = (TextView) findViewById(R.id.attentionNum);
        mTextViewFans = (TextView) findViewById(R.id.fansNum);
        mImageHeade = (ImageView) findViewById(R.id.image_head);
        nickName = (TextView) findViewById(R.id.nickname);
        signname = (TextView) findViewById(R.id.signname);

        // Only navigation bars shorter than 90 pixels add their height as bottom margin; for
        // example, a 48-pixel bar gives both the follow bar and the list a 48-pixel margin. The
        // casts require linshow to sit in a RelativeLayout and the list in a LinearLayout.
        if(AppContext.checkDeviceHasNavigationBar(this) && AppContext.getNavigationBarHeight(this) < 90){
            ((RelativeLayout.LayoutParams) linshow.getLayoutParams()).bottomMargin = AppContext.getNavigationBarHeight(this);
            ((LinearLayout.LayoutParams) listView.getLayoutParams()).bottomMargin = AppContext.getNavigationBarHeight(this);
        }
    }

    private void initListeners() {

        // The layout listener receives this activity and is called on each global layout pass of
        // the banner.
        ivBanner.getViewTreeObserver().addOnGlobalLayoutListener(new OtherPeopleLayoutListener(this));

        PullToRefreshLayout refreshlayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        refreshlayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Each pull posts a fresh handler message after 2000 ms; the handler gets both the
        // activity and the layout it must finish.
        new RefreshHandler(this, pullToRefreshLayout).sendEmptyMessageDelayed(0, 2000);
    }


    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        new LoadMoreHandler(this, pullToRefreshLayout).sendEmptyMessageDelayed(0, 2000);
    }

    /**
     * Header fade: at or above the top it is fully clear, and within the first height pixels the
     * alpha grows in step with y. For example, y = 50 and height = 200 gives scale 0.25 and alpha
     * 63. Past height, the background and the title are fully opaque. While height is 0, any
     * positive y jumps straight to opaque.
     */
    @Override
    public void onScrollChanged(GradationScrollView scrollView, int x, int y, int oldx, int oldy) {
        // At or above the top, both colours have alpha 0, so the header and title are invisible.
        if (y <= 0) {
            head_linear.setBackgroundColor(Color.argb(0, 81, 200, 234));
            title_view.setTextColor(Color.argb(0, 144, 151, 166));
        } else if (y > 0 && y <= height) {
            float scale = (float) y / height;
            float alpha = 255 * scale;
            title_view.setTextColor(Color.argb((int) alpha, 255, 255, 255));
            head_linear.setBackgroundColor(Color.argb((int) alpha, 81, 200, 234));
        } else {
            title_view.setTextColor(Color.argb(255, 255, 255, 255));
            head_linear.setBackgroundColor(Color.argb(255, 81, 200, 234));
        }
    }

    @Override
    protected void DownLoadData() {
        // A missing isFollow extra defaults to 0 (not followed) until the response replaces it.
        id = getIntent().getStringExtra("id");
        isFollow = getIntent().getIntExtra("isFollow", 0);
        getOtherHome();
        // A local placeholder is shown while the request runs; the response later loads the real
        // avatar with a different fallback image.
        mImageHeade.setImageResource(R.drawable.head_icon);
    }

    /**
     * 1-based page number sent with each profile request; only page 1 clears the list before new
     * posts are appended.
     */
    int page = 1;

    /**
     * 获取他人主页
     */
    final void getOtherHome() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("id", id);
        httpParams.put("page", String.valueOf(page));
        // The response is parsed into OtherPersonBeen and handled on HomeDataCallback.
        new HttpRequestSender(ApiEndpoints.ApiPath.OTHER_HOME).getParams(httpParams, new HomeDataCallback<OtherPersonBeen>(OtherPersonBeen.class), false);
    }

    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.bt_left_back:
                finish();
                break;
            case R.id.bt_right_to://分享
                if (otherPersonBeen != null)
                    new ShareDialog(this, R.style.no_frame_dialog, otherPersonBeen.getSharePerInfo(), "《" + otherPersonBeen.getUsername() + "》的主页", otherPersonBeen.getAvatar_url(), isFollow, id, "",3).setListener(this);
                break;
            case R.id.line_attention:
                // When signed out, only the login dialog opens; onSuccess is empty, so the user
                // must tap again after logging in.
                if (UserSession.getInstance().isLoggedIn())
                    follow();
                else {
                    LoginDialog loginDialog = new LoginDialog(this, R.style.Dialog_Fullscreen);
                    loginDialog.setListener(this);
                }

                break;
            case R.id.line_report:
                if (UserSession.getInstance().isLoggedIn()) {
                    // Restyles the bar with report highlighted and attention plain before opening
                    // the report screen.
                    attentionDrawable = getResources().getDrawable(R.drawable.blue_add_attention);
                    // 这一步必须要做,否则不会显示.
                    attentionDrawable.setBounds(0, 0, attentionDrawable.getMinimumWidth(), attentionDrawable.getMinimumHeight());

                    reportDrawable = getResources().getDrawable(R.drawable.report_after);
                    // 这一步必须要做,否则不会显示.
                    reportDrawable.setBounds(0, 0, reportDrawable.getMinimumWidth(), reportDrawable.getMinimumHeight());

                    mButtonAt.setCompoundDrawables(attentionDrawable, null, null, null);
                    mButtonAt.setTextColor(Color.parseColor("#43CCD2"));
                    mButtonRe.setTextColor(Color.WHITE);
                    mButtonRe.setCompoundDrawables(reportDrawable, null, null, null);
                    linAttention.setBackgroundColor(Color.WHITE);
                    linReport.setBackgroundColor(Color.parseColor("#43CCD2"));

                    Intent mIntent = new Intent(this, ReportActivity.class);
                    mIntent.putExtra("userId", userId);
                    // userId is the id from the loaded profile; goal_type 3 is the value this
                    // screen sends to ReportActivity.
                    mIntent.putExtra("goal_type", 3);
                    startActivity(mIntent);
                } else {
                    LoginDialog loginDialog = new LoginDialog(this, R.style.Dialog_Fullscreen);
                    loginDialog.setListener(this);
                }

                break;
        }
    }


    @Override
    public void onFollowChanged(int state) {
        if (state == 0) {
            linshow.setVisibility(View.VISIBLE);
            follow_count--;
        } else {
            linshow.setVisibility(View.GONE);
            follow_count++;
        }
        isFollow = state;

        Intent intent = new Intent();
        intent.putExtra("isFollow", isFollow);
        intent.putExtra("follow_count", follow_count);
        // Like a follow from the bar: a fans list that opened this page reloads on 103.
        setResult(isFans ? 103 : 124, intent);
    }

    @Override
    public void onSuccess() {

    }

    private void follow() {

        HttpParams params = new HttpParams();
        params.put("follow_id", id);

        // The callback shows a progress dialog on this activity while the follow request runs.
        new HttpRequestSender(ApiEndpoints.ApiPath.FOLLOW).postParams(params, new FollowCallback<String>(this, String.class), false);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only types 0 (article) and 1 (picture) open a screen; any other type does nothing. The
        // avatar is passed under the key avatal_url as it is spelled.
        if (list.get(position).getType() == 0) {
            startActivity(new Intent(this, ArticalDetailActivity.class).putExtra("id", list.get(position).getId()).putExtra("avatal_url", list.get(position).getAvatar_url()));
        } else if (list.get(position).getType() == 1) {
            startActivity(new Intent(this, PictureDetailActivity.class).putExtra("id", list.get(position).getId()).putExtra("avatal_url", list.get(position).getAvatar_url()));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the share SDK so that share flows started from the dialog can
        // finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Treats any successful response as a follow, whatever its body holds. It sets isFollow to 1
     * and adds one to follow_count without asking the server again.
     */
    private class FollowCallback<T>extends ProgressDialogCallback<T> {

        public FollowCallback(Activity activity, Class<T> clazz) {
            super(activity, clazz);
        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
            super.onError(isFromCache, call, response, e);
            // The toast text comes from the base callback's getMessage after its own error
            // handling runs.
            Toast.makeText(AppContext.getInstance(), getMessage(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(boolean isFromCache, T t, Request request, @Nullable Response response) {

            Toast.makeText(AppContext.getInstance(), getString(R.string.attention_s), Toast.LENGTH_SHORT).show();
            linshow.setVisibility(View.GONE);
            isFollow = 1;
            follow_count ++;
            Intent intent = new Intent();
            if (isFans){
                // For the fans-list caller the result intent has no extras; other callers get
                // isFollow and follow_count under code 124.
                setResult(103,intent);
            }else {
                Log.d(TAG, "onResponse: " + isFollow + "---" + follow_count);
                intent.putExtra("isFollow", isFollow);
                intent.putExtra("follow_count", follow_count);
                setResult(124, intent);
            }
        }
    }


    /**
     * Turns each profile response into header text, follow state and appended list rows; the
     * loading view is hidden whether the call succeeds or fails.
     */
    private class HomeDataCallback<T>extends JsonResponseCallback<T> {

        public HomeDataCallback(Class<T> clazz) {
            super(clazz);
        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
            super.onError(isFromCache, call, response, e);
            loading_layout.setVisibility(View.GONE);
        }

        @Override
        public void onResponse(boolean isFromCache, T t, Request request, @Nullable Response response) {
            loading_layout.setVisibility(View.GONE);
            // Page 1 replaces the list; later pages append to what is already there.
            if (page == 1) {
                list.clear();
            }
            otherPersonBeen = (OtherPersonBeen) t;
            userId = otherPersonBeen.getId();
            List<OtherPersonBeen.Object> objects = otherPersonBeen.getObject();
            // An empty page shows a toast and moves page back by one; the profile fields below are
            // still refreshed from the response.
            if (objects.size() == 0) {
                ToastUtil.show(AppContext.getInstance(), "没有更多数据了");
                page--;
            }
            isFollow = otherPersonBeen.getFollow_state();
            // The server's count overwrites any local increments each time the profile loads. It is
            // the user's follower count, which a follow raises and the article shows as "N人关注".
            follow_count = otherPersonBeen.getFans_count();
            // The following count and the fans count come from separate fields; only the fans
            // count is copied into follow_count.
            mTextViewAttention.setText("关注 " + otherPersonBeen.getFollow_count());
            mTextViewFans.setText("粉丝 " + otherPersonBeen.getFans_count());
            ImageLoaderHelper.displayImageWithDefault(AppContext.getInstance(), otherPersonBeen.getAvatar_url(), mImageHeade, R.drawable.bendi_icon);
            nickName.setText(otherPersonBeen.getUsername());
            signname.setText(otherPersonBeen.getDescribe());
            title_view.setText(otherPersonBeen.getUsername());
            if (otherPersonBeen.getFollow_state() == 0) {//0未关注
                linshow.setVisibility(View.VISIBLE);
            } else {
                linshow.setVisibility(View.GONE);
            }
            // Rows are appended after the header is filled, and updateData receives the same list
            // the adapter already holds.
            list.addAll(objects);
            adapter.updateData(list);

            // A sex value of 男 shows the male icon and any other non-empty value shows the other
            // icon; an empty or null value leaves the icon unchanged.
            if (!TextUtils.isEmpty(otherPersonBeen.getSex())) {
                if (otherPersonBeen.getSex().equals("男")) {
                    id_sex.setImageResource(R.drawable.man);
                } else {
                    id_sex.setImageResource(R.drawable.weman);
                }
            }
        }
    }

}
