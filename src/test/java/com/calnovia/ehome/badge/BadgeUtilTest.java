/*
 * Checks that opening the user-info screen, when the package manager's default home app is a given
 * launcher, makes the app broadcast that launcher's badge intent with an unread count of one and
 * this app's component. Setup starts the test server, records consent and clears the static badger
 * cached in BadgeUtil. Clearing it lets each test pick a badger afresh from whatever home activity
 * is registered at that moment.
 */
package com.calnovia.ehome.badge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import com.ixvonia.activity.MineActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import server.TestServer;
import server.Ui;

@RunWith(RobolectricTestRunner.class)
public class BadgeUtilTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        TestServer.start();
        Ui.consented();
        // The static field is reached by reflection and set to null. Without this, a badger chosen
        // by an earlier test in the same JVM would be reused and the launcher registered below
        // would be ignored.
        Field badger = BadgeUtil.class.getDeclaredField("badger");
        badger.setAccessible(true);
        badger.set(null, null);
    }

    private Intent badge() {
        // Scans every broadcast the application has sent so far and returns the first with the
        // launcher's set-notification action. It returns null while none has gone out, which is
        // what the wait below polls on.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ("com.htc.launcher.action.SET_NOTIFICATION".equals(sent.getAction())) {
                return sent;
            }
        }
        return null;
    }

    @Test
    public void onAnHtcLauncherTheUserInfoPutsTheUnreadCountOnTheIcon() throws Exception {
        ResolveInfo launcher = new ResolveInfo();
        launcher.isDefault = true;
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.htc.launcher";
        launcher.activityInfo.name = "com.htc.launcher.Launcher";
        // Registering this resolve info as the default answer to a MAIN/HOME intent is what makes
        // the app see this launcher as the current home app.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), launcher);
        Ui.loggedIn("13800000001", "123456");

        Robolectric.buildActivity(MineActivity.class).setup();
        // The badge broadcast follows the screen's server call, so the assertions run only once
        // the broadcast exists.
        TestServer.waitFor(() -> badge() != null);

        assertEquals(1, badge().getIntExtra("com.htc.launcher.extra.COUNT", -1));
        // The component extra is checked only for a package prefix followed by a slash, so the
        // class part after it is not pinned down.
        assertTrue(badge().getStringExtra("com.htc.launcher.extra.COMPONENT").startsWith(app.getPackageName() + "/"));
    }
}
