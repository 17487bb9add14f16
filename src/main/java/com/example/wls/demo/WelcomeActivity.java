/*
 * Splash screen setup. It applies the saved font scale, starts Baidu location, seeds three default
 * categories when the local classification table is empty and re-logs in with stored credentials.
 * init queues guideMsg or mainMsg on handler 3 seconds later, based on a preference flag.
 * DownLoadData runs CountdownTask every second. The skip button removes that queued message and
 * the timer, then opens GuideActivity or MainActivity at once. A located city is saved in
 * UserSession and posted to the place endpoint, whose reply stores the area name.
 */
package com.example.wls.demo;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import base.BaseActivity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lzy.okhttputils.model.HttpParams;

import db.ClassificationHelper;

import helper.LocationInitializer;

import httputils.callback.JsonResponseCallback;
import httputils.client.HttpRequestSender;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import myview.StatusBarHelper;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import util.ApiEndpoints;
import util.UserSession;

public class WelcomeActivity extends BaseActivity
{
    Button skipButton;
    Timer splashTimer;
    int countdown = 3;
    Handler countdownHandler;
    /**
     * Captured in init and then changed and applied by applyFontScale, which needs both to be set
     * first.
     */
    private Configuration configuration;
    private DisplayMetrics displayMetrics;

    private ClassificationHelper classificationHelper;
    private boolean showGuide;

    private static final String TAG_PRINT = "print";

