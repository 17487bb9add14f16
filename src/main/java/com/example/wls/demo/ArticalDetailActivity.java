/*
 * Shows one article: a WebView page loaded from the article's share URL, an author header, like,
 * collect and follow controls, sharing, and a paged list of comments. Loading starts in
 * DownLoadData, whose detail request fills the shared artica field in ArticleCallback; that
 * callback then asks for the first comment page, so comment handling runs after artica is set.
 * Each tap on like, collect or follow posts a request and, on success, flips the matching 0/1
 * field and its count locally rather than reading state back from the response. The comment page
 * number, sort order and end-of-list flag are fields shared by the list request, its callback, the
 * load-more hook and every action that resets the list to page 1.
 */
package com.example.wls.demo;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import adapter.CommentListAdapter;
import adapter.RecommendAdapter;

import dialog.ReplyDialog;
import dialog.ShareDialog;

import base.BaseActivity;

import bean.ArticalBean;
import bean.CommentListBean;

import com.lzy.okhttputils.model.HttpParams;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import db.User;
import db.UserHelper;

import httputils.callback.JsonResponseCallback;
import httputils.callback.ProgressDialogCallback;
import httputils.client.HttpRequestSender;

import imagelib.ImagePagerActivity;
import imagelib.ImageLoaderHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import myview.HomeKeyEventReceiver;
import myview.MyListView;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import util.ApiEndpoints.ApiPath;
import util.DensityUtil;
import util.ToastUtil;
import util.UserSession;
import util.recyclerUtils.MyScrollView;

/**
 * Acts as listener for its own views, the comment adapter, the reply, share and login dialogs and
 * the scroll view's load-more, so most interaction arrives as calls on this one object.
 */
