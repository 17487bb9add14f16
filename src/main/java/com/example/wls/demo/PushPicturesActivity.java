/*
 * Screen for publishing a set of pictures with a title and a classification, uploading them one
 * file per request. Pictures arrive through the starting intent's "intent_selected_picture" extra
 * or a later RESULT_OK activity result; the paths fill the grid and are handed to
 * ImageCompressTask on a background thread. Pressing publish eventually runs uploadNext, which
 * posts selectedFiles[uploadIndex]; UploadCallback then advances the index and calls uploadNext
 * again, and after the last file shows UploadSuccessDialog. Meanwhile a Baidu LocationClient
 * stores latitude and longitude, and when the session has no area name it posts the fix so
 * AreaNameCallback can keep the server's area name for the uploads.
 */
package com.example.wls.demo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import adapter.PushPictureAdapter;

import dialog.UploadSuccessDialog;

import base.BaseActivity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lzy.okhttputils.model.HttpParams;
import com.lzy.okhttputils.request.BaseRequest;
import com.umeng.socialize.UMShareAPI;

import httputils.callback.JsonResponseCallback;
import httputils.callback.ProgressDialogCallback;
import httputils.client.HttpRequestSender;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import util.ApiEndpoints;
import util.FileUtils;
import util.UserSession;

/**
 * 发布照片
 */

