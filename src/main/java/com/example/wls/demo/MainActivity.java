/*
 * Home screen: a ViewPager of news categories read from the local classification table, with a
 * MagicIndicator tab strip, a city selector, an avatar, a publish button and JPush setup. Page 0
 * is a CaegoryFragment whose selection callback rebuilds the names and fragments from the
 * database, and each later page is a FragmentList for its index. Many fields are public statics
 * that other screens and fragments read and write. instance points at this activity from init
 * until onDestroy. Results from the city picker and the profile screen update the city and avatar.
 * After a first back press arms exitPressed, the next one exits the app.
 */
package com.example.wls.demo;

import android.app.AlertDialog;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import base.BaseActivity;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import db.Classification;
import db.ClassificationHelper;
import db.UserHelper;

import dialog.PublishChoiceDialog;

import fragment.CaegoryFragment;
import fragment.FragmentList;

import imagelib.ImageLoaderHelper;
import imagelib.SelectPictureActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jpush.StringHelper;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import util.UserSession;

public class MainActivity extends BaseActivity implements PublishChoiceDialog.PublishChoiceCallback, LoginDialog.LoginSuccessListener, CaegoryFragment.OnCategorySelectListener {



    public static final int REQUEST_MY_HOME=10;

    /**
     * Set only from the city picker's result. The default city chosen in DownLoadData goes to
     * UserSession, not here.
     */
    public static String selectedCityId;
    public static MainActivity instance = null;
    private Button cityButton;
    public static String defaultCityId = "0";

    public static boolean isFirstLaunch=true;
    /**
     * Set back to 1 whenever a result arrives while a page above 0 is showing.
     */
    public static int currentTab=1;
    public ViewPager pager;
    public int currentIndex;

    ImageView pushButton;
    List<Fragment> fragments;

    List<String> categoryNames = new ArrayList<>();

    /**
     * Set true when the city picker returns a city. Nothing in this class clears it.
     */
    public boolean cityChanged = false;
    public static boolean isForeground = false;
    /**
     * Read by the news lists: the page to request, the classify code of the last request, and
     * whether the next load waits a second first.
     */
    public static int page = 1;
    public static String classify;
    public static boolean delayRefresh;
    public static int scrollSource;
    public boolean fromDetail;
    public boolean resetList;
    public int lastPageIndex;
    private ImageView headImage;

    private android.support.v4.app.FragmentPagerAdapter pagerAdapter = new MainPagerAdapter(this, getSupportFragmentManager());

    private net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter indicatorAdapter = new MainNavigatorAdapter(this);

    MagicIndicator indicator;
    private net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator navigator;
    private Toolbar toolBar;

    // for receive customer msg from jpush server
    private MessageReceiver mMessageReceiver;

    /**
     * MessageReceiver logs only broadcasts with this action.
     */
    public static final String ACTION_MESSAGE_RECEIVED = "com.bendishuo.MESSAGE_RECEIVED_ACTION";

    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    public static final String KEY_TITLE = "title";
    private ClassificationHelper classificationHelper;
    private AppBarLayout appBar;
    private static final String PRINT_TAG = "print";

    public boolean publishClicked=false;

    @Override
    protected int getViewResid() {
        return R.layout.activity_main;
    }

    @Override
    protected void init() {
        instance = this;
        // 初始化极光推送
        JPushInterface.init(getApplicationContext());
        // Tab titles come from the classification rows in query order, and the fragments list is
        // built to match them one for one.
        List<Classification> queryClassifyList = new ArrayList<Classification>();

        classificationHelper = new ClassificationHelper(this);
        queryClassifyList.addAll(classificationHelper.queryList());

        for (int i = 0; i < queryClassifyList.size(); i++) {
            Classification classification = queryClassifyList.get(i);
            categoryNames.add(classification.getName());
        }
        toolBar = (Toolbar) findViewById(R.id.toolBar);
        setSupportActionBar(toolBar);
        cityButton = (Button) findViewById(R.id.city_load);
        pager = (ViewPager) findViewById(R.id.pager_item);
        pager.setAdapter(pagerAdapter);

        pushButton = (ImageView) findViewById(R.id.push_img_btn);
        pushButton.bringToFront();

        // fragments.get(i) pairs with categoryNames.get(i). Index 0 is the CaegoryFragment, and
        // each later index i gets FragmentList.newInstance(i).
        fragments = new ArrayList<>();
        for (int i = 0; i < categoryNames.size(); i++) {
            if (i == 0) {
                CaegoryFragment fragment = new CaegoryFragment();
                fragments.add(fragment);
                fragment.setOnCategorySelectListener(this);
            } else {
                Fragment fragment = FragmentList.newInstance(i);
                fragments.add(fragment);
            }
        }
        headImage = (ImageView) findViewById(R.id.my_image);
        // ViewPager raises any limit below 1 to 1, so the neighbouring pages are still kept.
        pager.setOffscreenPageLimit(0);

        // 检测版本更新
        new helper.UpdateChecker(this, false)
                .check();

        indicator = (MagicIndicator) findViewById(R.id.magic_indicator7);
        navigator = new CommonNavigator(this);
        navigator.setScrollPivotX(0.65f);
        navigator.setAdapter(indicatorAdapter);
        indicator.setNavigator(navigator);
        // Ties page scrolls and selections to the indicator, so the tab strip follows swipes.
        net.lucode.hackware.magicindicator.SimpleViewPagerDelegate.with(indicator, pager).delegate();

        // The app bar and the pager are both moved up by the status-bar height, so they start at
        // the top edge of the screen behind the status bar.
        appBar = (AppBarLayout) findViewById(R.id.action_bar);
        ((CoordinatorLayout.LayoutParams)
                appBar.getLayoutParams()).topMargin= -AppContext.getStatusBarHeight(this);
        ((CoordinatorLayout.LayoutParams)
                pager.getLayoutParams()).topMargin=-AppContext.getStatusBarHeight(this);

        // 注册消息接收广播
        registerMessageReceiver();
        // 初始化推送
        initPush();
    }

