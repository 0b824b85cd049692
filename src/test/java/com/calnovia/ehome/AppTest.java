/*
 * Checks the rule applied when a screen comes back from the background: after a long pause the app
 * restarts at the welcome screen, after a short one it stays. The shared helper does the whole
 * pause-and-resume cycle and returns what the resume started.
 */
package com.calnovia.ehome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.calnovia.ehome.activity.FeedBackActivity;
import com.calnovia.ehome.activity.WelcomeActivity;
import com.calnovia.ehome.utils.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

import server.TestServer;

/** App's clock reads System.currentTimeMillis, which Robolectric moves only in instrumented classes. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.calnovia.ehome")
public class AppTest {

    /**
     * Builds and resumes a screen, pauses it, moves the main looper clock forward by away, and
     * resumes it again. The result is the activity that resume started, or null if it started
     * none.
     */
    private static Intent resumeAfter(Duration away) {
        TestServer.start();
        AppPrefs.setFirstEnterApp1(false);
        App.getInstance().initLibraries();
        ActivityController<FeedBackActivity> screen = Robolectric.buildActivity(FeedBackActivity.class).setup();
        screen.pause();
        shadowOf(Looper.getMainLooper()).idleFor(away);
        // Starts made during setup are cleared here, so the returned intent can only come from the
        // resume below.
        shadowOf(screen.get()).clearNextStartedActivities();
        screen.resume();
        return shadowOf(screen.get()).getNextStartedActivity();
    }

    @Test
    public void resumingAfterThreeMinutesAwayShowsWelcomeAgain() {
        // Four minutes is more than the three in the test's name, so the welcome screen is
        // expected; the next test's one minute expects no start at all.
        assertEquals(WelcomeActivity.class.getName(), resumeAfter(Duration.ofMinutes(4)).getComponent().getClassName());
    }

    @Test
    public void resumingSoonStaysOnTheScreen() {
        assertNull(resumeAfter(Duration.ofMinutes(1)));
    }
}