public class ArticalDetailActivity extends BaseActivity implements CommentListAdapter.OnItemListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener, ReplyDialog.ReplyDialogListener, ShareDialog.ShareDialogListener, LoginDialog
        .LoginSuccessListener, MyScrollView.OnLoadMoreListener {

    /**
     * Registered in init and unregistered in onDestroy; the two calls must stay paired.
     */
    private HomeKeyEventReceiver mHomeKeyEventReceiver;
    private WebView webView;
    private MyScrollView scrollView;

    private ImageView mImageView;
    private TextView mTextname, mTextcount;
    private LinearLayout liner;

    /**
     * Article id from the starting intent; it is sent as id or object_id in every request made
     * here.
     */
    private String id;
    /**
     * Null until the detail response arrives; the report, follow, share and avatar paths check it
     * before use.
     */
    private ArticalBean artica;

    private TextView tv_jubao, tv_bishi;

    private MyListView listView_tuijian;
    private RecommendAdapter tuiAdapter;
    FrameLayout frame_layout;
    private RadioGroup group;
    MyListView listview_discuss;
    private CommentListAdapter discussAdapter;
    private TextView title;

    /**
     * Comment page to request next, starting at 1. It is reset to 1 whenever the list reloads from
     * the top, and the list callback steps it back when a later page fails.
     */
    private int page = 1;
    /**
     * The same list object is given to the adapter at creation and again through setData after
     * each page.
     */
    List<CommentListBean> commentListBeanList;
    View load_more;
    LinearLayout loading_layout;
    /**
     * Points at the live screen from init until onDestroy clears it, so other code can reach it
     * statically.
     */
    public static ArticalDetailActivity instance = null;
    private static final String TAG = "print";
    ReplyDialog discussDialog;
    /**
     * isCollect, isPrise and isFollow hold 0 for not done and any other value for done, as the
     * callbacks test them. The counts are shown as text and move by one on each toggle.
     */
    private int isCollect, isPrise, followCount, priseCount;
    private int isFollow;
    private ImageView detail_collection;
    private TextView discuss_num;
    private TextView tv_prise, attention_tv;
    private String user_id, shareImg;
    private TextView edit_tv;
    private LinearLayout btn_attention_detail;
    private ImageView attention_img;
    /**
     * Set by the list callback when a page comes back empty; while it is true, scrolling to the
     * bottom requests no more pages.
     */
    boolean isOver;
    private ImageView mImagediscuss;
    LinearLayout id_share, discuss_Linear;
    private String url;
    Handler handler = new Handler();

    @Override // 返回layout
    protected int getViewResid() {
        return R.layout.activity_artical_detail_layout;
    }

    /**
     * True until the first comment page is handled, which keeps the comment section hidden on that
     * first load.
     */
    private boolean isFristInto = true;

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected void init() {

        instance = this;
        //创建评论对话框对象
        discussDialog = new ReplyDialog(this, R.style.DiscussDialog);

        loading_layout = (LinearLayout) findViewById(R.id.loading_layout);
        shareImg = getIntent().getStringExtra("shareImg");
        commentListBeanList = new ArrayList<>();
        frame_layout = (FrameLayout) findViewById(R.id.frame_layout);

        id_share = (LinearLayout) findViewById(R.id.id_share);
        setWebView();
        scrollView = (MyScrollView) findViewById(R.id.refresh_view);
        scrollView.setOnLoadMoreListener(this);

        load_more = findViewById(R.id.load_more);
        // Gives the load-more footer zero height, which hides it; the list callback sets the same
        // height again once the comments run out.
        load_more.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 0.0F)));

        mImagediscuss = (ImageView) findViewById(R.id.img_discuss);
        liner = (LinearLayout) findViewById(R.id.bt_left_back);

        mImageView = (ImageView) findViewById(R.id.avatal_url);
        mTextname = (TextView) findViewById(R.id.text_name);
        mTextcount = (TextView) findViewById(R.id.title_view);

        Intent intent = getIntent();
        // The id, avatar URL, author id, share image and starting follow state all come from the
        // intent; only the follow state is later replaced, by the detail response.
        id = intent.getStringExtra("id");
        String avatal_url = intent.getStringExtra("avatal_url");
        user_id = intent.getStringExtra("user_id");

        ImageLoaderHelper.displayImageWithDefault(this, avatal_url, mImageView, R.drawable.head_icon);

        btn_attention_detail = (LinearLayout) findViewById(R.id.btn_attention_detail);
        btn_attention_detail.setOnClickListener(this);
        attention_img = (ImageView) findViewById(R.id.btn_attention_detail_img);
        attention_tv = (TextView) findViewById(R.id.btn_attention_detail_tv);

        findViewById(R.id.detail_prise_linear).setOnClickListener(this);
        tv_prise = (TextView) findViewById(R.id.detail_prise);

        tv_jubao = (TextView) findViewById(R.id.detail_jubao);

        findViewById(R.id.detail_bishi_linear).setOnClickListener(this);


        // shareToOut, called at the end of init, sets new listeners on these four views, so their
        // clicks reach the share listeners and not onClick.
        findViewById(R.id.detail_share_friend).setOnClickListener(this);
        findViewById(R.id.detail_share_wei).setOnClickListener(this);
        findViewById(R.id.detail_share_qq).setOnClickListener(this);
        findViewById(R.id.detail_share_qzoe).setOnClickListener(this);

        listView_tuijian = (MyListView) findViewById(R.id.detail_tuijian);
        tuiAdapter = new RecommendAdapter();
        listView_tuijian.setAdapter(tuiAdapter);

        group = (RadioGroup) findViewById(R.id.group);
        group.setOnCheckedChangeListener(this);

        listview_discuss = (MyListView) findViewById(R.id.listView_discuss);
        discussAdapter = new CommentListAdapter(this, commentListBeanList);
        listview_discuss.setAdapter(discussAdapter);
        discussAdapter.setOnItemListener(this);

        findViewById(R.id.detail_diss).setOnClickListener(this);
        edit_tv = (TextView) findViewById(R.id.detail_edit);
        edit_tv.setBackgroundResource(R.drawable.comment_edit);
        discuss_num = (TextView) findViewById(R.id.detail_discuss_num);

        detail_collection = (ImageView) findViewById(R.id.detail_collection);
        detail_collection.setOnClickListener(this);
        findViewById(R.id.detail_share).setOnClickListener(this);

        btn_time = (CheckBox) findViewById(R.id.btn_time);

        btn_time.setOnClickListener(this);

        // Comment input opens through DiscussClickListener; the typed text comes back through
        // onSend.
        edit_tv.setOnClickListener(new DiscussClickListener(this));
        title = (TextView) findViewById(R.id.title);
        discuss_Linear = (LinearLayout) findViewById(R.id.id_discuss_linear);

        isFollow = getIntent().getIntExtra("isFollow", 0);

        mHomeKeyEventReceiver = new HomeKeyEventReceiver(this);

        final IntentFilter filter = new IntentFilter();
        filter.addAction(HomeKeyEventReceiver.HOME_DOWN);
        registerReceiver(mHomeKeyEventReceiver, filter);
        shareToOut();

        /*适配底部导航栏*/
        LinearLayout button_id = (LinearLayout) findViewById(R.id.button_id);

        // When the device has a navigation bar and getNavigationBarHeight returns less than 90,
        // the bottom bar is lifted by that height by changing its layout params object in place.
        if (AppContext.checkDeviceHasNavigationBar(this) && AppContext
                .getNavigationBarHeight(this) < 90) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) button_id.getLayoutParams();
            layoutParams.bottomMargin = AppContext.getNavigationBarHeight(this);
        }


    }


    /**
     * Configures the article WebView: pages are scaled to the screen width, network images are
     * blocked at the start, and JavaScript is enabled so the injected image script can call back
     * into ImageJsBridge.
     */
    private void setWebView() {
        webView = (WebView) findViewById(R.id.editor);
        WebSettings settings = webView.getSettings();
        settings.setUseWideViewPort(true);   //将图片调整到适合WebView的大小
        settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        settings.setBlockNetworkImage(true);  //阻止加载网络图片
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");

        settings.setJavaScriptEnabled(true);
        // The name imagelistner must match window.imagelistner in the script that clickImage
        // injects.
        webView.addJavascriptInterface(new ImageJsBridge(this), "imagelistner");
        // From API 19 text is auto-sized and images load automatically; older versions use the
        // normal layout and leave automatic image loading off.
        if (Build.VERSION.SDK_INT >= 19) {
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
            settings.setLoadsImagesAutomatically(true);
        } else {
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
            settings.setLoadsImagesAutomatically(false);
        }


        webView.setWebViewClient(new ArticleWebViewClient(this));


    }
    /**
     * Object exposed to the page's JavaScript; the page can call only its methods marked
     * JavascriptInterface.
     */
    class ImageJsBridge {
        Context mContext;
        public ImageJsBridge (Context context) {
            mContext = context;
        }
        @JavascriptInterface
        public void openImage(String img){
            String [] image = new String[]{img};
            ImagePagerActivity.startImagePagerActivity(ArticalDetailActivity.this, 0, image);
        }
    }
    /**
     * Runs a script in the loaded page that sets an onclick on every img element present at that
     * moment, each passing its src to ImageJsBridge.openImage. Images added to the page later get
     * no handler unless this runs again.
     */
    final void clickImage(){
        webView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\"); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{    " +
                "objs[i].onclick=function()  " +
                "    {          " +
                "window.imagelistner.openImage(this.src);  " +
                "    }  " +
                "}" +
                "})()");
    }


    @Override
    public void onSend(String content) {

        if (UserSession.getInstance().isLoggedIn()) {
            page = 1;
            comment(content);
        } else {

            new LoginDialog(this, R.style.Dialog_Fullscreen).setListener(this);
        }

    }

    @Override
    protected void DownLoadData() {
        super.DownLoadData();
        url = ApiPath.ARTICLE_DETAIL;
        getData();
    }

    /**
     * Handles the back button and the author avatar. The avatar opens the logged-in user's own
     * home when the stored user's id equals the article author's id, and the author's profile
     * otherwise. Only the profile opened for a logged-in, different user is started for a result,
     * carrying the follow state and count so that screen can send them back under ISFOLLOW_RESULT.
     */
    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.bt_left_img:
                //返回按钮
                finish();
                break;
            case R.id.avatal_url:
                //头像
                if (artica != null && !TextUtils.isEmpty(artica.getUser_id())) {
                    if (UserSession.getInstance().isLoggedIn()) {
                        UserHelper userHelper = new UserHelper(this);
                        User user = userHelper.searchUserData(UserSession.getInstance().getUserId());
                        if (user == null) {
                            startActivity(new Intent(this, OtherPeopleActivity.class).putExtra("id", artica.getUser_id()));
                        } else {

                            if (user.getUser_id().equals(artica.getUser_id())) {
                                startActivity(new Intent(this, MyHomeActivity.class));
                            } else {
                                startActivityForResult(new Intent(this, OtherPeopleActivity.class).putExtra("id", artica.getUser_id()).putExtra("isFollow", isFollow).putExtra("followCount", followCount), ISFOLLOW_RESULT);
                            }
                        }
                    } else {
                        startActivity(new Intent(this, OtherPeopleActivity.class).putExtra("id", artica.getUser_id()));
                    }
                }
                break;
        }
    }

    private void getData() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("id", id);
        // Requests the article by id; the response is parsed into an ArticalBean and handled by
        // ArticleCallback.
        new HttpRequestSender(ApiPath.ARTICLE_DETAIL).getParams(httpParams, new ArticleCallback<ArticalBean>(ArticalBean.class), false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_attention_detail: //头部关注

                if (UserSession.getInstance().isLoggedIn()) {
                    Follow();
                } else {
                    new LoginDialog(this, R.style.Dialog_Fullscreen).setListener(this);
                }
                break;
            case R.id.detail_prise_linear: //点赞
                if (UserSession.getInstance().isLoggedIn()) {
                    prise();
                } else {
                    new LoginDialog(this, R.style.Dialog_Fullscreen).setListener(this);
                }

                break;
            case R.id.detail_bishi_linear: //举报
                // The report names the author, so it waits for the article.
                if (artica != null) {
                    startActivity(new Intent(this, ReportActivity.class).putExtra("goal_id", id).putExtra("goal_type", 0).putExtra("userId", artica.getUser_id()));
                }
                break;
            //排序
            case R.id.btn_time:
                // Checked sorts by "1" and unchecked by "0"; either way the list reloads from page
                // 1.
                if (btn_time.isChecked()) {
                    sort = "1";
                } else {
                    sort = "0";
                }
                page = 1;
                discussList();
                break;
            case R.id.detail_diss:
                // Scrolls so the top of frame_layout sits just below the header. For example, a
                // top of 1500 px on screen, 200 px already scrolled and a 150 px header scroll to
                // 1550.
                int[] location = new int[2];
                frame_layout.getLocationOnScreen(location);
                int top = location[1];
                scrollView.smoothScrollTo(0, scrollView.getScrollY() + top - findViewById(R.id.relative_layout).getHeight());
                break;

            // The article can't be collected by its own author. This compares the local user's id
            // with the article's user id, once both are known.
            case R.id.detail_collection://收藏
                if (UserSession.getInstance().isLoggedIn()) {

                    UserHelper userHelper = new UserHelper(this);
                    User user = userHelper.searchUserData(UserSession.getInstance().getUserId());
                    if (user != null && artica != null && user.getUser_id().equals(artica.getUser_id())) {
                        Toast.makeText(AppContext.getInstance(), "不能收藏自己的", Toast.LENGTH_SHORT).show();
                    } else {
                        Collect();
                    }
                } else {
                    new LoginDialog(this, R.style.Dialog_Fullscreen).setListener(this);
                }

                break;
            case R.id.detail_share:
                //share分享
                if (artica != null && !TextUtils.isEmpty(artica.getShareweb_url())) {
                    // The share dialog opens only for a loaded article with a non-empty share web
                    // URL, and it also receives the follow state, author id and article id.
                    new ShareDialog(this, R.style.no_frame_dialog, artica.getShareweb_url(), artica.getTitle(), shareImg, isFollow, artica.getUser_id(), id, 0).setListener(this);
                }
                break;
        }
    }

    //点赞
    private class PriseCallback<T> extends ProgressDialogCallback<T> {

        public PriseCallback(Activity activity, Class<T> clazz) {
            super(activity, clazz);
        }

        @Override
        public void onResponse(boolean isFromCache, T body, Request request, @Nullable Response response) {
            Drawable drawable;
            if (isPrise == 0) {
                drawable = ContextCompat.getDrawable(AppContext.getInstance(), R.drawable.img_dianzan_ok);
                Toast.makeText(AppContext.getInstance(), "点赞成功", Toast.LENGTH_SHORT).show();
                priseCount = priseCount + 1;
                isPrise = 1;
            } else {
                drawable = ContextCompat.getDrawable(AppContext.getInstance(), R.drawable.img_dianzan_no);
                Toast.makeText(AppContext.getInstance(), "取消点赞", Toast.LENGTH_SHORT).show();
                priseCount = priseCount - 1;
                isPrise = 0;
            }

            // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are
            // set to its own minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_prise.setCompoundDrawables(drawable, null, null, null);
            tv_prise.setText(priseCount + "");
        }
    }

    //评论
    private class CommentCallback<T> extends ProgressDialogCallback<T> {

        public CommentCallback(Activity activity, Class<T> clazz) {
            super(activity, clazz);
        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
            super.onError(isFromCache, call, response, e);
            Toast.makeText(AppContext.getInstance(), getMessage(), Toast.LENGTH_SHORT).show();
            if (getCode() == 400) {
                new LoginDialog(ArticalDetailActivity.this, R.style.Dialog_Fullscreen).setListener(ArticalDetailActivity.this);
            }
        }

        @Override
        public void onResponse(boolean isFromCache, T body, Request request, @Nullable Response response) {
            Toast.makeText(AppContext.getInstance(), "评论成功", Toast.LENGTH_SHORT).show();
            edit_tv.setText("");
            discussList();
        }
    }


    //评论列表的回调
    private boolean isFrist = true;
    private String sort = "0";
    private CheckBox btn_time;

    /**
     * Adds one comment page to commentListBeanList, starting over when page is 1, and hands the
     * whole list to the adapter together with the author id read from artica.
     */
    private class CommentListCallback<T> extends JsonResponseCallback<T> {

        public CommentListCallback(Type type) {
            super(type);
        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
            super.onError(isFromCache, call, response, e);
            // Marks the first load as done, so later end-of-list messages are shown.
            isFrist = false;
            // A page that failed to load is asked for again by the next load-more.
            if (page > 1) {
                page--;
            }
        }

        @Override
        public void onResponse(boolean isFromCache, T body, Request request, @Nullable Response response) {
            // Page 1 replaces the list and later pages add to it. For example, pages 1 and 2 of 10
            // comments each leave 20 items, and a reload at page 1 leaves only the new first 10.
            if (page == 1) {
                commentListBeanList.clear();
            }
            List<CommentListBean> commentBeanList = (List<CommentListBean>) body;
            commentListBeanList.addAll(commentBeanList);
            discussAdapter.setData(commentListBeanList, artica.getUser_id());
            //首次加载不显示评论区域
            if (isFristInto) {
                isFristInto = false;
            } else if(commentListBeanList.size()>0) {
                discuss_Linear.setVisibility(View.VISIBLE);
            }
            // An empty page ends paging: isOver stops srollToBottom from requesting more and the
            // footer goes back to zero height. The message is skipped while isFrist is still true,
            // which lasts until the first list response or error.
            if (commentBeanList.size() == 0) {
                if (!isFrist) {
                    ToastUtil.show(AppContext.getInstance(), "没有更多了");
                }
                isOver = true;
                load_more.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(ArticalDetailActivity.this, 0.0F)));
            } else {
                isOver = false;
            }
            isFrist = false;
        }
    }

    //文章详情回调
    private class ArticleCallback<T> extends JsonResponseCallback<T> {


        public ArticleCallback(Class<T> clazz) {
            super(clazz);
        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
            super.onError(isFromCache, call, response, e);
            loading_layout.setVisibility(View.GONE);
            finish();
            Toast.makeText(ArticalDetailActivity.this, "该图集已被作者删除", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onResponse(boolean isFromCache, T body, Request request, @Nullable Response response) {
            artica = (ArticalBean) body;
            title.setText(artica.getTitle());

            TextView push_time = (TextView) findViewById(R.id.push_time);
            push_time.setText(artica.getCreate_time());


            webView.loadUrl(artica.getShare_url());

            // These values are the starting point that later like, collect and follow toggles
            // flip.
            isCollect = artica.getCollect_state();
            isPrise = artica.getPraise_state();
            priseCount = artica.getCount_praise();
            //关注
            isFollow = artica.getFollow_state();
            mTextcount.setText(artica.getCount_follow() + "人关注");

            followCount = artica.getCount_follow();
            mTextname.setText(artica.getUsername());
            if (isCollect == 0) {
                detail_collection.setImageResource(R.drawable.date_collection);
            } else {
                detail_collection.setImageResource(R.drawable.img_soucang);
            }


            // The comment count badge is shown only for a count above 0.
            if (artica.getCount_comment() > 0) {
                discuss_num.setVisibility(View.VISIBLE);
            } else {
                discuss_num.setVisibility(View.GONE);
            }

            discuss_num.setText(artica.getCount_comment() + "");

            tv_prise.setText(artica.getCount_praise() + "");

            Drawable drawable;
            if (isPrise == 0) {
                drawable = ContextCompat.getDrawable(AppContext.getInstance(), R.drawable.img_dianzan_no);
            } else {
                drawable = ContextCompat.getDrawable(AppContext.getInstance(), R.drawable.img_dianzan_ok);
            }

            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_prise.setCompoundDrawables(drawable, null, null, null);

            if (isFollow == 0) {
                attention_img.setVisibility(View.VISIBLE);
                attention_tv.setText("关注");
            } else {
                attention_tv.setText("已关注");
                attention_img.setVisibility(View.GONE);

            }

            // Hides the follow button when the stored logged-in user's username equals the
            // article's username; this test compares names, while the collect and avatar paths
            // compare user ids.
            if (UserSession.getInstance().isLoggedIn()) {

                UserHelper userHelper = new UserHelper(ArticalDetailActivity.this);
                User user = userHelper.searchUserData(UserSession.getInstance().getUserId());
                if (user != null && user.getUsername().equals(artica.getUsername())) {

                    btn_attention_detail.setVisibility(View.GONE);

                }
            }

            // Requested only after artica is set, so the list callback can read the author id from
            // it.
            discussList();


        }
    }

    /**
     * 评论回复
     */
    @Override
    public void onItem(int pos) {
        // Opens one comment's detail with the author id, for a result. onActivityResult reloads
        // the list from page 1 only when that screen returns the result code DISCUSS_RESULT along
        // with data.
        startActivityForResult(new Intent(this, CommentDetailActivtiy.class).putExtra("id", commentListBeanList.get(pos).getId()).putExtra("author", artica.getUser_id()), DISCUSS_RESULT);
    }

    /**
     * 收藏
     */
    private class CollectCallback<T> extends ProgressDialogCallback<T> {

        public CollectCallback(Activity activity, Class<T> clazz) {
            super(activity, clazz);
        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
            super.onError(isFromCache, call, response, e);
            ToastUtil.show(AppContext.getInstance(), getMessage());
        }

        @Override
        public void onResponse(boolean isFromCache, T body, Request request, @Nullable Response response) {
            if (isCollect == 0) {
                detail_collection.setImageResource(R.drawable.img_soucang);
                isCollect = 1;
                Toast.makeText(AppContext.getInstance(), "收藏成功", Toast.LENGTH_SHORT).show();
            } else {
                detail_collection.setImageResource(R.drawable.date_collection);
                isCollect = 0;
                Toast.makeText(AppContext.getInstance(), "取消收藏", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
    }

    @Override
    public void srollToBottom() {
        if (!isOver) {
            page++;
            discussList();
        } else {
            if (!isFrist) {
                ToastUtil.show(AppContext.getInstance(), "没有更多了");
            }
        }
    }


    //登录成功后重新加载
    @Override
    public void onSuccess() {
        // The comments come again from their first page.
        page = 1;
        // The article request refreshes the like, collect and follow fields for the now logged-in
        // user, and its callback then reloads the comments.
        getData();
    }


    //点击切换关注
    @Override
    public void onFollowChanged(int follow) {
        if (follow == 0) {
            attention_img.setVisibility(View.VISIBLE);
            attention_tv.setText("关注");
            followCount--;
        } else {
            attention_tv.setText("已关注");
            attention_img.setVisibility(View.GONE);
            followCount++;
        }
        isFollow = follow;
        mTextcount.setText(followCount + "人关注");
    }

    //关注
    private class FollowCallback<T> extends JsonResponseCallback<T> {

        public FollowCallback(Class<T> clazz) {
            super(clazz);
        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
            super.onError(isFromCache, call, response, e);
            Toast.makeText(AppContext.getInstance(), getMessage(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(boolean isFromCache, T body, Request request, @Nullable Response response) {
            if (isFollow == 0) {
                Toast.makeText(AppContext.getInstance(), "关注成功", Toast.LENGTH_SHORT).show();
                isFollow = 1;
                followCount++;
                attention_tv.setText("已关注");
                attention_img.setVisibility(View.GONE);
            } else {
                Toast.makeText(AppContext.getInstance(), "取消关注", Toast.LENGTH_SHORT).show();
                isFollow = 0;
                followCount--;
                attention_img.setVisibility(View.VISIBLE);
                attention_tv.setText("关注");
            }
            mTextcount.setText(followCount + "人关注");
        }
    }


    /**
     * Wraps an HTML body in a page with a device-width viewport, user zoom off, and images capped
     * at the page width with their aspect ratio kept.
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, " +
                "initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; height:auto;" +
                "}</style></head><body>";
        String end = "</body></html>";
        return head + bodyHTML + end;

    }

    /**
     * Used as request codes when starting child screens. onActivityResult compares them with the
     * result code the child returns, so the reload and follow update happen only when a child
     * finishes with one of these values.
     */
    public static final int DISCUSS_RESULT = 123;
    public static final int ISFOLLOW_RESULT = 124;

    //关注
    private void Follow() {


        // No follow request is sent before the article has come, or when it has no author id.
        if (artica != null && !TextUtils.isEmpty(artica.getUser_id())) {
            HttpParams params = new HttpParams();
            params.put("follow_id", artica.getUser_id());
            // Only the author id is sent, with no follow or unfollow flag; FollowCallback decides
            // from isFollow which way the success goes.
            new HttpRequestSender(ApiPath.FOLLOW).postParams(params, new FollowCallback(String.class), false);
        }
    }

    //收藏
    private void Collect() {
        // Posts object type "0" with the article id. As with follow, the request carries no on or
        // off flag, and CollectCallback flips isCollect on success.
        HttpParams params = new HttpParams();
        params.put("object_type", "0");
        params.put("object_id", id);
        new HttpRequestSender(ApiPath.COLLECT).postParams(params, new CollectCallback(this, String.class), false);
    }

    //评论列表
    private void discussList() {
        // Requests one page of comments for this article with the current page and sort. The type
        // token tells the callback to parse a List of CommentListBean.
        HttpParams params = new HttpParams();
        params.put("type", "0");
        params.put("id", id);
        params.put("page", String.valueOf(page));
        params.put("sort", sort);
        new HttpRequestSender(ApiPath.COMMENT_LIST).getParams(params, new CommentListCallback<List<CommentListBean>>(new CommentListTypeToken(this).getType()), false);
    }

    //评论
    private void comment(String content) {
        // Posts the comment text against the article id with object type "0"; the parameters are
        // also written to the log.
        HttpParams params = new HttpParams();
        params.put("object_type", "0");
        params.put("object_id", id);
        params.put("content", content);
        Log.e("comment", params.toString());
        new HttpRequestSender(ApiPath.COMMENT).postParams(params, new CommentCallback(this, String.class), false);
    }

    //点赞
    private void prise() {
        // Posts a like for the article; PriseCallback decides from isPrise whether the success
        // counts as a like or an unlike.
        HttpParams params = new HttpParams();
        params.put("object_type", "0");
        params.put("object_id", id);


        new HttpRequestSender(ApiPath.PRAISE).postParams(params, new PriseCallback(this, String.class), false);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {

            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

            if (resultCode == DISCUSS_RESULT) {
                page = 1;
                discussList();
            } else if (resultCode == ISFOLLOW_RESULT) {
                isFollow = data.getIntExtra("isFollow", 0);
                followCount = data.getIntExtra("follow_count", 0);
                Log.d(TAG, "onActivityResult: " + isFollow + "-----" + followCount);
                if (isFollow == 0) {
                    attention_tv.setText("关注");
                    attention_img.setVisibility(View.VISIBLE);
                } else {
                    attention_img.setVisibility(View.GONE);
                    attention_tv.setText("已关注");
                }
                mTextcount.setText(followCount + "人关注");
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes what init set up: the home-key receiver is unregistered, the scroll view
        // released, the WebView cleared and destroyed, and the static instance dropped.
        super.onDestroy();
        unregisterReceiver(mHomeKeyEventReceiver);
        scrollView.release();
        webView.clearFormData();
        webView.destroy();
        instance = null;
    }

    /**
     * Receives the outcome of each share started by setShareType.
     */
    private UMShareListener umShareListener = new ShareResultListener(this);

    /**
     * Gives the share SDK a progress dialog to show and routes the four share buttons to their
     * platform listeners, replacing the listeners that init set on them.
     */
    private void shareToOut() {

        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("请稍等...");
        Config.dialog = progressDialog;

        findViewById(R.id.detail_share_friend).setOnClickListener(new WeixinShareClickListener(this));
        findViewById(R.id.detail_share_wei).setOnClickListener(new WeixinCircleShareClickListener(this));
        findViewById(R.id.detail_share_qq).setOnClickListener(new QqShareClickListener(this));
        findViewById(R.id.detail_share_qzoe).setOnClickListener(new QzoneShareClickListener(this));

    }

    /**
     * Shares the article's title and share web URL to the given platform, so artica must be loaded
     * first. Without shareImg the bundled icon is the image; otherwise the image comes from
     * shareImg. Sharing to WEIXIN_CIRCLE also sets the title.
     */
    final void setShareType(SHARE_MEDIA shareMedia) {

        if (TextUtils.isEmpty(shareImg)) {
            if (shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {
                new ShareAction(this).setPlatform(shareMedia).setCallback(umShareListener).withText(artica.getTitle()).withTitle(artica.getTitle()).withTargetUrl(artica.getShareweb_url()).withMedia(new UMImage(this, R.drawable.bendi_icon)).share();

            } else {
                new ShareAction(this).setPlatform(shareMedia).setCallback(umShareListener).withText(artica.getTitle()).withTargetUrl(artica.getShareweb_url()).withMedia(new UMImage(this, R.drawable.bendi_icon)).share();

            }

        } else {

            if (shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {
                new ShareAction(this).setPlatform(shareMedia).setCallback(umShareListener).withText(artica.getTitle()).withTargetUrl(artica.getShareweb_url()).withTitle(artica.getTitle()).withMedia(new UMImage(this, shareImg)).share();

            } else {
                new ShareAction(this).setPlatform(shareMedia).setCallback(umShareListener).withText(artica.getTitle()).withTargetUrl(artica.getShareweb_url()).withMedia(new UMImage(this, shareImg)).share();

            }

        }

    }


}