    @Override
    protected int getViewResid()
    {
        // API 19–20 get a translucent status bar tinted with title_color through
        // SystemBarTintManager. API 21 and up only set FLAG_TRANSLUCENT_STATUS. Below 19 the
        // window is left as it is.
        if(Build.VERSION.SDK_INT >= 19)
        {
            if(Build.VERSION.SDK_INT < 21)
            {
                StatusBarHelper.setTranslucentStatus(this, true);
                com.readystatesoftware.systembartint.SystemBarTintManager tintManager = new com.readystatesoftware.systembartint.SystemBarTintManager(this);
                tintManager.setStatusBarTintEnabled(true);
                tintManager.setStatusBarTintResource(R.color.title_color);
            }
            else
            {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                                     WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
        return R.layout.activity_welcome_layout;
    }

    @Override
    protected void init()
    {
        super.init();
        skipButton = (Button)findViewById(R.id.btn_skip);
        // note: 字体大小相关
        configuration = this.getResources().getConfiguration();
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        applyFontScale();
        initLocation();

        // The raw list only counts existing rows. Defaults are inserted only when the table is
        // empty, so later launches do not add them again.
        List objects = new ArrayList<>();
        classificationHelper = new ClassificationHelper(this);
        objects.addAll(classificationHelper.queryList());
        if(objects.size() <= 0)
        {
            addDefaultCategories();
        }

        autoLogin();

        // Read once and kept so btnClick removes the same message that is queued here and opens
        // the matching screen.
        showGuide = shouldShowGuide(this, getClass().getName());
        if(showGuide)
        {
            handler.sendEmptyMessageDelayed(guideMsg, 3000);
        }
        else
        {
            handler.sendEmptyMessageDelayed(mainMsg, 3000);
        }
    }

    private void addDefaultCategories()
    {
        classificationHelper.intsertCalss("分类", 0, -1);
        classificationHelper.intsertCalss("推荐", 1, 0);
        classificationHelper.intsertCalss("专题", 2, 1);
    }

    @Override
    protected void DownLoadData()
    {
        countdownHandler = new WelcomeHandler(this);
        startTimer();
    }

    private void startTimer()
    {
        splashTimer = new Timer();
        // java.util.Timer runs CountdownTask at once and then every 1000 ms on its own thread,
        // until btnClick cancels splashTimer.
        splashTimer.schedule(new CountdownTask(this), 0, 1000);
    }

    private final String prefName = "my_pref";
    private final String guideKey = "guide_activity"; // tell whether to show the guide acitvity

    /**
     * Returns true unless the stored string equals "false", ignoring case. A missing key yields
     * the default "" and so shows the guide. A null context or null or empty className returns
     * false. className is only checked and is not part of the lookup.
     */
    private boolean shouldShowGuide(Context context, String className)
    {
        // get the flag from the preference storage
        if(context == null || className == null || "".equalsIgnoreCase(className))
        {
            return false;
        }
        String flag = context.getSharedPreferences(prefName, Context.MODE_WORLD_READABLE).getString(guideKey, "");
        return !flag.equalsIgnoreCase("false");
    }

    public LocationClient locationClient = null;
    public BDLocationListener locationListener = new LocationListener();

    private void initLocation()
    {
        new LocationInitializer().init(this);
        locationClient = new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(locationListener);

        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll"); // 可选，设置返回经纬度坐标类型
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
        // Locating starts here. onDestroy calls locationClient.stop(), so this must have run
        // before the activity is destroyed.
        locationClient.start();
    }

    /**
     * Posts the JSON text built by LocationListener as the place parameter. AreaNameCallback
     * parses the reply.
     */
    private void uploadPlace(String place)
    {
        HttpParams param = new HttpParams();
        param.put("place", place);
        Log.e("place", param.toString());
        new HttpRequestSender(ApiEndpoints.ApiPath.UPLOAD_PLACE).postParams(param,
                                                                            new AreaNameCallback<>(String.class),
                                                                            false);
    }

    @Override
    protected void onDestroy()
    {
        locationClient.stop();
        super.onDestroy();
    }

    /**
     * Parses the String reply as JSON and stores its areaname in UserSession. optString stores an
     * empty string when the key is missing, and malformed JSON is only printed.
     */
    private class AreaNameCallback<T> extends JsonResponseCallback<T>
    {
        public AreaNameCallback(Class<T> clazz)
        {
            super(clazz);
        }

        @Override
        public void onResponse(boolean isFromCache, T t, Request request, @Nullable Response response)
        {
            Log.e("tag", "经纬度上传成功");
            try
            {
                JSONObject object = new JSONObject(t.toString());
                UserSession.getInstance().setAreaName(object.optString("areaname"));
            }
            catch(JSONException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Location callback. A null fix, or a fix with no city, is ignored.
     */
    public class LocationListener implements BDLocationListener
    {
        //实现实位回调监听
        @Override
        public void onReceiveLocation(BDLocation location)
        {
            if(location == null || location.getCity() == null)
            {
                return;
            }

            double weidu = location.getLatitude();
            double jingdu = location.getLongitude();
            String cityString; // 城市信息
            // String.replace removes every 市 character before the name is saved and sent.
            cityString = location.getCity().replace("市", "");
            UserSession.getInstance().setCity(cityString);
            JSONObject object;
            try
            {
                object = new JSONObject();
                // Longitude and latitude go as decimal strings under lng and lat, with the trimmed
                // city as areaname, all in one JSON string.
                object.put("lng", String.valueOf(jingdu));
                object.put("lat", String.valueOf(weidu));
                object.put("areaname", cityString);
                // 上传经纬度
                uploadPlace(object.toString());
            }
            catch(JSONException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Message codes for handler. init queues one of them, and btnClick removes the same one.
     */
    private final int mainMsg = 1000, guideMsg = 1001;
    public Handler handler = new RedirectHandler(this);

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Power key events are reported as handled. Every other key goes to the default handling.
        return event.getKeyCode() == KeyEvent.KEYCODE_POWER ? true : super.onKeyDown(keyCode, event);
    }

    /**
     * Acts only when the session is marked logged in. With a stored password it re-posts a login
     * with login_type 1, the phone and the password. Without one it marks the session logged out.
     */
    private void autoLogin()
    {
        if(!UserSession.getInstance().isLoggedIn())
        {
            return;
        }
        // 免密自动登录
        if(UserSession.getInstance().getPassword() != null)
        {
            HttpParams params = new HttpParams();
            params.put("login_type", "1");
            params.put("mobile", UserSession.getInstance().getPhone());
            params.put("password", UserSession.getInstance().getPassword());
            new HttpRequestSender(ApiEndpoints.ApiPath.LOGIN).postParams(params,
                                                                         new LoginCallback<>(String.class),
                                                                         false);
        }
        else
        {
            UserSession.getInstance().setLoggedIn(false);
        }
    }

    /**
     * Only failure changes state, flipping the session to logged out. The success body is ignored
     * and the session stays as it was.
     */
    private class LoginCallback<T> extends JsonResponseCallback<T>
    {
        public LoginCallback(Class<T> clazz)
        {
            super(clazz);
        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e)
        {
            super.onError(isFromCache, call, response, e);
            UserSession.getInstance().setLoggedIn(false);
        }

        @Override
        public void onResponse(boolean isFromCache, T t, Request request, @Nullable Response response)
        {
        }
    }

    /**
     * Skip action. It removes the delayed message queued in init and opens GuideActivity or
     * MainActivity at once, chosen by showGuide. Then it cancels splashTimer, which DownLoadData
     * must have created, and finishes.
     */
    public void btnClick(View view)
    {
        if(showGuide)
        {
            handler.removeMessages(guideMsg);
            startActivity(new Intent(this, GuideActivity.class));
        }
        else
        {
            handler.removeMessages(mainMsg);
            startActivity(new Intent(this,
                                     MainActivity.class));
        }
        splashTimer.cancel();
        finish();
    }

    // 设置app全局字体大小的方法
    public void applyFontScale()
    {
        // Four known size names map to fontScale 0.85, 1.0, 1.15 and 1.3. Any other value keeps
        // the configuration's current fontScale.
        String scale = UserSession.getInstance().getFontSize();
        if(scale.equals("小"))
        {
            configuration.fontScale = (float)0.85;
        }
        else if(scale.equals("中"))
        {
            configuration.fontScale = (float)1.0;
        }
        else if(scale.equals("大"))
        {
            configuration.fontScale = (float)1.15;
        }
        else if(scale.equals("超大"))
        {
            configuration.fontScale = (float)1.3;
        }
        // scaledDensity is recomputed from the scale: density 2.0 with scale 1.15 gives 2.3. Both
        // values are then applied to the base context's resources through updateConfiguration.
        displayMetrics.scaledDensity = configuration.fontScale * displayMetrics.density;
        getBaseContext().getResources().updateConfiguration(configuration, displayMetrics);
    }
}
