package com.ixvonia.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.calnovia.ehome.activity.GuideActivity;
import com.calnovia.ehome.activity.WelcomeActivity;
import com.nnccom.opendoor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.TestServer;
import server.Ui;

/**
 * A walk by touch from the start on a phone of 360 by 740 dp: each screen and dialog on the way shows each control
 * that its code taps with a size, on the screen (or in a list or scroll view that brings it there), and a touch at
 * its centre reaches it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
public class StartWalkTest {
    private static final int WIDTH = 1080;
    private static final int HEIGHT = 2220;

    /** What is wrong with the tapped controls of this window. */
    private static List<String> faults(View root) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        List<String> found = new ArrayList<>();
        check(root, found);
        return found;
    }

    private static void check(View view, List<String> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.hasOnClickListeners() && view.getId() != View.NO_ID) {
            String name = view.getResources().getResourceEntryName(view.getId());
            int[] at = new int[2];
            view.getLocationInWindow(at);
            boolean off = at[0] >= WIDTH || at[1] >= HEIGHT || at[0] + view.getWidth() <= 0 || at[1] + view.getHeight() <= 0;
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                found.add(name + " is 0 px");
            } else if (off && !TappedControlsWalkTest.scrolls(view)) {
                found.add(name + " lies off the screen at " + at[0] + "," + at[1]);
            } else if (!off && !stacked(view) && taker(view) != view) {
                View taker = taker(view);
                found.add(name + " is covered by " + (taker == null || taker.getId() == View.NO_ID ? taker
                        : taker.getResources().getResourceEntryName(taker.getId())));
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                check(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /** A card of the banner's stack, which a swipe brings to the top. */
    private static boolean stacked(View view) {
        for (ViewParent parent = view.getParent(); parent != null; parent = parent.getParent()) {
            if (parent instanceof com.ixvonia.widget.banner.CardSlidePanel) {
                return true;
            }
        }
        return false;
    }

    /** The view that a touch at the centre of this view goes to. */
    private static View taker(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return hit(view.getRootView(), at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2);
    }

    /** The view that a touch at this point of the window goes to: the topmost clickable one under it. */
    private static View hit(View view, int x, int y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        if (view.getVisibility() != View.VISIBLE || x < at[0] || y < at[1] || x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View taker = hit(((ViewGroup) view).getChildAt(i), x, y);
                if (taker != null) {
                    return taker;
                }
            }
        }
        return view.isClickable() ? view : null;
    }

    /** A finger's tap at the centre of the control, given to its window as Android gives it. */
    private static void touch(View view) throws InterruptedException {
        Thread.sleep(850);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private static String screen(Activity activity) {
        return activity.getClass().getSimpleName() + " " + faults(activity.getWindow().getDecorView());
    }

    @Test
    public void eachScreenFromTheStartShowsItsTappedControlsWhereATouchReachesThem() throws Exception {
        // the home screen's rings pulse for ever: frames run only as the test lets time pass
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        TestServer.start();
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        Dialog consent = Ui.dialogWith(R.id.right_btn);
        assertEquals("[]", faults(consent.getWindow().getDecorView()).toString());
        touch(consent.findViewById(R.id.right_btn));
        GuideActivity guide = Ui.open(GuideActivity.class);
        assertEquals("GuideActivity []", screen(guide));
        touch(guide.findViewById(R.id.tv_jump));
        LoginAndRegisterActivity entry = Ui.open(LoginAndRegisterActivity.class);
        assertEquals("LoginAndRegisterActivity []", screen(entry));
        touch(entry.findViewById(R.id.btn_login));
        assertEquals("NewLoginActivity []", screen(Ui.open(NewLoginActivity.class)));

        // a later launch, logged in: the home screen, its hub, and each screen that the hub opens
        Ui.loggedIn("13800000001", "123456");
        ActivityController<StartOTDoorHomeActivity> opened = Robolectric.buildActivity(StartOTDoorHomeActivity.class).setup();
        StartOTDoorHomeActivity home = opened.get();
        TestServer.waitFor(() -> ((ViewGroup) home.findViewById(R.id.doorPagerMain)).getChildCount() > 0);
        // the first visit's three hints lie over the screen till the user taps them away
        for (int hint : new int[] {R.id.iv_hint_1, R.id.iv_hint_2, R.id.iv_hint_3}) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            View shown = home.findViewById(hint);
            assertEquals(shown, taker(shown));
            touch(shown);
        }
        assertEquals("StartOTDoorHomeActivity []", screen(home));
        touch(home.findViewById(R.id.iv_mine));
        Class<?> hubScreen = Class.forName(Ui.nextScreen().getComponent().getClassName());
        assertEquals(MineActivity.class, hubScreen);
        ActivityController<MineActivity> hub = Robolectric.buildActivity(MineActivity.class).setup();
        TestServer.waitFor(() -> lib.common.util.EventTracker.getUser() != null);
        assertEquals("MineActivity []", screen(hub.get()));
        StartOTDoorHomeActivityTest.close(opened);
        for (int id : new int[] {R.id.layout_right, R.id.layout_info, R.id.tv_house, R.id.tv_family, R.id.tv_record,
                R.id.tv_visitor, R.id.tv_msg, R.id.tv_service, R.id.tv_wallet}) {
            touch(hub.get().findViewById(id));
            android.content.Intent next = Ui.nextScreen();
            Activity shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            assertEquals(shown.getClass().getSimpleName() + " []", screen(shown));
            hub.pause().resume();
        }
    }
}
