/*
 * Exercises the recorder settings form and the video screen as a logged-in user. The first test
 * walks the form's checks in the order the screen makes them: address, port present, password,
 * then port format. It then shows that a log-in to an address where nothing answers is reported
 * and does not keep the typed user. The second saves a record and sees the form fill from it on
 * open. The third opens the video screen with extras and toggles full screen twice.
 */
package com.calnovia.ehome.nvms.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.calnovia.ehome.setting.NvmsSettingEntity;
import com.calnovia.ehome.utils.AppPrefs;
import com.calnovia.ehome.utils.UserRecordUtils;
import com.nnccom.opendoor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.TestServer;
import server.Ui;

/** The camera screens, which nothing in the app starts, opened by intent: no NVR answers here. */
@RunWith(RobolectricTestRunner.class)
public class NvmsSettingActivityTest {

    @Before
    public void logIn() throws Exception {
        TestServer.start();
        Ui.consented();
        Ui.loggedIn("13800000001", "123456");
    }

    /**
     * setText replaces the whole content, so passing "" clears whatever the screen filled in.
     */
    private static void type(NvmsSettingActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void theFormChecksItsFieldsAndAnUnreachableNvrIsReported() throws Exception {
        NvmsSettingActivity settings = Robolectric.buildActivity(NvmsSettingActivity.class).setup().get();
        // All four fields are cleared first, so the checks below start from an empty form whatever
        // the screen loaded on open.
        for (int field : new int[]{R.id.edit_address, R.id.edit_port, R.id.edit_user, R.id.edit_pwd}) {
            type(settings, field, "");
        }
        Ui.tap(settings.findViewById(R.id.btn));
        Ui.assertToast("请输入地址");
        type(settings, R.id.edit_address, "127.0.0.1");
        Ui.tap(settings.findViewById(R.id.btn));
        Ui.assertToast("请输入端口号");
        // "80a" is not empty, so the port presence check passes. Its format is only checked after
        // the password, which is why that message comes last.
        type(settings, R.id.edit_port, "80a");
        type(settings, R.id.edit_user, "guard");
        Ui.tap(settings.findViewById(R.id.btn));
        Ui.assertToast("请输入密码");
        type(settings, R.id.edit_pwd, "abc123");
        Ui.tap(settings.findViewById(R.id.btn));
        Ui.assertToast("请输入正确的端口号");

        type(settings, R.id.edit_port, "8000");
        Ui.tap(settings.findViewById(R.id.btn));
        // Nothing answers at that address and port in the test, so the verification fails.
        Ui.assertToast("登录验证失败");
        NvmsSettingEntity kept = UserRecordUtils.findUserRecord("13800000001");
        // The record may be absent or hold an earlier user, but it must not hold the user typed
        // here.
        assertTrue(kept == null || !"guard".equals(kept.getNvmsUser()));
    }

    @Test
    public void keptSettingsAreReadBackOnTheNextOpen() {
        // The record is keyed by the logged-in account's mobile, the same key the screen reads
        // when it opens.
        UserRecordUtils.saveUserRecord(AppPrefs.getMobile(), "127.0.0.1", 8000, "admin", "abc123");
        NvmsSettingActivity settings = Robolectric.buildActivity(NvmsSettingActivity.class).setup().get();
        assertEquals("127.0.0.1", ((EditText) settings.findViewById(R.id.edit_address)).getText().toString());
        // The port is saved as the int 8000 and shown as the text "8000".
        assertEquals("8000", ((EditText) settings.findViewById(R.id.edit_port)).getText().toString());
    }

    @Test
    public void theVideoScreenShowsNoPlayerWithoutALicenceAndStillTurnsFullScreen() throws Exception {
        NvmsVideoActivity video = Robolectric.buildActivity(NvmsVideoActivity.class, new Intent()
                .putExtra("nodeid", 3).putExtra("m_iLoginID", 7).putExtra("channelName", "东门摄像头")).setup().get();
        // No player view is added to the layout, so it has no children.
        assertEquals(0, ((ViewGroup) video.findViewById(R.id.video_lay)).getChildCount());
        Ui.tap(video.findViewById(R.id.button_full));
        // The first tap turns the screen to landscape, and the next tap turns it back to portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, video.getRequestedOrientation());
        Ui.tap(video.findViewById(R.id.button_full));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, video.getRequestedOrientation());
    }
}
