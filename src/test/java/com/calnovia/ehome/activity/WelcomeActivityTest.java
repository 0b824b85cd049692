/*
 * Covers the launch screen. On a first launch a consent dialog comes first: accepting starts the
 * libraries and opens the guide, and declining closes the app. Later launches route by the stored
 * token and mobile to home, auto log-in, or log-in and register. The server-switched splash ad is
 * checked both at launch and when a screen returns after a long time in the background. Each
 * later-launch test calls laterLaunch, then initLibraries, and only then builds the screen.
 */
package com.calnovia.ehome.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.calnovia.ehome.App;
import com.calnovia.ehome.utils.AppPrefs;
import com.calnovia.ehome.utils.PreferenceUtils;
import com.ixvonia.activity.AutoLoginActivity;
import com.ixvonia.activity.LoginAndRegisterActivity;
import com.ixvonia.activity.StartOTDoorHomeActivity;
import com.nnccom.opendoor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.xutils.x;

import server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Before
    public void startServer() {
        TestServer.start();
    }

    /**
     * Grants the phone-state and storage permissions and stores the settings of an app that is
     * already set up, with the given token and mobile. An empty string stands for none.
     */
    private static void laterLaunch(String token, String mobile) {
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppPrefs.setVillageId("v1");
        AppPrefs.setFirstEnterApp1(false);
        AppPrefs.setAgreed(true);
        AppPrefs.setAppVersionCode(1);
        AppPrefs.setTokenId(token);
        AppPrefs.setMobile(mobile);
    }

    /**
     * Advances the main looper 2 seconds at a time until the screen has started another one, then
     * takes that intent. peek leaves the intent in place so that getNextStartedActivity can return
     * it.
     */
    private static Intent nextAfterSplash(WelcomeActivity activity) throws Exception {
        final org.robolectric.shadows.ShadowActivity shadow = shadowOf(activity);
        TestServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
            return shadow.peekNextStartedActivity() != null;
        });
        return shadow.getNextStartedActivity();
    }

    @Test
    public void firstLaunchAsksConsentBeforeAnyLibraryStarts() {
        x.Ext.init(null); // a new process: earlier tests in this JVM started xUtils
        Robolectric.buildActivity(WelcomeActivity.class).setup();

        // The dialog is showing while no library app exists yet, so nothing was started before
        // consent.
        assertNotNull(ShadowDialog.getLatestDialog());
        assertNull(x.app());
    }

    @Test
    public void acceptingConsentStartsLibrariesAndOpensGuide() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();

        // right_btn accepts, and idling the main looper runs the work the click posts.
        dialog.findViewById(R.id.right_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(AppPrefs.isAgreed());
        assertFalse(AppPrefs.isFirstEnterApp1());
        assertNotNull(x.app());
        // Accepting records consent, ends the first entry, starts the library app and leads to the
        // guide.
        assertEquals(GuideActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void decliningConsentClosesTheApp() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();

        // left_btn declines, and the screen finishes without storing consent.
        ShadowDialog.getLatestDialog().findViewById(R.id.left_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertFalse(AppPrefs.isAgreed());
    }

    @Test
    public void laterLaunchRegistersTheClientAndOpensHomeWithAToken() throws Exception {
        laterLaunch("token-1", "13800000001");
        App.getInstance().initLibraries();
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();

        Intent next = nextAfterSplash(activity);

        assertEquals(StartOTDoorHomeActivity.class.getName(), next.getComponent().getClassName());
        // The wait ends once a client id is stored in preferences, which is what registering the
        // client leaves behind.
        TestServer.waitFor(() -> !PreferenceUtils.getString2(App.getInstance(), "client_id", "").isEmpty());
    }

    @Test
    public void laterLaunchWithoutTokenPicksTheLoginByStoredMobile() throws Exception {
        laterLaunch("", "13800000001");
        App.getInstance().initLibraries();
        Intent known = nextAfterSplash(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
        assertEquals(AutoLoginActivity.class.getName(), known.getComponent().getClassName());

        // Clearing only the stored mobile switches the route to log-in and register, with
        // login2Home set to true.
        AppPrefs.setMobile("");
        Intent unknown = nextAfterSplash(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
        assertEquals(LoginAndRegisterActivity.class.getName(), unknown.getComponent().getClassName());
        assertTrue(unknown.getBooleanExtra("login2Home", false));
    }

    @Test
    public void splashAdSwitchedOnByTheServerFailsAndTheAppGoesOn() throws Exception {
        laterLaunch("token-1", "13800000001");
        App.getInstance().initLibraries();
        // The splash ad switch is turned on at the server, and the finally turns it off again even
        // when an assertion fails.
        TestServer.setSplashAd(true);
        try {
            nextAfterSplash(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
            // The first launch only fetches the switch; its value lands in the isCSJ preference as
            // "1".
            TestServer.waitFor(() -> "1".equals(PreferenceUtils.getString2(App.getInstance(), "isCSJ", "0")));

            ActivityController<WelcomeActivity> second = Robolectric.buildActivity(WelcomeActivity.class).setup();
            // The second launch reads the stored switch and shows the ad area. The ad then fails,
            // and routing still reaches home.
            assertEquals(View.VISIBLE, second.get().findViewById(R.id.ad_layout).getVisibility());
            Intent next = nextAfterSplash(second.get());

            assertEquals(StartOTDoorHomeActivity.class.getName(), next.getComponent().getClassName());
        } finally {
            TestServer.setSplashAd(false);
        }
    }

    /** Puts the app's process in the foreground or the background, as the phone's task switcher does. */
    private static void inForeground(boolean foreground) {
        // Builds a single process entry with this app's process name and pid 1. Its importance is
        // set to foreground or cached before it is given to the activity manager's shadow.
        android.app.ActivityManager.RunningAppProcessInfo process = new android.app.ActivityManager.RunningAppProcessInfo(
                App.getInstance().getApplicationInfo().processName, 1, null);
        process.importance = foreground ? android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((android.app.ActivityManager) App.getInstance().getSystemService(android.content.Context.ACTIVITY_SERVICE))
                .setProcesses(java.util.Collections.singletonList(process));
    }

    /** The screen goes to the background for this many minutes and comes back; the screen it opens, or null. */
    private static Intent backAfter(ActivityController<TextActivity> screen, int minutes) {
        // The process is reported as background before the stop and as foreground again before the
        // restart, so the screen returns from a real background.
        inForeground(false);
        screen.pause().stop();
        // Moving backTime earlier stands in for the time away, without moving any clock: 61
        // minutes is 3,660,000 ms, and the L keeps the product a long.
        screen.get().backTime -= minutes * 60_000L;
        inForeground(true);
        screen.restart().resume();
        return shadowOf(screen.get()).getNextStartedActivity();
    }

    @Test
    public void aScreenBackAfterAnHourWithTheAdSwitchOnOpensTheAdSplashWhichFailsAndCloses() throws Exception {
        laterLaunch("token-1", "13800000001");
        App.getInstance().initLibraries();
        TestServer.setSplashAd(true);
        nextAfterSplash(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
        TestServer.waitFor(() -> "1".equals(PreferenceUtils.getString2(App.getInstance(), "isCSJ", "0")));
        ActivityController<TextActivity> screen = Robolectric.buildActivity(TextActivity.class).setup();

        // Thirty minutes away opens nothing, and 61 minutes opens the loading screen that shows
        // the ad.
        assertNull(backAfter(screen, 30));
        Intent splash = backAfter(screen, 61);
        assertEquals(com.ixvonia.activity.LoadingActivity.class.getName(), splash.getComponent().getClassName());

        com.ixvonia.activity.LoadingActivity ad = Robolectric.buildActivity(com.ixvonia.activity.LoadingActivity.class, splash)
                .setup().get();
        // Four seconds of looper time let the ad fail and the loading screen finish, while the
        // screen it covered stays open.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        assertTrue(ad.isFinishing());
        assertFalse(screen.get().isFinishing());
    }
}
