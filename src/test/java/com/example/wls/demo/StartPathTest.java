/*
 * Walks the app's start path under Robolectric: the splash seeds categories, resolves the area,
 * counts down and opens the guide or the main screen, and the main screen lists the area's posts.
 * Tests advance the main looper by virtual milliseconds to drive the splash timer. They read the
 * next started intent to see which screen opened. TestBackend, the UserSession singleton and
 * MainActivity's static page carry state between steps and between tests.
 */
package com.example.wls.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.State;
import backend.TestBackend;

import db.Classification;
import db.ClassificationHelper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import util.UserSession;

/** The splash, the first-run guide and the main screen they open. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.reset();
        // Grants fine location to the application so permission checks in the screens find it
        // granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private static WelcomeActivity splash() {
        // setup() runs create, start and resume, so the splash's start work has already begun when
        // this returns.
        return Robolectric.buildActivity(WelcomeActivity.class).setup().get();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static Class<?> next(Activity activity) throws Exception {
        // Robolectric removes the intent it returns, so each call consumes one start, and null
        // means none is left.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : Class.forName(intent.getComponent().getClassName());
    }

    private List<String> categories(Activity activity) {
        List<String> names = new ArrayList<>();
        for (Classification c : new ClassificationHelper(activity).queryList()) names.add(c.getName() + c.getClassify());
        return names;
    }

    private static List<String> texts(View view, List<String> into) {
        if (view instanceof TextView) into.add(((TextView) view).getText().toString());
        // Recurses depth first in child order; for a view that is not a ViewGroup the loop
        // condition fails at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), into);
        return into;
    }

    @Test
    public void firstRunSeedsCategoriesLocatesCountsDownAndOpensGuideAfter3s() throws Exception {
        WelcomeActivity welcome = splash();
        assertEquals(Arrays.asList("分类0", "推荐1", "专题2"), categories(welcome));
        // Waits until the area code is set and the skip button shows a count of 3, 2 or 1.
        TestBackend.await(() -> "360700".equals(UserSession.getInstance().getAreaName())
                && welcome.skipButton.getText().toString().matches("跳转[123]"));
        // Nothing has started after 2900 ms more of looper time; 100 ms later the guide has, and
        // the splash is finishing.
        idle(2900);
        assertNull(next(welcome));
        idle(100);
        assertEquals(GuideActivity.class, next(welcome));
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void guideCloseOpensMainAndLaterRunsSkipTheGuide() throws Exception {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        guide.viewPager.setCurrentItem(2, false);
        // Runs the tasks posted by the page change before the close button is clicked.
        idle(0);
        guide.findViewById(R.id.btn_close_guide).performClick();
        assertEquals(MainActivity.class, next(guide));
        assertTrue(guide.isFinishing());

        UserSession.getInstance().setFontSize("大");
        WelcomeActivity welcome = splash();
        // The stored size "大" is applied by the splash as a font scale of 1.15.
        assertEquals(1.15f, welcome.getResources().getConfiguration().fontScale, 0.001f);
        welcome.btnClick(welcome.skipButton);
        assertEquals(MainActivity.class, next(welcome));
        // Skip has already opened the main screen, so the timer running out must not start a
        // second one.
        idle(3000);
        assertNull(next(welcome));
    }

    @Test
    public void mainScreenOpensOnFirstNewsTabWithPostsOfTheArea() throws Exception {
        // Builds the splash only for its start work, such as the category rows the tab titles
        // below come from.
        splash();
        post("赣州的新闻", "360700");
        post("广州的新闻", "440100");
        MainActivity.page = 1; // as in a fresh process: other tests may have paged on
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Arrays.asList("分类", "推荐", "专题"), texts(main.findViewById(R.id.magic_indicator7), new ArrayList<String>()));
        assertEquals(1, main.pager.getCurrentItem());
        View list = main.fragments.get(1).getView().findViewById(R.id.list_item);
        // The list is awaited for the 360700 post; the 440100 post must stay out of it.
        TestBackend.await(() -> texts(list, new ArrayList<String>()).contains("赣州的新闻"));
        assertFalse(texts(list, new ArrayList<String>()).contains("广州的新闻"));
    }

    private static void post(String title, String area) {
        State.Post post = new State.Post();
        post.id = State.get().nextId();
        post.classifyId = 4;
        post.title = title;
        post.area = area;
        State.get().posts.put(post.id, post);
    }

    @Test
    public void autoLoginKeepsTheFlagOnlyWhileTheServerAcceptsThePassword() throws Exception {
        State.User user = new State.User();
        user.id = 1;
        user.mobile = "13800000001";
        user.password = "secret";
        State.get().users.put(user.id, user);
        // With a saved login the splash logs in again, and a successful login stamps lastLoginTime
        // on the backend user.
        UserSession.getInstance().setLoggedIn(true);
        UserSession.getInstance().setPhone(user.mobile);
        UserSession.getInstance().setPassword("secret");
        splash();
        TestBackend.await(() -> !user.lastLoginTime.isEmpty());
        assertTrue(UserSession.getInstance().isLoggedIn());

        // After the server-side password changes, the next auto login fails and the splash clears
        // the logged-in flag.
        user.password = "changed elsewhere";
        splash();
        TestBackend.await(() -> !UserSession.getInstance().isLoggedIn());
    }
}
