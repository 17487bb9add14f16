/*
 * Drives one launch of the app for inspection rather than for assertions. It seeds the backend
 * State with one author and three posts, starts the launcher activity through Robolectric, follows
 * each activity the previous one starts, and dumps every screen it reaches. start builds and idles
 * an activity from an intent. show prints the visible view tree through print and renders the
 * decor view to a PNG. launch calls them in that order, so each screen is inspected only after the
 * one before it has handed over.
 */
package com.example.wls.demo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.State;
import backend.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * Starts the app as its launcher does, under Robolectric, against the backend stand-in (with a few posts): lets the
 * splash's 3 s pass, closes the guide on a first run, prints each screen's view tree with its texts and writes
 * target/screenshots/{Screen}.png. Not a test (Surefire's name patterns skip it): run `mvn test -Dtest=LaunchApp`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        // Reset runs before any seeding, so the author and posts added below are not wiped by it.
        TestBackend.reset();
        State.User author = new State.User();
        author.id = 1;
        author.mobile = "13800000001";
        author.username = "赣南小编";
        State.get().users.put(author.id, author);
        // Each post takes its id from nextId, so the three titles get distinct keys in posts. All
        // three share the one author, classify id and area code.
        for (String title : new String[] {"章贡区新开一家书店", "通天岩的秋天", "赣州脐橙开始采摘"}) {
            State.Post post = new State.Post();
            post.id = State.get().nextId();
            post.userId = author.id;
            post.classifyId = 4;
            post.title = title;
            post.area = "360700";
            State.get().posts.put(post.id, post);
        }

        Context context = RuntimeEnvironment.getApplication();
        // Granting location beforehand lets any permission check the app makes pass. Otherwise a
        // permission-request intent could be queued, and getNextStartedActivity would return it
        // instead of the app's next screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = start(intent);
        // This moves the main looper's clock forward 3 s, so tasks the first screen posted with a
        // delay run. The activity they start is then read from that screen's shadow.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        activity = start(shadowOf(activity).getNextStartedActivity());
        // The branch covers both kinds of run. When the guide is present, it is shown, paged to
        // index 2 without animation and closed by its button, and the activity that button starts
        // takes its place.
        if (activity instanceof GuideActivity) {
            GuideActivity guide = (GuideActivity) activity;
            show(guide);
            guide.viewPager.setCurrentItem(2, false);
            // Idling lets the page change settle before the close button on that page is clicked.
            shadowOf(Looper.getMainLooper()).idle();
            guide.findViewById(R.id.btn_close_guide).performClick();
            activity = start(shadowOf(guide).getNextStartedActivity());
        }
        RecyclerView list = activity.findViewById(R.id.list_item);
        // The screenshot is taken only once the list has an adapter holding at least one row, so
        // the seeded posts appear in it.
        TestBackend.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        show(activity);
    }

    private static Activity start(Intent intent) throws Exception {
        // The activity class is resolved from the intent's component name, and setup runs create,
        // start, resume and visible. The intent must name a component, and that class must extend
        // Activity or asSubclass throws ClassCastException.
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        // Idling runs whatever setup posted to the main looper before the caller inspects the
        // activity.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void show(Activity activity) throws Exception {
        String name = activity.getClass().getSimpleName();
        System.out.println("== " + name);
        View root = activity.getWindow().getDecorView();
        print(root, "");
        // The bitmap takes the decor view's laid-out size, and createBitmap rejects a width or
        // height of zero, so the window must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/" + name + ".png");
        // mkdirs creates target/screenshots under the working directory if it is missing;
        // FileOutputStream then overwrites any earlier PNG of the same screen.
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
    }

    static void print(View view, String indent) {
        // A view that is not VISIBLE, or that getGlobalVisibleRect reports as having no part on
        // screen, is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Only TextViews and their subclasses add their quoted text; every other view prints just
        // its class name.
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Each level of depth adds two spaces, so a child of the decor view's child is
                // indented four.
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
