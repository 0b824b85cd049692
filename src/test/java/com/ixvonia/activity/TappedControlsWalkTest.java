/*
 * Walks the view tree of three screens on a 360×640 dp screen at xxhdpi, which is 1080×1920 pixels
 * at three pixels per dp. It lists each clickable view with an id that has no size, that lies
 * outside those pixels with no scrolling parent, or that draws no text, hint, compound drawable,
 * image or background. unseen lets the main looper run, then walk recurses from the decor view and
 * asks scrolls and shows about each clickable view it meets. The test checks the account hub
 * first, then the home screen once its pager has pages, then the settings screen opened from the
 * hub, and expects an empty list each time.
 */
package com.ixvonia.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.TestServer;
import server.Ui;

/** On a 1080×1920 phone, each control that the home screen, the account hub and the settings tap lies on the screen and shows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class TappedControlsWalkTest {

    /** The tapped views with an id that show on this screen with no size, off the screen (and no list scrolls them) or showing nothing. */
    static List<String> unseen(Activity screen) {
        // A second of fake time lets posted layouts and image loads land, so sizes and screen
        // positions are real before the walk reads them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        List<String> found = new ArrayList<>();
        walk(screen.getWindow().getDecorView(), found);
        return found;
    }

    /**
     * Goes depth-first over the tree and adds one message per failing control to found; a view is
     * judged only by the first check it fails.
     */
    private static void walk(View view, List<String> found) {
        // An invisible or gone view is skipped with its whole subtree, since none of its children
        // can show either.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only views with a click listener and an id are judged, and isShown also drops views
        // whose ancestors are hidden; without an id, getResourceEntryName could not name the view.
        if (view.hasOnClickListeners() && view.getId() != View.NO_ID && view.isShown()) {
            String name = view.getResources().getResourceEntryName(view.getId());
            int[] at = new int[2];
            view.getLocationOnScreen(at);
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                found.add(name + " has no size");
            } else if (!scrolls(view) && (at[1] >= 1920 || at[0] >= 1080 || at[1] + view.getHeight() <= 0)) {
                // A view is off the screen when its top is at or below y=1920, its left is at or
                // beyond x=1080, or its bottom is at or above y=0; a top of 2000 inside a
                // ScrollView is not reported, since scrolling can bring it up.
                found.add(name + " lies off the screen at y=" + at[1]);
            } else if (!shows(view)) {
                found.add(name + " shows nothing");
            }
        }
        // Children are walked whether or not the parent was clickable, so a clickable row inside a
        // clickable card is judged too.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                walk(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /**
     * Climbs the parents until one is not a View, which is the root of the window, and returns
     * true at the first scrolling container from either the platform or the support libraries.
     */
    static boolean scrolls(View view) {
        for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
            if (parent instanceof ScrollView || parent instanceof android.support.v4.widget.NestedScrollView
                    || parent instanceof AbsListView || parent instanceof android.support.v7.widget.RecyclerView) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the view or any visible descendant with a size draws something; a view that fails
     * the visibility or size test at the top returns false even if it has a background.
     */
    private static boolean shows(View view) {
        if (view.getVisibility() != View.VISIBLE || view.getWidth() == 0 || view.getHeight() == 0) {
            return false;
        }
        // For text, any compound drawable is enough; otherwise text that is not only whitespace,
        // or a non-empty hint, counts.
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            for (android.graphics.drawable.Drawable drawable : text.getCompoundDrawables()) {
                if (drawable != null) {
                    return true;
                }
            }
            return text.getText().toString().trim().length() > 0 || (text.getHint() != null && text.getHint().length() > 0);
        }
        // An image view counts when either its image or its background is set.
        if (view instanceof ImageView) {
            return ((ImageView) view).getDrawable() != null || view.getBackground() != null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        // A group with no drawing child, and any other kind of view, falls back to its own
        // background.
        return view.getBackground() != null;
    }

    @Test
    public void theHomeTheHubAndTheSettingsShowEachTappedControlOnTheScreen() throws Exception {
        // the home screen's rings pulse for ever: frames run only as the test lets time pass
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        TestServer.start();
        Ui.consented();
        // The hub is opened for this number's account, and its controls are judged before any
        // other screen opens.
        MineActivity hub = Ui.hub("13800000001");
        assertEquals("[]", unseen(hub).toString());

        org.robolectric.android.controller.ActivityController<StartOTDoorHomeActivity> opened =
                Robolectric.buildActivity(StartOTDoorHomeActivity.class).setup();
        StartOTDoorHomeActivity home = opened.get();
        // The home screen's pager is filled from the server, so the walk waits until it holds at
        // least one page.
        TestServer.waitFor(() -> ((ViewGroup) home.findViewById(com.nnccom.opendoor.R.id.doorPagerMain)).getChildCount() > 0);
        // the banner cards show once their images have come from the server
        try {
            // This wait can fail only by timeout; the AssertionError is swallowed so that the
            // assertion below reports the actual list of controls instead of a bare timeout.
            TestServer.waitFor(() -> unseen(home).isEmpty());
        } catch (AssertionError e) {
            // the list below says what still shows nothing
        }
        assertEquals("[]", unseen(home).toString());
        // the rings would pulse on into the next test
        StartOTDoorHomeActivityTest.close(opened);

        // The settings screen is reached by tapping the hub's right-hand control, and its walk
        // runs on the screen that tap opened.
        Ui.tap(hub.findViewById(com.nnccom.opendoor.R.id.layout_right));
        assertEquals("[]", unseen(Ui.open(SettingActivity.class)).toString());
    }
}
