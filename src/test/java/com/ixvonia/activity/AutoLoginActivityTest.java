/*
 * Checks where the avatar on the auto-login screen leads for a stored mobile. tapAvatar stores the
 * mobile in AppPrefs, builds the screen with login2Home set, taps the avatar and returns the
 * intent started next. One account leads to password login and the other to face login. Each test
 * also reads the face-login flag the screen wrote to AppPrefs.
 */
package com.ixvonia.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.calnovia.ehome.App;
import com.calnovia.ehome.utils.AppPrefs;
import com.nnccom.opendoor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.TestServer;
import server.Ui;

@RunWith(RobolectricTestRunner.class)
public class AutoLoginActivityTest {

    @Before
    public void startServer() {
        TestServer.start();
        Ui.consented();
    }

    /** The screen as a later launch opens it for the stored mobile; the avatar asks how that account logs in. */
    private static Intent tapAvatar(String mobile) throws Exception {
        // Stored before the screen is built, so the screen opens as on a later launch for this
        // mobile.
        AppPrefs.setMobile(mobile);
        AutoLoginActivity screen = Robolectric.buildActivity(AutoLoginActivity.class,
                new Intent(App.getInstance(), AutoLoginActivity.class).putExtra("login2Home", true)).setup().get();
        Ui.tap(screen.findViewById(R.id.iv_head));
        return Ui.nextScreen();
    }

    @Test
    public void theAvatarLeadsToThePasswordLogInForTheStoredMobile() throws Exception {
        Intent next = tapAvatar("13800000001");

        assertEquals(PwdLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800000001", next.getStringExtra("mobile"));
        // The flag reads "0" here and "1" for the face-login account, so the saved flag agrees
        // with the screen chosen.
        assertEquals("0", AppPrefs.getHasFaceLogin());
    }

    @Test
    public void anAccountWithFaceLogInOnGetsTheFaceLogIn() throws Exception {
        assertEquals(FaceLoginActivity.class.getName(), tapAvatar("13800000002").getComponent().getClassName());
        assertEquals("1", AppPrefs.getHasFaceLogin());
    }
}