public class PushPicturesActivity extends BaseActivity implements View.OnClickListener,
        UploadSuccessDialog.OnDialogDismissListener, LoginDialog.LoginSuccessListener {
    /**
     * Serves as the request code for ClassificationActivity and also as the result code
     * onActivityResult checks, which is how a classification reply is told apart from a RESULT_OK
     * picture reply.
     */
    public static final int REQUEST_CLASSIFY = 2;

    /**
     * Value uploadIndex starts from, so the first request sends selectedFiles.get(0).
     */
    private static final int START_INDEX = 0;
    int keyboardHeight, statusBarHeight;

    /**
     * Every path shown in the grid, accumulated across all batches received.
     */
    List<String> pictures;
    PushPictureAdapter pictureAdapter;

    private GridView gridView;
    TextView locationText;
    FrameLayout locationButton;
    EditText titleEdit;
    TextView idNumberText;
    LinearLayout pushLayout;

    String backUrl;

    /**
     * Files actually posted, read by index in uploadNext and UploadCallback; index 0 also supplies
     * the path passed to the success dialog.
     */
    List<File> selectedFiles;

    /**
     * Null until a classification result arrives; classId becomes "0" when that result has no
     * "classId" int extra, and is sent as "classify_id".
     */
    private String className, classId;

    boolean keyboardShown;

    //地理位置信息
    private double latitude;
    /**
     * Latitude and longitude stay 0.0 until LocationCallback accepts a fix, so an upload started
     * earlier sends zeros.
     */
    private double longitude;
    /**
     * Area name returned by the server in AreaNameCallback; uploadNext uses it only when the
     * session holds no area name.
     */
    private String areaName;
    ProgressDialog progressDialog;

    //百度地图定位
    public LocationClient locationClient = null;
    public BDLocationListener locationListener = new LocationCallback();

    /**
     * Index of the file being uploaded; only UploadCallback.onResponse increments it, once per
     * successful reply.
     */
    private int uploadIndex = START_INDEX;

    Handler handler = new ProgressHandler(this);

    /**
     * Cleared by the first successful upload reply, so backUrl keeps that reply's URL and later
     * replies do not overwrite it.
     */
    boolean needBackUrl = true;//是否需要拿到UploadSuccess的url地址

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new PictureKeyboardLayoutListener(this);

    /**
     * Built once in init and sent unchanged with every file of this screen's uploads.
     */
    private String mark;//作品标记

    @Override
    protected int getViewResid() {
        return R.layout.activity_push_pictures;
    }

    @Override
    public void init() {
        // Keeps the soft keyboard closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        locationText = (TextView) findViewById(R.id.loca_text);

        titleEdit = (EditText) findViewById(R.id.push_title);

        locationButton = (FrameLayout) findViewById(R.id.location_btn);
        locationButton.setOnClickListener(this);

        gridView = (GridView) findViewById(R.id.img_grid_view);
        pictures = new ArrayList<>();
        pictureAdapter = new PushPictureAdapter(pictures);
        gridView.setAdapter(pictureAdapter);
        selectedFiles = new ArrayList<>();

        idNumberText = (TextView) findViewById(R.id.id_number_tv);
        statusBarHeight = AppContext.getStatusBarHeight(this);

        pushLayout = (LinearLayout) findViewById(R.id.push_lin);
        pushLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

//        初始化选中的图片
        final ArrayList<String> selectedPicture = (ArrayList<String>) getIntent().getSerializableExtra("intent_selected_picture");
        // Without the extra the grid starts empty and nothing is compressed.
        if (selectedPicture != null) {
            pictures.addAll(selectedPicture);
            gridView.setAdapter(pictureAdapter);
            pictureAdapter.setData(pictures);

            addPictures(selectedPicture);
        }
        FrameLayout layout = (FrameLayout) findViewById(R.id.location_btn);
        // Only when a navigation bar exists and is under 90 px tall does the location button's
        // bottom margin grow by that height; the cast requires the button's parent to be a
        // RelativeLayout.
        if (AppContext.checkDeviceHasNavigationBar(this) && AppContext.getNavigationBarHeight(this) < 90) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
            params.bottomMargin = AppContext.getNavigationBarHeight(this);
        }

        initRightButton();//初始化右上角的按钮

        startLocation();//开始定位

        //生成标记
        String signStr = "";
        // Five random values in 0..99 are concatenated, then the current milliseconds; e.g. 7, 42,
        // 0, 99, 13 give "74209913" followed by the time, so the length varies with how many
        // values have one digit.
        Random random = new Random(System.currentTimeMillis());
        for (int i = 0; i < 5; i++) {
            signStr += random.nextInt(100);
        }
        mark = signStr + System.currentTimeMillis();

        //GridView点击监听
        gridView.setOnItemClickListener(new PictureItemClickListener(this));

        //设置headView样式
        findViewById(R.id.head_linear).setBackgroundColor(ContextCompat.getColor(AppContext.getInstance(), R.color.title_color));
        ((ImageView) findViewById(R.id.bt_left_img)).setImageResource(R.drawable.back_icon);

        //设置输入框输入监听
        titleEdit.addTextChangedListener(new TitleTextWatcher(this));
    }

    /**
     * @desc 初始化右上角发布按钮
     */
    private void initRightButton() {
        TextView pushText = (TextView) findViewById(R.id.bt_right_tv);
        pushText.setText(getString(R.string.push));
        pushText.setTextColor(ContextCompat.getColor(AppContext.getInstance(), R.color.white));
        pushText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);

        View publicView = findViewById(R.id.bt_right_to);
        publicView.setOnClickListener(new PicturePublishClickListener(this));
    }

    /**
     * @desc 在子线程中处理选中的图片
     */
    private void addPictures(final ArrayList<String> selectedPicture) {
        // Compression runs off the main thread; the task gets this activity and the new batch
        // only, not the whole pictures list.
        new Thread(new ImageCompressTask(this, selectedPicture)).start();
    }

    /**
     * @desc 上传下一个图片
     */
    final void uploadNext() {
        // Does nothing once uploadIndex reaches the file count; a JSONException is only printed,
        // so no request is sent and the chain of uploads stops there.
        try {
            if (uploadIndex < selectedFiles.size()) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("lng", String.valueOf(longitude));
                jsonObject.put("lat", String.valueOf(latitude));

                // A stored session area name wins over the one returned by AreaNameCallback, which
                // may still be null if that reply has not arrived.
                if (TextUtils.isEmpty(UserSession.getInstance().getAreaName())) {
                    jsonObject.put("areaname", areaName);
                } else {
                    jsonObject.put("areaname", UserSession.getInstance().getAreaName());
                }

                HttpRequestSender httpRequestSender = new HttpRequestSender(ApiEndpoints.ApiPath.UPLOAD_PICTURE);
                HttpParams params = new HttpParams();
                params.put("classify_id", classId);
                params.put("title", titleEdit.getText().toString().trim());
                params.put("type", "2");
                params.put("mark", mark);
                params.put("location", jsonObject.toString());

                Log.e("parem", params.toString());
                // The reply reaches UploadCallback, which decides whether to call this method
                // again for the next index.
                httpRequestSender.postFiles(params, selectedFiles.get(uploadIndex), null, new UploadCallback<>(PushPicturesActivity.this, String.class));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @desc 关闭显示
     */
    final void dismissProgress() {
        // Safe to call before the dialog was ever created or after it closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.location_btn:
                // Despite the button's id, it opens the classification picker; its answer comes
                // back through onActivityResult with resultCode REQUEST_CLASSIFY.
                Intent intent = new Intent(this, ClassificationActivity.class);
                intent.putExtra("type", 2);
                startActivityForResult(intent, REQUEST_CLASSIFY);
                break;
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results without data are ignored completely, including the forwarding to UMShareAPI;
        // every other result goes to UMShareAPI first.
        if (data != null) {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> selectedPicture = (ArrayList<String>) data.getSerializableExtra("intent_selected_picture");
                if (selectedPicture != null) {
                    Log.e("selectedPicture", selectedPicture.toString());
                    // New paths are appended to the grid list, while only the new batch is sent
                    // for compression.
                    pictures.addAll(selectedPicture);
                    gridView.setAdapter(pictureAdapter);
                    pictureAdapter.setData(pictures);
                    addPictures(selectedPicture);
                }
            } else if (resultCode == REQUEST_CLASSIFY) {
                className = data.getStringExtra("classString");
                classId = String.valueOf(data.getIntExtra("classId", 0));
                locationText.setText(className);
            }
        }
    }

    @Override
    public void onDialogDismiss(int whichDialog) {
        // Whichever dialog is dismissed, the "Night" folder under the public Pictures directory is
        // deleted before the screen closes.
        FileUtils.deleteFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Night"));
        finish();
    }

    @Override
    public void onSuccess() {
    }

    //开始定位
    private void startLocation() {
        // Called once from init, so locationClient is set before onDestroy stops it.
        locationClient = new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(locationListener); //注册监听函数
        LocationClientOption option = new LocationClientOption();

        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //设置定位模式为高精度

        option.setCoorType("bd09ll");
        //设置返回经纬度坐标类型为百度经纬度坐标

        option.setScanSpan(0);

        // Address data is requested because LocationCallback skips any fix whose city is null.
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

    //关闭定位
    @Override
    protected void onDestroy() {
        // Stops location updates before the activity is torn down.
        locationClient.stop();
        super.onDestroy();
    }

    //上传经纬度
    private void uploadLocation(final String place) {
        // Sends the fix as a JSON string in the "place" field; the reply goes to AreaNameCallback.
        HttpRequestSender httpRequestSender = new HttpRequestSender(ApiEndpoints.ApiPath.UPLOAD_LOCATION);
        HttpParams params = new HttpParams();
        params.put("place", place);
        AreaNameCallback areaNameCallback = new AreaNameCallback<String>(String.class);
        httpRequestSender.postParams(params, areaNameCallback, false);
    }

    /**
     * 请求定位回调类.
     */
    public class LocationCallback implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix, or one without a city, is skipped; latitude and longitude keep their last
            // values, 0.0 before the first fix.
            if (location == null || location.getCity() == null) {
                return;
            } else {
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();

                PushPicturesActivity.this.latitude = latitude;
                PushPicturesActivity.this.longitude = longitude;

                String locate = location.getCity();
                // Drops the "市" character from the city name, e.g. "北京市" becomes "北京".
                locate = locate.replace("市", "");

                //未保存地区名时上传地理位置
                if (TextUtils.isEmpty(UserSession.getInstance().getAreaName())) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("lng", String.valueOf(longitude));
                        jsonObject.put("lat", String.valueOf(latitude));
                        jsonObject.put("areaname", locate);
                        uploadLocation(jsonObject.toString());//上传
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 经纬度回调反馈
     */
    private class AreaNameCallback<T> extends JsonResponseCallback<T> {
        public AreaNameCallback(Class<T> clazz) {
            super(clazz);
        }

        @Override
        public void onResponse(boolean isFromCache, T t, Request request, @Nullable Response response) {
            Log.e("tag", "经纬度上传成功");
            try {
                // The reply is parsed as a JSON object; a missing "areaname" key stores an empty
                // string, and a parse failure leaves areaName unchanged.
                JSONObject tempJson = new JSONObject(t.toString());
                areaName = tempJson.optString("areaname");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @desc 上传作品的回调
     */
    private class UploadCallback<T> extends ProgressDialogCallback<T> {

        public UploadCallback(Activity activity, Class<T> clazz) {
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
        public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
            // Only logs progress; the UI is not updated from here.
            Log.e("back", "upProgress -- " + totalSize + "  " + currentSize + "  " + progress + "  " + networkSpeed);
        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
            super.onError(isFromCache, call, response, e);
            // uploadIndex is not advanced on error, so the remaining files are not sent.
            Toast.makeText(AppContext.getInstance(), getMessage(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(boolean isFromCache, T t, Request request, Response response) {
            // Strips brackets, backslashes and quotes from the raw reply, e.g. ["a\/b.jpg"]
            // becomes a/b.jpg.
            String tempUrl = (String) t;
            tempUrl = tempUrl.replace("[", "");
            tempUrl = tempUrl.replace("]", "");
            tempUrl = tempUrl.replace("\\", "");
            tempUrl = tempUrl.replace("\"", "");
            Log.e("backUrl", tempUrl);
            if (needBackUrl) {
                backUrl = tempUrl;
                needBackUrl = false;
            }

            // The last index shows the success toast, sets result code 103 on the starting intent
            // and opens the share dialog with the first upload's URL, the first file's path and
            // the title.
            if (uploadIndex == selectedFiles.size() - 1) {
                Toast.makeText(AppContext.getInstance(), getString(R.string.upload_s), Toast.LENGTH_SHORT).show();
                Intent intent = getIntent();
                setResult(103, intent);

                //展示分享界面
                UploadSuccessDialog uploadDialog = new UploadSuccessDialog(PushPicturesActivity.this, R.style.no_frame_dialog, backUrl,
                        selectedFiles.get(0).getAbsolutePath(), titleEdit.getText().toString(), 1);
                uploadDialog.showDialog(PushPicturesActivity.this);

            } else {
                //否则继续上传下一个文件
                uploadIndex++;
                // Uploads are strictly sequential: the next request starts only after this reply.
                uploadNext();
            }
        }
    }
}
