/*
 * Checks where the guide's last page leads: with an empty token it opens the log-in and register
 * screen, and with a token it opens home.
 */
package com.calnovia.ehome.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.calnovia.ehome.utils.AppPrefs;
import com.ixvonia.activity.LoginAndRegisterActivity;
import com.ixvonia.activity.StartOTDoorHomeActivity;
import com.nnccom.opendoor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    /**
     * Stores the token, opens the guide, checks that it has three pages and moves to the last one,
     * index 2. It then clicks the enter button and returns the screen that click started.
     */
    private static Intent enter(String token) {
        TestServer.start();
        AppPrefs.setTokenId(token);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        // Idling the main looper lets the page change finish before the enter button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        guide.findViewById(R.id.tv_enter).performClick();
        return shadowOf(guide).getNextStartedActivity();
    }

    @Test
    public void enteringWithoutTokenOpensLoginAndRegister() {
        // The empty string stands for no token here.
        assertEquals(LoginAndRegisterActivity.class.getName(), enter("").getComponent().getClassName());
    }

    @Test
    public void enteringWithTokenOpensHome() {
        assertEquals(StartOTDoorHomeActivity.class.getName(), enter("token-1").getComponent().getClassName());
    }
}
