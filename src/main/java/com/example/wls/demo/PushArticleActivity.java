/*
 * Edits and publishes a rich-text article. init can restore a draft chosen by the current_time
 * extra, wires the formatting toolbar, starts location and builds a mark string that is sent with
 * every image uploaded from this screen. Picked pictures come back in onActivityResult and are
 * compressed and uploaded. ImageUploadCallback inserts each returned URL into the editor and
 * remembers the first. Location results fill latitude and longitude for later uploads and, when
 * the session has no area, post the area so that AreaNameCallback can store its name. After
 * publishing, PushUploadCallback sets the result for the caller and shows a success dialog;
 * closing that dialog deletes a local picture folder and finishes the screen.
 */
package com.example.wls.demo;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import base.BaseActivity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lzy.okhttputils.model.HttpParams;
import com.lzy.okhttputils.request.BaseRequest;
import com.umeng.socialize.UMShareAPI;

import db.PushCache;
import db.PushCacheHelper;

import dialog.BottomMenuDialog;
import dialog.UploadSuccessDialog;

import httputils.callback.JsonResponseCallback;
import httputils.callback.ProgressDialogCallback;
import httputils.client.HttpRequestSender;

import imagelib.ImageUtils;

import java.io.File;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import richeditor.RichEditor;

import util.FileUtils;
import util.UserSession;
import util.ApiEndpoints.ApiPath;

import widget.LinkDialog;

public class PushArticleActivity extends BaseActivity implements View.OnClickListener, BottomMenuDialog.OnMenuItemClickListener, UploadSuccessDialog.OnDialogDismissListener, LinkDialog.OnLinkListener, LoginDialog.LoginSuccessListener {
    //发布文章
    HorizontalScrollView toolbarScroll;
    FrameLayout locationButton;
    TextView locationText;
    int statusBarHeight, keyboardHeight;
    boolean keyboardShown;
    RichEditor editor;
    LinearLayout pushLayout;
    EditText titleEdit;
    public LocationClient locationClient = null;
    public BDLocationListener locationListener = new LocationListener();
    /**
     * mark is built in init and sent with every image upload. classifyName and classifyId come
     * from a restored draft or from the classification screen.
     */
    String mark, classifyName, classifyId, areaName;
    public final static int REQUEST_CLASSIFY = 0x2;//选择分类的请求码
    private static final int DEFAULT_FLAG = 0x0;
    /**
     * Draft key read from the current_time extra; -1 means no draft. A value above 0 restores a
     * draft in init, and any value other than -1 makes a successful publish return result 12
     * instead of 103.
     */
    long currentTime = -1;
    boolean isBold = false;
    /**
     * These stay 0.0 until the first location arrives, so an image uploaded before then sends lng
     * and lat of 0.0.
     */
    double longitude, latitude;
    boolean isItalic = false;
    boolean isUnderline = false;
    boolean isTextColored = false;
    boolean isBackgroundColored = false;
    boolean isHeading1 = false;
    boolean isHeading2 = false;
    boolean isHeading3 = false;
    boolean isHeading4 = false;
    boolean isStrikethrough=false;
    boolean isScrolledRight=false;
    boolean isUpdate = false;
    /**
     * URL of the first image uploaded on this screen, passed to the success dialog. It stays empty
     * when no image was uploaded.
     */
    private String uploadedUrl = "";
    private boolean isFirstImage = true;//记录第一次上传的图片地址

