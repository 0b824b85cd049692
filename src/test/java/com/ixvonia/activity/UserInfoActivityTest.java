/*
 * Opens the profile screen from the account hub for one sample resident. One test reads the
 * profile's text fields against the sample account. The other taps the avatar, picks a photo, runs
 * the cropper screen on the intent that follows and hands its result back to the profile. It then
 * waits for the app's current user to carry the URL the server stored, and fetches that URL to
 * check that the server answers with image bytes.
 */
package com.ixvonia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.nnccom.opendoor.R;
import com.yanzhenjie.durban.DurbanActivity;

import lib.common.util.EventTracker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import server.TestServer;
import server.Ui;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserInfoActivityTest {
    /**
     * The profile screen opened in setup, whose fields the tests read as text.
     */
    private UserInfoActivity profile;

    @Before
    public void openFromMine() throws Exception {
        TestServer.start();
        Ui.consented();
        MineActivity mine = Ui.hub("13800000001");
        Ui.tap(mine.findViewById(R.id.layout_info));
        profile = Ui.open(UserInfoActivity.class);
    }

    private String text(int id) {
        return ((TextView) profile.findViewById(id)).getText().toString();
    }

    @Test
    public void theOwnProfileShows() {
        assertEquals("张三", text(R.id.tv_name));
        assertEquals("13800000001", text(R.id.tv_mobile));
        assertEquals("阳光花园", text(R.id.tv_village_name));
        assertEquals("1幢1单元101", text(R.id.tv_building));
        assertEquals("户主", text(R.id.tv_user_type));
        assertEquals("已完善", text(R.id.tv_fill_status));
    }

    @Test
    public void aNewAvatarIsCroppedKeptAndServed() throws Exception {
        Ui.tap(profile.findViewById(R.id.iv_user));
        Ui.pickPhoto(Ui.photo("me.jpg", 0xffcc6633));
        Intent crop = Ui.nextScreen();
        DurbanActivity cropper = Robolectric.buildActivity(DurbanActivity.class, crop).setup().get();
        // The cropper's result is fed back to the profile by hand, since Robolectric does not
        // deliver it between activities that were built separately.
        shadowOf(profile).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        // A URL that contains "/files/" shows the upload reached the server, not just a local
        // file.
        TestServer.waitFor(() -> EventTracker.getUser().getHeadImage().contains("/files/"));
        String url = TestServer.account("13800000001").get("headImage").getAsString();
        assertEquals(url, EventTracker.getUser().getHeadImage());
        // A real HTTP GET: a 200 answer and at least one byte show that the stored avatar is
        // served.
        HttpURLConnection served = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, served.getResponseCode());
        InputStream image = served.getInputStream();
        assertTrue(image.read() >= 0);
        image.close();
    }
}