    @Override
    protected boolean isSupportSwipeBack() {
        return false;
    }


    /**
     * 加载数据
     */
    @Override
    protected void DownLoadData() {
        // 设置ViewPager的滑动事件
        pager.setOnPageChangeListener(new MainPageChangeListener(this));
        // Opens on page 1, the first FragmentList, rather than on the category page at 0.
        pager.setCurrentItem(1);
        // The label and the session city id are set together to a fixed default. A city picker
        // result later replaces both.
        cityButton.setText("赣州");
        // 默认为赣州
        UserSession.getInstance().setCityId("360700");

    }

    /**
     * 控件点击事件
     *
     * @param v
     */
    public void btnClick(View v) {
        switch (v.getId()) {
            case R.id.push_img_btn:
                // publishClicked is set for both the publish tap and the avatar tap, and this
                // class never clears it.
                publishClicked=true;
                new PublishChoiceDialog(this, R.style.no_frame_dialog).setListener(this);
                break;
            case R.id.city_load:
                // onActivityResult applies the picked city only for request code 1 combined with
                // result code 2.
                startActivityForResult(new Intent(MainActivity.this, CityActivity.class), 1);
                break;
            case R.id.text_search:
                new AlertDialog.Builder(this)
                        .setTitle("该功能正在开发中，请耐心等候...")
                        .setPositiveButton("确认", new MainDismissListener(this))
                        .show();
                break;
            case R.id.my_image:
                publishClicked=true;
                // Request code 10. The avatar is reloaded for result code 10 whatever the request
                // code was.
                startActivityForResult(new Intent(MainActivity.this, MyHomeActivity.class),REQUEST_MY_HOME);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // A city result must carry data with id and name extras. The id goes into both
        // selectedCityId and the session.
        if (requestCode == 1 && resultCode == 2) {// 修改城市
            selectedCityId = data.getStringExtra("id");
            String cityName = data.getStringExtra("name");
            cityButton.setText(cityName);
            // 修改缓存中的城市编号
            UserSession.getInstance().setCityId(selectedCityId);
            cityChanged = true;
        } else if(resultCode==10){
            String headUrl = new UserHelper(this).searchUserHead(UserSession.getInstance().getUserId());
            if (UserSession.getInstance().isLoggedIn()) {
                ImageLoaderHelper.displayImageWithDefault(AppContext.getInstance(),headUrl,headImage,
                        R.drawable.head_icon);
            }
        }
        // 当前位于列表页时重置Tab标记
        if(pager!=null&&pager.getCurrentItem()>0){
            FragmentList fragmentList = (FragmentList) fragments.get(pager.getCurrentItem());
            currentTab=1;
        }
    }

    @Override
    public void onCategorySelected(int categoryIndex) {
        // 重新加载分类
        List<Classification> queryClassifyList = classificationHelper.queryList();
        categoryNames.clear();
        fragments.clear();
        for (int i = 0; i < queryClassifyList.size(); i++) {
            Classification classification = queryClassifyList.get(i);
            categoryNames.add(classification.getName());
        }
        for (int i = 0; i < categoryNames.size(); i++) {
            if (i == 0) {
                CaegoryFragment fragment = new CaegoryFragment();
                fragments.add(fragment);
                fragment.setOnCategorySelectListener(this);
            } else {
                Fragment fragment = FragmentList.newInstance(i);
                fragments.add(fragment);
            }
        }
        // categoryIndex is shifted by one before it is selected, so index 3 selects page 4. A
        // value of 0 or less leaves the current page.
        if (categoryIndex > 0) {
            pager.setCurrentItem(categoryIndex + 1);
        }
        indicatorAdapter.notifyDataSetChanged();
        pagerAdapter.notifyDataSetChanged();
    }


    @Override
    public void onPublishChoice(int pos) {
        // Choice 1 starts PushArticleActivity. Any other value starts SelectPictureActivity with a
        // limit of 25 and the picture and noResult flags set.
        if (pos == 1) {
            Intent intent = new Intent(MainActivity.this, PushArticleActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(MainActivity.this, SelectPictureActivity.class);
            intent.putExtra("intent_max_num", 25);
            intent.putExtra("picture", true);
            intent.putExtra("noResult", true);
            startActivity(intent);
        }
    }

    @Override
    public void onSuccess() {
        if (UserSession.getInstance().isLoggedIn()) {
            // 加载头像
            String headUrl=new UserHelper(this).searchUserHead(UserSession.getInstance().getUserId());
            ImageLoaderHelper.displayImageWithDefault(AppContext.getInstance(),headUrl,headImage,
                    R.drawable.head_icon);
        }else{
            headImage.setImageResource(R.drawable.head_icon);
        }
    }

    /**
     * Static, so the armed state is shared by every MainActivity instance until ResetFlagTask
     * runs.
     */
    static Boolean exitPressed = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to handleBackPress. super.onKeyDown is never called, and every key returns
        // false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 双击返回
            handleBackPress();
        }
        return false;
    }

