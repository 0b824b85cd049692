/*
 * Runs the face log-in path end to end against the test server. It first switches face log-in on
 * from the settings screen and checks for the success toast. It then drops the session token and
 * goes from the auto log-in screen to the face screen. There the liveness callback gets the
 * account's enrolled image, and the test expects the home screen and the server's token for that
 * mobile.
 */
package com.baidu.aip.fl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.ToggleButton;

import com.calnovia.ehome.App;
import com.calnovia.ehome.utils.AppPrefs;
import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.model.ImageInfo;
import com.ixvonia.activity.AutoLoginActivity;
import com.ixvonia.activity.FaceLiveLoginActivity;
import com.ixvonia.activity.FaceLoginActivity;
import com.ixvonia.activity.SettingActivity;
import com.ixvonia.activity.StartOTDoorHomeActivity;
import com.nnccom.opendoor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import server.TestServer;
import server.Ui;

@RunWith(RobolectricTestRunner.class)
public class FaceSettingActivityTest {

    /** 张三 has a face enrolled: he switches face log-in on, and the next log-in goes by his face. */
    @Test
    public void switchedOnTheFaceLogInIsOfferedAndLetsTheEnrolledFaceIn() throws Exception {
        TestServer.start();
        Ui.consented();
        // The camera permission is granted before either face screen is built, so both parts of
        // the test run with it already held.
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.CAMERA);
        Ui.loggedIn("13800000001", "123456");
        Ui.tap(Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.tv_face_login));
        FaceSettingActivity setting = Ui.open(FaceSettingActivity.class);
        ToggleButton faceLogIn = setting.findViewById(R.id.notify_switch);
        // The tap waits until the latest dialog has closed, so it reaches the switch and not a
        // dialog still in front of it.
        TestServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        Ui.tap(faceLogIn);
        Ui.assertToast("开启成功");

        // An empty token stands for a logged-out state, so the token checked at the end must have
        // come from the face log-in.
        AppPrefs.setTokenId("");
        Ui.tap(Robolectric.buildActivity(AutoLoginActivity.class).setup().get().findViewById(R.id.iv_head));
        Ui.tap(Ui.open(FaceLoginActivity.class).findViewById(R.id.btn_login));
        FaceLiveLoginActivity face = Ui.open(FaceLiveLoginActivity.class);
        HashMap<String, ImageInfo> crops = new HashMap<>();
        // The enrolled image is read from the server's record for the same mobile that was logged
        // in above.
        String enrolled = TestServer.account("13800000001").get("faceImage").getAsString();
        // Everything up to and including the first comma is dropped: for
        // "data:image/jpeg;base64,AAA" the crop gets "AAA", and with no comma indexOf gives -1, so
        // the whole string is kept.
        crops.put("crop_0_0.95", new ImageInfo(enrolled.substring(enrolled.indexOf(',') + 1)));
        // The completion callback is called directly with status OK and this one crop, in place of
        // a camera session; the second map is left empty.
        face.onLivenessCompletion(FaceStatusNewEnum.OK, "", crops, new HashMap<String, ImageInfo>(), 1);

        Intent home = Ui.nextScreen();
        assertEquals(StartOTDoorHomeActivity.class.getName(), home.getComponent().getClassName());
        // The token stored on the device must equal the one the server holds for this account.
        assertEquals(TestServer.account("13800000001").get("tokenId").getAsString(), AppPrefs.getTokenId());
    }
}
