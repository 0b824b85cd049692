/*
 * Tests face enrolment from the intro screen. detection walks through the intro, the enrolment
 * index with its usage notice, and the start button, then returns the detection screen. faceTaken
 * calls the SDK callback onDetectCompletion directly with one crop and one source image and
 * returns the preview screen that opens. Confirming sends the image to TestServer: a new face is
 * stored as a data URL and turns face login on, while a face already enrolled on another account
 * is refused with a dialog and nothing is stored.
 */
package com.ixvonia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.widget.TextView;

import com.calnovia.ehome.App;
import com.baidu.aip.fl.FaceSignUpIndexActivity;
import com.baidu.aip.fl.FaceWarnActivity;
import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.model.ImageInfo;
import com.nnccom.opendoor.R;

import lib.common.util.EventTracker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.HashMap;

import server.TestServer;
import server.Ui;

/** Face enrolment of 钱七, whose village asks for a face, from the intro screen that follows the real name. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceDetectExpActivityTest {
    private static final String MOBILE = "13800000005";

    @Before
    public void logIn() throws Exception {
        TestServer.start();
        Ui.consented();
        // Camera granted before the hub so the face screens open without a permission prompt.
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.CAMERA);
        Ui.hub(MOBILE);
    }

    private static FaceDetectExpActivity detection() throws Exception {
        // The intro gets the user the hub left in EventTracker as its commBo extra.
        PreFaceActivity intro = Robolectric.buildActivity(PreFaceActivity.class, new Intent(App.getInstance(),
                PreFaceActivity.class).putExtra("commBo", EventTracker.getUser())).setup().get();
        // The tapped view is the second child of the parent of layout_left.
        Ui.tap(((android.view.ViewGroup) intro.findViewById(R.id.layout_left).getParent()).getChildAt(1));
        FaceSignUpIndexActivity index = Ui.open(FaceSignUpIndexActivity.class);
        // the notice of what the face is used for, closed as the user does
        Ui.tap(Ui.dialogWith(R.id.confirm_tv).findViewById(R.id.confirm_tv));
        Ui.tap(index.findViewById(R.id.tv_start));
        return Ui.open(FaceDetectExpActivity.class);
    }

    /** What the face SDK hands over once it has taken a face. */
    private static FaceShowActivity faceTaken(FaceDetectExpActivity detection, String face) throws Exception {
        HashMap<String, ImageInfo> crops = new HashMap<>();
        // Both maps carry the same image, under a crop key and a source key.
        crops.put("crop_0_0.88", new ImageInfo(face));
        HashMap<String, ImageInfo> sources = new HashMap<>();
        sources.put("src_0_0.88", new ImageInfo(face));
        detection.onDetectCompletion(FaceStatusNewEnum.OK, "", crops, sources);
        return Ui.open(FaceShowActivity.class);
    }

    @Test
    public void aTakenFaceIsEnrolledAndSwitchesFaceLogInOn() throws Exception {
        FaceDetectExpActivity detection = detection();
        // Twenty seconds of main-looper time pass with no face, and the detection screen starts no
        // other screen by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertNull(shadowOf(detection).getNextStartedActivity());

        // The photo file from Ui.photo is Base64-encoded without line breaks, matching the part
        // the server stores after the data URL prefix.
        String face = Base64.encodeToString(Files.readAllBytes(Paths.get(Ui.photo("face.jpg", 0xffd0a080))), Base64.NO_WRAP);
        Ui.tap(faceTaken(detection, face).findViewById(R.id.tv_confirm));
        Intent warn = Ui.nextScreen();
        assertEquals(FaceWarnActivity.class.getName(), warn.getComponent().getClassName());
        // Warn type 1 follows a successful enrolment.
        assertEquals(1, warn.getIntExtra("faceWarnType", 0));
        assertEquals("data:image/jpeg;base64," + face, TestServer.account(MOBILE).get("faceImage").getAsString());
        // Face login is switched on by a later request, so the test waits for it instead of
        // asserting at once.
        TestServer.waitFor(() -> "1".equals(TestServer.account(MOBILE).get("faceLogin").getAsString()));
    }

    @Test
    public void aFaceThatAnotherAccountEnrolledIsRefused() throws Exception {
        // Another account's stored data URL; everything up to the comma is cut off below so only
        // its Base64 part is fed back as the new face.
        String enrolled = TestServer.account("13800000001").get("faceImage").getAsString();
        Ui.tap(faceTaken(detection(), enrolled.substring(enrolled.indexOf(',') + 1)).findViewById(R.id.tv_confirm));

        Dialog dialog = Ui.dialogWith(R.id.umeng_comm_report_comment_tv);
        assertEquals("该人脸已注册", ((TextView) dialog.findViewById(R.id.umeng_comm_report_comment_tv)).getText().toString());
        // The refused face leaves this account without a faceImage.
        assertFalse(TestServer.account(MOBILE).has("faceImage"));
    }
}