    private void handleBackPress() {
        // First press: arm the flag, show a toast and schedule a ResetFlagTask 2000 ms later on a
        // new Timer. A press while still armed calls AppContext's exit instead.
        if (!MainActivity.exitPressed) {
            MainActivity.exitPressed = true;
            Toast.makeText(this, this.getString(R.string.again), Toast.LENGTH_SHORT).show();
            Timer timer = new Timer();
            TimerTask task = new ResetFlagTask(MainActivity.this);
            timer.schedule(task, 2000);
        } else {
            AppContext.getInstance().exit();
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration made in init through registerMessageReceiver.
        unregisterReceiver(mMessageReceiver);
        // Only the current page's location client is stopped, and only when that page is a
        // FragmentList that made its view (the pager keeps its pages when onCategorySelected
        // rebuilds the list, so the rebuilt ones may never have).
        Fragment current = fragments.get(pager.getCurrentItem());
        if (current instanceof FragmentList && ((FragmentList) current).locationClient != null) {
            ((FragmentList) current).locationClient.stop();
        }
        MainActivity.instance = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // isForeground is set before JPush's onResume and cleared again in onPause.
        isForeground = true;
        JPushInterface.onResume(this);
        super.onResume();
        // 显示个人头像
        if (UserSession.getInstance().isLoggedIn()) {
            // 获取个人头像
            String headUrl=new UserHelper(this).searchUserHead(UserSession.getInstance().getUserId());
            ImageLoaderHelper.displayImageWithDefault(AppContext.getInstance(),headUrl,headImage,
                    R.drawable.head_icon);
        }else{
            headImage.setImageResource(R.drawable.head_icon);
        }
    }

    @Override
    public void onPause() {
        isForeground = false;
        super.onPause();
        JPushInterface.onPause(this);
    }


    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // Priority 1000 orders this receiver ahead of lower-priority receivers when the action is
        // sent as an ordered broadcast.
        filter.setPriority(1000);
        filter.addAction(MainActivity.ACTION_MESSAGE_RECEIVED);
        registerReceiver(mMessageReceiver, filter);
        String rid = JPushInterface.getRegistrationID(MainActivity.this);
        // The JPush registration id goes to the error log under the print tag.
        Log.e(PRINT_TAG, "[MyReceiver] "
                + "这个是我的RegistrationID: " + JPushInterface.getRegistrationID(MainActivity.this));
    }

    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Messages are only logged: the message line every time, and the extras line only when
            // extras is not empty.
            if (MainActivity.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
                String messge = intent.getStringExtra(KEY_MESSAGE);
                String extras = intent.getStringExtra(KEY_EXTRAS);
                StringBuilder showMsg = new StringBuilder();
                showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
                if (!StringHelper.isEmpty(extras)) {
                    showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
                }
                Log.e(PRINT_TAG, "[MyReceiver] "
                        + "这个是我收到的消息: " + showMsg.toString());
            }
        }
    }


    // 配置custom notification
    private void initPush() {
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(this);
        builder.statusBarDrawable = R.drawable.bendi_icon;
        builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;  //设置为自动消失
        builder.notificationDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS;  //设置为铃声（ Notification.DEFAULT_SOUND）和指示灯（ Notification.DEFAULT_LIGHTS）
        // The builder is registered with JPush under builder id 1.
        JPushInterface.setPushNotificationBuilder(1, builder);
    }

}
