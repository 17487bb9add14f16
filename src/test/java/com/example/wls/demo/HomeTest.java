/*
 * Robolectric tests drive the home screen and the screens it reaches (city picker, my-home,
 * settings, welcome, publish) against the in-process test backend. setUp resets the backend,
 * grants fine location, clears the static exitPressed flag and seeds three tab rows into the local
 * classification table. tearDown clears the static selected city, since both values outlive one
 * activity. Helpers create posts, choose a tab by clicking its title and return the visible
 * FragmentList, and walk view trees to read row titles and adapter names. Several tests wait on
 * the main looper or on wall-clock time because list loads, location and downloads answer
 * asynchronously.
 */
package com.example.wls.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Switch;
import android.widget.TextView;

import backend.State;
import backend.TestBackend;

import bean.ChannelBean;

import cn.jpush.android.api.JPushInterface;

import db.ClassificationHelper;

import fragment.FragmentList;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import util.UserSession;

/** The news lists, praise from a list, channels, city, search tip, exit, update, location, push switch. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.reset();
        // Location screens and the location upload use this permission; granting it up front keeps
        // a missing grant out of every test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The flag is static, so a back press in an earlier test would otherwise turn the first
        // press here into an exit.
        MainActivity.exitPressed = false;
        ClassificationHelper tabs = new ClassificationHelper(RuntimeEnvironment.getApplication());
        tabs.intsertCalss("分类", 0, -1); // the tabs the splash seeds
        tabs.intsertCalss("推荐", 1, 0);
        tabs.intsertCalss("专题", 2, 1);
    }

    @After
    public void tearDown() {
        MainActivity.selectedCityId = null; // a chosen city lives as long as the process
    }

    /**
     * Builds on ArticleFixture.post with a fresh user, then sets the classification and area code.
     * Most tests use area 360700, the area whose posts the lists show when no city is chosen.
     */
    static State.Post post(String title, int classify, String area) {
        State.Post post = ArticleFixture.post(new State.User(), 0, title);
        post.classifyId = classify;
        post.area = area;
        return post;
    }

    /**
     * Classification 3 is the picture tab that the picture tests insert; type 1 marks a picture
     * set, and its one image path is never stored, so it never loads.
     */
    static void picture(String title) {
        State.Post picture = post(title, 3, "360700");
        picture.type = 1;
        picture.images.add("/files/none.png");
    }

    /**
     * Clicks every TextView in the tab indicator whose text equals the title, then idles so the
     * page switch is handled.
     */
    static FragmentList tab(MainActivity main, String title) throws Exception {
        for (View view : views(main.findViewById(R.id.magic_indicator7), new ArrayList<View>())) {
            if (view instanceof TextView && title.equals(((TextView) view).getText().toString())) view.performClick();
        }
        idle();
        TestBackend.await(() -> main.lastPageIndex == main.pager.getCurrentItem()); // the tab's list has come
        // The visible page is the FragmentList whose user-visible hint is set; finding none fails
        // the test.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FragmentList && fragment.getUserVisibleHint()) return (FragmentList) fragment;
        }
        throw new AssertionError("no list shown");
    }

    /**
     * Depth-first, pre-order walk that adds the root and then each child subtree in child order.
     */
    static List<View> views(View view, List<View> into) {
        into.add(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) views(((ViewGroup) view).getChildAt(i), into);
        return into;
    }

    /**
     * Reads the title view of each row attached to the RecyclerView, so only rows that are laid
     * out are counted, not the whole list.
     */
    static List<String> titles(FragmentList list) {
        List<String> titles = new ArrayList<>();
        for (View view : views(list.getView().findViewById(R.id.list_item), new ArrayList<View>())) {
            if (view.getId() == R.id.text_title) titles.add(((TextView) view).getText().toString());
        }
        return titles;
    }

    /**
     * Channel items are read by getName and any other item by toString, so the same helper serves
     * channel grids and the city list.
     */
    static List<String> names(Adapter adapter) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) names.add(adapter.getItem(i) instanceof ChannelBean ? ((ChannelBean) adapter.getItem(i)).getName() : adapter.getItem(i).toString());
        return names;
    }

    /**
     * Returns the y coordinate in the window, so positions of views in different parents can be
     * compared.
     */
    static int top(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return location[1];
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void newsListLoadsMoreAtTheBottomRefreshesOnPullAndFollowsTheTabs() throws Exception {
        // Twelve posts of classification 4 and then one of classification 2. The newest comes
        // first, so the topic post created last heads the list.
        for (int i = 1; i <= 12; i++) post("美食" + i, 4, "360700");
        post("专题文章", 2, "360700");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentList recommend = tab(main, "推荐");
        // The first page holds ten posts.
        assertEquals(10, recommend.newsList.size());
        assertEquals("专题文章", titles(recommend).get(0));
        int appBarBottom = top(main.findViewById(R.id.action_bar)) + main.findViewById(R.id.action_bar).getHeight();
        assertTrue(top(recommend.getView().findViewById(R.id.tui_num)) >= appBarBottom); // below the tabs
        assertTrue(top(recommend.getView().findViewById(R.id.list_item)) >= appBarBottom);
        RecyclerView list = recommend.getView().findViewById(R.id.list_item);
        // Scrolling far past the end, idling, and then reporting the idle scroll state is what
        // triggers loading the next page.
        list.scrollBy(0, 100000);
        idle();
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE); // came to rest at the bottom
        // The second page adds the three remaining posts: 10 + 3 = 13, and the oldest one ends up
        // last at index 12.
        TestBackend.await(() -> recommend.newsList.size() == 13);
        assertEquals("美食1", recommend.newsList.get(12).getTitle());
        list.scrollToPosition(0);

        FragmentList topic = tab(main, "专题");
        assertEquals(Arrays.asList("专题文章"), titles(topic));
        // Switching back reloads the recommend list from its first page, so it has ten posts again
        // rather than thirteen.
        assertEquals(10, tab(main, "推荐").newsList.size());

        SwipeRefreshLayout pull = recommend.getView().findViewById(R.id.swipeRefresh);
        // The refresh listener is only held in a private field, so it is read by reflection and
        // called as a pull would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        post("新鲜事", 5, "360700");
        pull.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        TestBackend.await(() -> !pull.isRefreshing());
        // A refresh replaces the list with the first page, with the new post at the top, and
        // states the count of ten in the banner.
        assertEquals(10, recommend.newsList.size());
        assertEquals("新鲜事", titles(recommend).get(0));
        assertEquals("青云引擎为你推荐10条更新", ((TextView) recommend.getView().findViewById(R.id.tui_num)).getText().toString());
    }

    @Test
    public void recommendListRetriesAFailedLoadAtMostThreeTimes() throws Exception {
        MainActivity.selectedCityId = "360100"; // answers cached by other tests are of other areas
        post("美食", 4, "360100").type = 1; // a picture set without pictures still shows its row
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentList recommend = tab(main, "推荐");
        // Each request logs under the tag "params", so the log count before and after shows how
        // many requests were made.
        int asked = ShadowLog.getLogsForTag("params").size();
        // With the backend stopped every request fails.
        TestBackend.stop();
        recommend.onRefresh(); // pulled within the 5 s its answer stays cached
        long end = System.currentTimeMillis() + 1000;
        TestBackend.await(() -> System.currentTimeMillis() > end);
        // At most four new requests: the refresh itself and no more than three retries.
        assertTrue(ShadowLog.getLogsForTag("params").size() - asked <= 4);
        assertEquals(Arrays.asList("美食"), titles(recommend));
        recommend.onLoadMore(); // the second page has no cached answer of its own
        long later = System.currentTimeMillis() + 1000;
        TestBackend.await(() -> System.currentTimeMillis() > later);
        // The failed next page leaves the one cached row in place.
        assertEquals(1, recommend.newsList.size());
    }

    @Test
    public void praiseFromThePictureListNeedsLoginThenToggles() throws Exception {
        // Adds a picture tab row for classification 3 so picture posts get a tab of their own.
        new ClassificationHelper(RuntimeEnvironment.getApplication()).intsertCalss("图片", 3, 2);
        picture("脐橙丰收");
        State.User reader = ArticleFixture.user(1, "读者");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentList pictures = tab(main, "图片");
        // The praise view of the only row in the picture list.
        TextView praise = pictures.getView().findViewById(R.id.prise_id);
        assertTrue(praise.isShown());
        praise.performClick();
        // Before login the click only shows the login dialog.
        assertTrue(ArticleFixture.loginDialogShown());

        ArticleFixture.logIn(reader);
        praise.performClick();
        ArticleFixture.awaitToast("点赞成功");
        assertEquals("1", praise.getText().toString());
        assertEquals(1, State.get().praises.size());
        praise.performClick();
        ArticleFixture.awaitToast("取消点赞");
        assertEquals("0", praise.getText().toString());
        assertTrue(State.get().praises.isEmpty());
    }

    @Test
    public void praiseRefusedByTheServerLeavesTheCount() throws Exception {
        new ClassificationHelper(RuntimeEnvironment.getApplication()).intsertCalss("图片", 3, 2);
        post("无图的图集", 3, "360700").type = 1; // listed too, with the placeholder picture
        picture("脐橙丰收");
        UserSession.getInstance().setLoggedIn(true); // logged in here, but the server has no session for it
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView praise = tab(main, "图片").getView().findViewById(R.id.prise_id);
        praise.performClick();
        // The progress dialog closes when the refused answer arrives; the count must stay at zero.
        TestBackend.await(() -> !ShadowDialog.getLatestDialog().isShowing()); // the request's progress dialog
        assertEquals("0", praise.getText().toString());
        assertTrue(State.get().praises.isEmpty());
    }

    @Test
    public void channelEditorAddsATabThatListsItsChannelAndGivesBackLaterOnes() throws Exception {
        post("赣南小炒", 4, "360700");
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        AdapterView<?>[] grids = editor(main);
        AdapterView<?> mine = grids[0];
        AdapterView<?> others = grids[1];
        // Tab 0 is the editor itself, so "分类" is absent from my channels; the other grid is filled
        // from the server's channel list.
        assertEquals(Arrays.asList("推荐", "专题"), names(mine.getAdapter()));
        assertEquals(Arrays.asList("图片", "美食", "旅游", "生活", "教育"), names(others.getAdapter()));

        // Clicking position 1 of the other channels moves that channel to the end of mine and adds
        // a tab that lists its posts.
        others.performItemClick(null, 1, 1);
        assertEquals(Arrays.asList("推荐", "专题", "美食"), names(mine.getAdapter()));
        assertEquals(Arrays.asList("图片", "旅游", "生活", "教育"), names(others.getAdapter()));
        assertEquals("赣南小炒", titles(tab(main, "美食")).get(0));

        grids = editor(main);
        mine = grids[0];
        others = grids[1];
        // Each click at position 1 moves the channel then at that place: first "旅游", then "生活".
        // Mine then ends "美食, 旅游, 生活".
        others.performItemClick(null, 1, 1);
        others.performItemClick(null, 1, 1);
        mine.performItemClick(null, 2, 2); // the first four of my channels stay
        // Position 4 is "生活"; it goes back to the head of the other channels, ahead of "图片".
        mine.performItemClick(null, 4, 4);
        assertEquals(Arrays.asList("推荐", "专题", "美食", "旅游"), names(mine.getAdapter()));
        assertEquals(Arrays.asList("生活", "图片", "教育"), names(others.getAdapter()));
        // The tab names keep "分类" first for the editor page, followed by my channels in order.
        assertEquals(Arrays.asList("分类", "推荐", "专题", "美食", "旅游"), main.categoryNames);
        tab(main, "推荐");
        home.pause().stop().destroy(); // leaving the app from a tab the editor rebuilt
    }

    /** The channel editor (tab 0): my channels and the others, once the server's list has come. */
    static AdapterView<?>[] editor(MainActivity main) throws Exception {
        // Page 0 holds the channel editor.
        main.pager.setCurrentItem(0);
        idle();
        AdapterView<?> others = main.findViewById(R.id.drag_grid_view2);
        // The other-channels grid gets its adapter only once the server's list has come.
        TestBackend.await(() -> others.getAdapter() != null);
        return new AdapterView<?>[] {main.findViewById(R.id.drag_grid_view), others};
    }

    @Test
    public void cityChosenFromTheListByLetterReloadsTheNewsOfThatCity() throws Exception {
        post("赣州新闻", 4, "360700");
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        FragmentList list = tab(main, "推荐");
        // The city button starts the picker for a result; home is paused and stopped as it would
        // be under the picker.
        main.findViewById(R.id.city_load).performClick();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        home.pause().stop();
        ActivityController<CityActivity> picker = Robolectric.buildActivity(CityActivity.class, pick).setup();
        CityActivity city = picker.get();
        AdapterView<?> rows = city.findViewById(R.id.list_city);
        TestBackend.await(() -> city.arrayAdapter != null);
        // The list is grouped: each letter row is followed by its cities, with the hot and located
        // cities in a separate header.
        assertEquals(Arrays.asList("B", "北京", "G", "赣州", "广州", "J", "景德镇", "九江", "N", "南昌", "S", "上海", "上饶"), names(city.arrayAdapter));
        View letters = city.findViewById(R.id.city_select);
        // The touch lands at 9.5/26 of the side bar's height. With 26 letters in equal bands that
        // is band 9 counting from 0, the letter J, which the bar echoes.
        letters.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, letters.getHeight() * 9.5f / 26, 0));
        assertEquals("J", ((TextView) city.findViewById(R.id.click_city)).getText().toString());

        rows.performItemClick(null, 0, 0); // the located-city header is no row of the list
        assertFalse(city.isFinishing());
        rows.performItemClick(null, 1, 1); // the letter B heads its group
        assertFalse(city.isFinishing());
        // Position 2 is "北京", the first real city, so the picker finishes with it.
        rows.performItemClick(null, 2, 2);
        assertTrue(city.isFinishing());
        picker.pause().stop().destroy(); // ends the letter's smooth scroll too
        // The picker's result is handed back by hand, and home is then restarted as on return.
        shadowOf(main).receiveResult(pick, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
        home.restart().start().resume();
        assertEquals("北京", ((TextView) main.findViewById(R.id.city_load)).getText().toString());
        // No posts are stored for Beijing's area, so the list shows its empty view.
        TestBackend.await(() -> list.getView().findViewById(R.id.content_null).getVisibility() == View.VISIBLE);
        assertTrue(list.newsList.isEmpty());
    }

    @Test
    public void cityHeaderOffersHotCitiesAndTheLocatedCity() throws Exception {
        CityActivity city = Robolectric.buildActivity(CityActivity.class, new Intent()).setup().get();
        AdapterView<?> hot = city.findViewById(R.id.gridview_city);
        // The hot-city grid holds five cities once loaded.
        TestBackend.await(() -> hot.getAdapter().getCount() == 5);
        hot.performItemClick(null, 1, 1);
        // A hot city returns result code 2 with its area code and name; position 1 is Guangzhou,
        // 440100.
        assertEquals(2, shadowOf(city).getResultCode());
        assertEquals("440100", shadowOf(city).getResultIntent().getStringExtra("id"));
        assertEquals("广州", shadowOf(city).getResultIntent().getStringExtra("name"));

        // This property sets the city the location lookup reports; the trailing city suffix is
        // dropped in what the screen shows.
        System.setProperty("baidu.location.city", "南昌市");
        try {
            CityActivity located = Robolectric.buildActivity(CityActivity.class, new Intent()).setup().get();
            TextView gps = located.findViewById(R.id.text_hotcity);
            // Waits until the backend has a located session, then gives the callback time and
            // idles so the label is set.
            TestBackend.await(() -> State.get().sessions.values().stream().anyMatch(s -> s.located));
            Thread.sleep(200);
            idle();
            assertEquals("南昌", gps.getText().toString());
            located.findViewById(R.id.btn_gps).performClick();
            // The located-city button returns Nanchang's area code and name.
            assertEquals("360100", shadowOf(located).getResultIntent().getStringExtra("id"));
            assertEquals("南昌", shadowOf(located).getResultIntent().getStringExtra("name"));

            System.setProperty("baidu.location.city", ""); // a fix without an address
            CityActivity failed = Robolectric.buildActivity(CityActivity.class, new Intent()).setup().get();
            idle();
            // An empty city shows the location-failed label.
            assertEquals("定位失败", ((TextView) failed.findViewById(R.id.text_hotcity)).getText().toString());
        } finally {
            System.clearProperty("baidu.location.city");
        }
    }

    @Test
    public void searchShowsATipThatConfirmCloses() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.text_search).performClick();
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("该功能正在开发中，请耐心等候...", shadowOf(tip).getTitle().toString());
        // The positive button dismisses the tip once the looper runs.
        tip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(tip.isShowing());
    }

    @Test
    public void backWarnsFirstAndExitsOnASecondPressWithinTwoSeconds() throws Exception {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        FragmentList recommend = tab(main, "推荐");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.dispatchKeyEvent(back);
        // The first press only warns.
        assertEquals(main.getString(R.string.again), toast());
        // Waiting more than two seconds lets the window lapse, so the next press warns again
        // instead of exiting.
        Thread.sleep(2200);
        ShadowToast.reset();
        main.dispatchKeyEvent(back);
        assertEquals(main.getString(R.string.again), toast());
        assertFalse(main.isFinishing());
        // A third press within two seconds of the second finishes the activity.
        main.dispatchKeyEvent(back);
        assertTrue(main.isFinishing());

        CountDownLatch release = TestBackend.hold(); // the list's answer comes after the app has closed
        recommend.onRefresh();
        home.pause().stop().destroy();
        release.countDown();
        long end = System.currentTimeMillis() + 500;
        // The held answer arrives after destroy; the test passes if handling it throws nothing.
        TestBackend.await(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void newVersionOfferedAtStartDownloadsAndOpensTheInstaller() throws Exception {
        // The backend reports a version code one above the app's own, so an update is offered at
        // start.
        State.get().versionCode = AppBuildConfig.VERSION_CODE + 1;
        State.get().versionName = "1.0.8";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestBackend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本 1.0.8", shadowOf(offer).getTitle().toString());
        // Accepting starts the download and shows the downloading toast.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(main.getString(R.string.downing), toast());
        TestBackend.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer intent points at the downloaded file, whose bytes are what the backend
        // served.
        assertEquals("placeholder apk", new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), StandardCharsets.UTF_8));
        // The downloading flag is cleared once the file is in place.
        assertFalse(UserSession.getInstance().isDownloading());
    }

    @Test
    public void manualCheckFromMyHomeSaysUpToDateAndWaitsWhileADownloadRuns() throws Exception {
        MyHomeActivity home = Robolectric.buildActivity(MyHomeActivity.class).setup().get();
        View check = home.findViewById(R.id.setting_btn_check_update);
        check.performClick();
        ArticleFixture.awaitToast("已是最新版本");
        // While the flag is set a manual check only repeats the downloading toast; the flag is
        // reset in finally because the session is a singleton.
        UserSession.getInstance().setDownloading(true);
        try {
            check.performClick();
            assertEquals(home.getString(R.string.downing), toast());
        } finally {
            UserSession.getInstance().setDownloading(false);
        }
    }

    @Test
    public void locationUploadResolvesTheCityNameToItsAreaCode() throws Exception {
        System.setProperty("baidu.location.city", "广州市");
        try {
            Robolectric.buildActivity(WelcomeActivity.class).setup();
            // The reported city name is resolved by the server to the area code 440100 and stored
            // as the area name.
            TestBackend.await(() -> "440100".equals(UserSession.getInstance().getAreaName()));
            State.Session session = State.get().sessions.values().stream().filter(s -> s.located).findFirst().get();
            // The uploaded latitude is kept on the located session.
            assertEquals(25.83, session.lat, 0.001);

            UserSession.getInstance().setAreaName("");
            System.setProperty("baidu.location.city", "拉萨市"); // a city the server doesn't know
            PushArticleActivity publish = Robolectric.buildActivity(PushArticleActivity.class).setup().get();
            TestBackend.await(() -> publish.areaName != null);
            // For an unknown city the publish screen falls back to area 360700.
            assertEquals("360700", publish.areaName);
        } finally {
            System.clearProperty("baidu.location.city");
        }
    }

    @Test
    public void pushSwitchInSettingsStopsAndResumesPushAndIsRemembered() throws Exception {
        MyHomeActivity home = Robolectric.buildActivity(MyHomeActivity.class).setup().get();
        home.findViewById(R.id.setting).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        Switch push = Robolectric.buildActivity(SettingActivity.class, next).setup().get().findViewById(R.id.sb_default);
        // Push starts on; turning it off stores the closed flag and stops push.
        assertTrue(push.isChecked());
        push.performClick();
        assertTrue(UserSession.getInstance().isPushClosed());
        assertTrue(pushStopped());

        // A new settings screen reads the stored flag, so the switch shows off; turning it on
        // again resumes push.
        push = Robolectric.buildActivity(SettingActivity.class, next).setup().get().findViewById(R.id.sb_default);
        assertFalse(push.isChecked());
        push.performClick();
        assertFalse(UserSession.getInstance().isPushClosed());
        assertFalse(pushStopped());
    }

    /**
     * Reads the private static field "stopped" of JPushInterface by reflection to see whether push
     * was stopped.
     */
    private static boolean pushStopped() throws Exception {
        Field stopped = JPushInterface.class.getDeclaredField("stopped");
        stopped.setAccessible(true);
        return stopped.getBoolean(null);
    }
}
