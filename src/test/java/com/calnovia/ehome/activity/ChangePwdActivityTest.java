/*
 * Tests the change-password screen, opened from settings after a log-in in the @Before method. A
 * valid change stores the new hash on the server, clears the token and leads to the auto log-in
 * screen, and a fresh log-in then gets a token back. Each bad input is refused with its own toast
 * and leaves the stored password as it was.
 */
package com.calnovia.ehome.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.calnovia.ehome.App;
import com.calnovia.ehome.service.LoginManager;
import com.calnovia.ehome.utils.AppPrefs;
import com.ixvonia.activity.AutoLoginActivity;
import com.ixvonia.activity.SettingActivity;
import com.nnccom.opendoor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.xutils.common.util.MD5;

import java.time.Duration;

import server.TestServer;
import server.Ui;

@RunWith(RobolectricTestRunner.class)
public class ChangePwdActivityTest {
    private static final String MOBILE = "13800000001";

    @Before
    public void logIn() throws Exception {
        TestServer.start();
        Ui.consented();
        Ui.loggedIn(MOBILE, "123456");
    }

    /**
     * Opens settings, taps the change-password entry and returns the screen that the tap opened.
     */
    private static ChangePwdActivity fromSettings() throws Exception {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Ui.tap(setting.findViewById(R.id.tv_change_pwd));
        return Ui.open(ChangePwdActivity.class);
    }

    /**
     * Fills all three fields before the one confirm tap, so each call replaces whatever an earlier
     * call typed.
     */
    private static void change(ChangePwdActivity screen, String old, String password, String again) throws Exception {
        ((EditText) screen.findViewById(R.id.old_pwd_et)).setText(old);
        ((EditText) screen.findViewById(R.id.new_pwd_et)).setText(password);
        ((EditText) screen.findViewById(R.id.re_new_et)).setText(again);
        Ui.tap(screen.findViewById(R.id.ok));
    }

    @Test
    public void aChangedPasswordLogsOutAndThenLogsIn() throws Exception {
        change(fromSettings(), "123456", "new777", "new777");

        Ui.assertToast("密码修改成功");
        // Advancing the main looper 100 ms lets work posted after the toast run before the next
        // screen is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(AutoLoginActivity.class.getName(), Ui.nextScreen().getComponent().getClassName());
        assertTrue(AppPrefs.getTokenId().isEmpty());
        // The server keeps the MD5 of the password, so the new password is compared in that form.
        assertEquals(MD5.md5("new777"), TestServer.account(MOBILE).get("password").getAsString());
        // the passwords go in the request's body, not in its address
        assertFalse(TestServer.query("/aapi/cuser/updatePwd").matches(".*(password|oldPwd)=.*"));

        // A fresh log-in after the change must bring a token back, which only happens if the
        // server takes the new password.
        LoginManager.getInstance().startLogin(App.getInstance(), null, true);
        TestServer.waitFor(() -> !AppPrefs.getTokenId().isEmpty());
    }

    @Test
    public void theOldPasswordAndTheRepeatAreChecked() throws Exception {
        ChangePwdActivity screen = fromSettings();
        // Three bad inputs go in turn: a wrong old password, a repeat that differs by one letter,
        // and a three-letter password under the six the toast names.
        change(screen, "654321", "new777", "new777");
        Ui.assertToast("请输入正确的原始密码");
        change(screen, "123456", "new777", "new778");
        Ui.assertToast("新密码与确认密码不一致");
        change(screen, "123456", "new", "new");
        Ui.assertToast("密码只能是6-12位字母或数字");

        // The stored hash is still that of the first password, so none of the three refused
        // changes reached the server.
        assertEquals(MD5.md5("123456"), TestServer.account(MOBILE).get("password").getAsString());
    }
}
