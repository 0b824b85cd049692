/*
 * Tests face login. faceScreen builds the face-login screen for a mobile and taps login to reach
 * the liveness screen, and faceTaken calls onLivenessCompletion with two crops and returns the
 * intent started next. Without a face the screen stays open and starts nothing. With one, the
 * warning type passed to FaceWarnActivity depends on the account, and the warning for an account
 * without face login moves on to password login after a wait.
 */
package com.ixvonia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.calnovia.ehome.App;
import com.baidu.aip.fl.FaceWarnActivity;
import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.model.ImageInfo;
import com.nnccom.opendoor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.HashMap;

import server.TestServer;
import server.Ui;

@RunWith(RobolectricTestRunner.class)
public class FaceLiveLoginActivityTest {

    @Before
    public void startServer() {
        TestServer.start();
        Ui.consented();
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.CAMERA);
    }

    private static FaceLiveLoginActivity faceScreen(String mobile) throws Exception {
        FaceLoginActivity login = Robolectric.buildActivity(FaceLoginActivity.class,
                new Intent(App.getInstance(), FaceLoginActivity.class).putExtra("mobile", mobile)).setup().get();
        Ui.tap(login.findViewById(R.id.btn_login));
        return Ui.open(FaceLiveLoginActivity.class);
    }

    /** What the face SDK hands over once it has taken a face. */
    private static Intent faceTaken(FaceLiveLoginActivity screen) throws Exception {
        HashMap<String, ImageInfo> crops = new HashMap<>();
        // Two crops whose keys differ in index and score; the source map is empty and the final
        // argument is 1.
        crops.put("crop_0_0.91", new ImageInfo("/9j/4AAQSkZJRgABAQ=="));
        crops.put("crop_1_0.42", new ImageInfo("/9j/4AAQSkZJRgABAg=="));
        screen.onLivenessCompletion(FaceStatusNewEnum.OK, "", crops, new HashMap<String, ImageInfo>(), 1);
        return Ui.nextScreen();
    }

    @Test
    public void theRefusedLicenceTakesNoFaceAndLogsNobodyIn() throws Exception {
        FaceLiveLoginActivity screen = faceScreen("13800000001");
        // Twenty seconds pass with no completion callback, as when no face is taken.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));

        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aFaceForAnAccountWithoutFaceLogInWarnsThenFallsBackToThePassword() throws Exception {
        Intent warn = faceTaken(faceScreen("13800000001"));
        assertEquals(FaceWarnActivity.class.getName(), warn.getComponent().getClassName());
        // Type 2 for this account, which has face login off; the face-login account with a
        // different face gets type 3 below.
        assertEquals(2, warn.getIntExtra("faceWarnType", 0));

        Robolectric.buildActivity(FaceWarnActivity.class, warn).setup();
        // After eleven seconds of looper time the warning screen has gone on by itself to password
        // login with the same mobile.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        Intent password = Ui.nextScreen();
        assertEquals(PwdLoginActivity.class.getName(), password.getComponent().getClassName());
        assertEquals("13800000001", password.getStringExtra("mobile"));
    }

    @Test
    public void aFaceThatIsNotTheEnrolledOneGetsTheNotRecognisedWarning() throws Exception {
        assertEquals(3, faceTaken(faceScreen("13800000002")).getIntExtra("faceWarnType", 0));
    }
}