    @Override
    protected int getViewResid() {
        return R.layout.activity_push;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void init() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        currentTime = getIntent().getLongExtra("current_time", -1);
        isUpdate = getIntent().getBooleanExtra("isUpdate", false);
        locationText = (TextView) findViewById(R.id.loca_text);
        editor = (RichEditor) findViewById(R.id.editor);
        titleEdit = (EditText) findViewById(R.id.push_title);
        toolbarScroll = (HorizontalScrollView) findViewById(R.id.horzon_srcoll);
        toolbarScroll.setAlpha(0.9f);
        if (currentTime > 0) {
            // Restores the draft's HTML, its title only when that title is non-empty, and its
            // category, whose name is shown in locationText.
            PushCache cache = new PushCacheHelper(this).searchPushs(currentTime);
            editor.setHtml(cache.getContent());
            if (!TextUtils.isEmpty(cache.getTitle())) {
                titleEdit.setText(cache.getTitle());
            }
            classifyId = cache.getClassify_id();
            classifyName = cache.getClassify_name();
            locationText.setText(classifyName);
        }
        initToolbar();
        initLocation();
        mark = "";
        // Five random values from 0 to 99 are joined, then the current milliseconds are added. For
        // example, 7, 42, 3, 99 and 15 give 74239915 followed by the time. The length varies
        // because single-digit values add one character.
        Random random = new Random(System.currentTimeMillis());
        for (int i = 0; i < 5; i++) {
            mark += random.nextInt(100);
        }
        mark += System.currentTimeMillis();

        editor.setEditorHeight(400);
        editor.setEditorFontSize(18);
        editor.setPadding(10, 10, 10, 10);
        editor.setBackgroundColor(ContextCompat.getColor(AppContext.getInstance(), R.color.white));
        editor.setPlaceholder(getString(R.string.content));
        editor.setTextColor(R.color.text_normal_color);
        statusBarHeight = AppContext.getStatusBarHeight(this);
        pushLayout = (LinearLayout) findViewById(R.id.push_lin);
        // Field initialisers run at construction, so layoutListener already exists when init
        // registers it.
        pushLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.relative_layout);
        //有导航栏时为底部留出导航栏的高度
        if (AppContext.checkDeviceHasNavigationBar(this) && AppContext.getNavigationBarHeight(this) < 90) {
            ((LinearLayout.LayoutParams) relativeLayout.getLayoutParams()).bottomMargin = AppContext.getNavigationBarHeight(this);
        }
    }

    private void initToolbar() {
        locationButton = (FrameLayout) findViewById(R.id.location_btn);
        locationButton.setOnClickListener(this);

        // Each toolbar listener is given this activity, and each formatting button's icon is set
        // on its separate _img view.
        final View upbtn = findViewById(R.id.action_undo);
        upbtn.setOnClickListener(new ArticleBulletClickListener(PushArticleActivity.this));
        final View downbtn = findViewById(R.id.action_redo);
        downbtn.setOnClickListener(new RedoClickListener(PushArticleActivity.this));
        findViewById(R.id.action_bold_img).setBackgroundResource(R.drawable.b1);
        findViewById(R.id.action_bold).setOnClickListener(new BoldToggleListener(PushArticleActivity.this));

        findViewById(R.id.action_italic_img).setBackgroundResource(R.drawable.italics);
        findViewById(R.id.action_italic).setOnClickListener(new ItalicToggleListener(PushArticleActivity.this));

        findViewById(R.id.action_xiaxian_img).setBackgroundResource(R.drawable.img_xiaxian);
        findViewById(R.id.action_xiaxian).setOnClickListener(new UnderlineToggleListener(PushArticleActivity.this));

        findViewById(R.id.action_ziti_img).setBackgroundResource(R.drawable.a1);
        findViewById(R.id.action_ziti).setOnClickListener(new TextColorToggleListener(PushArticleActivity.this));

        findViewById(R.id.action_beijing_img).setBackgroundResource(R.drawable.img_beijing);
        findViewById(R.id.action_beijing).setOnClickListener(new TextBackgroundToggleListener(PushArticleActivity.this));

        findViewById(R.id.action_heading1_img).setBackgroundResource(R.drawable.h1);
        findViewById(R.id.action_heading1).setOnClickListener(new Heading1ToggleListener(PushArticleActivity.this));

        findViewById(R.id.action_heading2_img).setBackgroundResource(R.drawable.h2);
        findViewById(R.id.action_heading2).setOnClickListener(new Heading2ToggleListener(PushArticleActivity.this));

        findViewById(R.id.action_heading3_img).setBackgroundResource(R.drawable.h3);
        findViewById(R.id.action_heading3).setOnClickListener(new Heading3ToggleListener(PushArticleActivity.this));

        findViewById(R.id.action_heading4_img).setBackgroundResource(R.drawable.h4);
        findViewById(R.id.action_heading4).setOnClickListener(new Heading4ToggleListener(PushArticleActivity.this));

        findViewById(R.id.action_blockquote).setOnClickListener(new ReferenceClickListener(PushArticleActivity.this));

        findViewById(R.id.action_strikethrough_img).setBackgroundResource(R.drawable.font);
        findViewById(R.id.action_strikethrough).setOnClickListener(new StrikeThroughClickListener(PushArticleActivity.this));

        // Set the alignment system: align left, right, center
        findViewById(R.id.left_change).setOnClickListener(new AlignLeftClickListener(PushArticleActivity.this));
        findViewById(R.id.center_change).setOnClickListener(new AlignCenterClickListener(PushArticleActivity.this));
        findViewById(R.id.right_change).setOnClickListener(new AlignRightClickListener(PushArticleActivity.this));
        ImageView scrollButton = (ImageView) findViewById(R.id.action_move);
        // The scroll toggle also receives its own button.
        scrollButton.setOnClickListener(new ScrollToggleListener(PushArticleActivity.this, scrollButton));

        /*
        images
         */
        // Selected picture
        findViewById(R.id.btn_photo).setOnClickListener(new PickImageClickListener(PushArticleActivity.this));

        findViewById(R.id.btn_link).setOnClickListener(new ShowMenuClickListener(PushArticleActivity.this));

        findViewById(R.id.btn_line).setOnClickListener(new ResetFormatClickListener(PushArticleActivity.this));
        //发布
        findViewById(R.id.push_btn).setOnClickListener(new PublishClickListener(PushArticleActivity.this));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.location_btn://跳转到分类列表
                // Opens the classification list with type 1; the chosen category returns through
                // onActivityResult.
                startActivityForResult(new Intent(this, ClassificationActivity.class).putExtra("type", 1), REQUEST_CLASSIFY);
                break;
        }
    }

    @Override
    public void onMenuItemClick(int position) {
        // The menu position is not read: every item opens the link dialog, whose input arrives in
        // onLink.
        new LinkDialog(this, R.style.no_frame_dialog).setListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without data are skipped entirely, including cancelled pickers.
        if (data != null) {
            // Every result with data is first forwarded to the share SDK before this screen
            // handles it.
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
            // Result code 200 carries a picked picture path; a result code equal to
            // REQUEST_CLASSIFY carries a category.
            if (resultCode == 200) {
                String selectedPicture = data.getStringExtra("intent_selected_picture");
                if (selectedPicture != null) {
                    Log.e("selectedPicture", selectedPicture);
                    try {
                        JSONObject object = new JSONObject();
                        object.put("lng", String.valueOf(longitude));
                        object.put("lat", String.valueOf(latitude));
                        // The area sent here comes from the session, not from the city the
                        // location listener received.
                        object.put("areaname", UserSession.getInstance().getAreaName());
                        HttpRequestSender sender = new HttpRequestSender(ApiPath.UPLOAD_IMAGE);
                        HttpParams params = new HttpParams();
                        params.put("type", "3");
                        params.put("mark", mark);
                        params.put("location", object.toString());
                        // The picture is compressed by ImageUtils with 120 before upload, and the
                        // same mark goes with every upload from this screen.
                        sender.postFiles(params, ImageUtils.compressImage(selectedPicture, 120), null, new ImageUploadCallback<String>(this, String.class));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            } else if (resultCode == REQUEST_CLASSIFY) {//跳转到分类列表之后的返回结果
                classifyName = data.getStringExtra("classString");
                // A missing classId becomes "0" through DEFAULT_FLAG.
                classifyId = String.valueOf(data.getIntExtra("classId", DEFAULT_FLAG));
                locationText.setText(classifyName);
            }
        }
    }

    /**
     * 把输入的链接插入到编辑器中
     *
     * @param title
     * @param url
     */
    @Override
    public void onLink(String title, String url) {
        // The editor takes the URL first and the title second.
        editor.insertLink(url, title);
    }

    //删除本地的图片目录后关闭页面
    @Override
    public void onDialogDismiss(int which) {
        // Removes the Night folder under the public Pictures directory before closing.
        FileUtils.deleteFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Night"));
        finish();
    }

    @Override
    public void onSuccess() {
    }

    /**
     * Callback for a single picture upload; onBefore and onAfter only defer to the base class.
     */
    private class ImageUploadCallback<T> extends ProgressDialogCallback<T> {

        public ImageUploadCallback(Activity activity, Class<T> clazz) {
            super(activity, clazz);
        }

        @Override
        public void onBefore(BaseRequest request) {
            super.onBefore(request);
        }

        @Override
        public void onAfter(boolean isFromCache, @Nullable T t, Call call, @Nullable Response response, @Nullable Exception e) {
            super.onAfter(isFromCache, t, call, response, e);

        }

        @Override
        public void onResponse(boolean isFromCache, T uploadBackBean, Request request, Response response) {
            // Strips brackets, backslashes and quotes from the response text; for example
            // ["a\/b.jpg"] becomes a/b.jpg.
            String backUrl = uploadBackBean.toString().replace("[", "").replace("]", "").
                    replace("\\", "").replace("\"", "");
            Log.e("backUrl", backUrl);
            // Only the first successful upload is kept in uploadedUrl, but every upload is
            // inserted into the editor.
            if (isFirstImage) {
                uploadedUrl = backUrl;
                isFirstImage = false;
            }
            // Every image is inserted with the same fixed alt text.
            editor.insertImage(backUrl, "dachshund");//插入上传的图片
        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
            super.onError(isFromCache, call, response, e);
            Toast.makeText(AppContext.getInstance(), getMessage(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
            Log.e("back", "upProgress -- " + totalSize + "  " + currentSize + "  " + progress + "  " + networkSpeed);
        }

    }

    /**
     * 上传地址的回调
     *
     * @param <T>
     */
    private class AreaNameCallback<T> extends JsonResponseCallback<T> {
        public AreaNameCallback(Class<T> clazz) {
            super(clazz);
        }

        @Override
        public void onResponse(boolean isFromCache, T o, Request request, @Nullable Response response) {
            Log.e("tag", "经纬度上传成功");
            try {
                // The response text is parsed as a JSON object. optString gives an empty string
                // when areaname is absent, and a parse error leaves areaName unchanged.
                JSONObject object = new JSONObject(o.toString());
                areaName = object.optString("areaname");
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 定位回调，本地没有地区信息时上传定位结果
     */
    public class LocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Results without a city are dropped, leaving latitude and longitude untouched.
            if (bdLocation != null && bdLocation.getCity() != null) {
                latitude = bdLocation.getLatitude();
                longitude = bdLocation.getLongitude();
                // This local name shadows the areaName field, which only AreaNameCallback sets.
                String areaName = bdLocation.getCity();
                // Every occurrence of 市 is removed from the city name.
                areaName = areaName.replace("市", "");
                // Uploads only when the session has no area name yet.
                if (TextUtils.isEmpty(UserSession.getInstance().getAreaName())) {
                    try {
                        JSONObject object = new JSONObject();
                        object.put("lng", String.valueOf(longitude));
                        object.put("lat", String.valueOf(latitude));
                        object.put("areaname", areaName);
                        uploadArea(object.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        }
    }

    /**
     * 开始定位，定位结果在LocationListener中处理
     */
    private void initLocation() {
        locationClient = new LocationClient(getApplicationContext());
        // register listener
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// the location mode
        // Coordinates are requested as bd09ll; these are the values later sent as lng and lat.
        option.setCoorType("bd09ll"); // coordinate type
        option.setScanSpan(0);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        locationClient.setLocOption(option);
        locationClient.start();
    }

    @Override
    protected void onDestroy() {
        // The client is created in init, and it is stopped here when the screen is destroyed.
        locationClient.stop();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The save prompt appears only when the editor has content, and then it takes the key;
        // otherwise the key goes on to super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK && !TextUtils.isEmpty(editor.getHtml())) {
            new AlertDialog.Builder(this).setTitle("文章还没有发布，您是否保存到草稿箱？")
                    .setPositiveButton("是", new RunOnUiListener(this))
                    .setNegativeButton("否", new DismissFinishListener(this))
                    .show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 上传位置信息
     *
     * @param place
     */
    private void uploadArea(String place) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("place", place);
        HttpRequestSender sender = new HttpRequestSender(ApiPath.UPLOAD_LOCATION);
        // The response goes to AreaNameCallback, which stores the returned area name.
        sender.postParams(httpParams, new AreaNameCallback<String>(String.class), false);
    }

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ArticleKeyboardLayoutListener(this);

    /**
     * 发布文章的回调
     *
     * @param <T>
     */
    class PushUploadCallback<T> extends ProgressDialogCallback<T> {

        public PushUploadCallback(Activity activity, Class<T> clazz) {
            super(activity, clazz);
        }

        /**
         * Shows the server message; no result is set and the screen stays open.
         */
        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
            super.onError(isFromCache, call, response, e);
            Toast.makeText(AppContext.getInstance(), getMessage(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(boolean isFromCache, T data, Request request, @Nullable Response response) {
            // Cleans the response text the same way as the image upload, here casting the response
            // straight to String.
            String backUrl = ((String) data).replace("[", "").replace("]", "").
                    replace("\\", "").replace("\"", "");
            Log.e("backUrl", backUrl);

            Toast.makeText(AppContext.getInstance(), getString(R.string.upload_s), Toast.LENGTH_SHORT).show();
            // A screen opened with a draft key returns 12 with isPush true and isUpdate false.
            // Otherwise it returns 103, which PublishActivity answers by reloading page 1.
            if (currentTime != -1) {
                Intent intent = new Intent();
                intent.putExtra("isPush", true);
                intent.putExtra("isUpdate", false);
                setResult(12, intent);
            } else {
                Intent intent = getIntent();
                setResult(103, intent);
            }
            // The dialog receives the cleaned URL, the first image URL, the title and 0;
            // onDialogDismiss then closes the screen.
            new UploadSuccessDialog(PushArticleActivity.this, R.style.no_frame_dialog, backUrl, uploadedUrl, titleEdit.getText().toString(), 0).showDialog(PushArticleActivity.this);//finish在弹窗消失之后
        }
    }
}
