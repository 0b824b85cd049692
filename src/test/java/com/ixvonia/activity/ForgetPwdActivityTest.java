/*
 * Covers password reset reached from the password-login screen. fromPasswordLogIn opens it for one
 * account, and fill sets the code, password and repeat fields. One test requests an SMS code,
 * reads it from TestServer, resets the password, and then shows on the login screen that only the
 * new password works. The other walks each validation toast in turn and checks that the stored
 * password is unchanged.
 */
package com.ixvonia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.calnovia.ehome.App;
import com.nnccom.opendoor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.xutils.common.util.MD5;

import server.TestServer;
import server.Ui;

@RunWith(RobolectricTestRunner.class)
public class ForgetPwdActivityTest {
    /**
     * The stored password of this account is the MD5 of 123456, as the last assertion checks.
     */
    private static final String MOBILE = "13800000001";

    @Before
    public void startServer() {
        TestServer.start();
        Ui.consented();
    }

    private static ForgetPwdActivity fromPasswordLogIn() throws Exception {
        PwdLoginActivity login = Robolectric.buildActivity(PwdLoginActivity.class,
                new Intent(App.getInstance(), PwdLoginActivity.class).putExtra("mobile", MOBILE)).setup().get();
        Ui.tap(login.findViewById(R.id.tv_forget_pwd));
        return Ui.open(ForgetPwdActivity.class);
    }

    private static void fill(ForgetPwdActivity screen, String code, String password, String again) {
        ((EditText) screen.findViewById(R.id.edit_code)).setText(code);
        ((EditText) screen.findViewById(R.id.edit_pwd)).setText(password);
        ((EditText) screen.findViewById(R.id.edit_pww_2)).setText(again);
    }

    @Test
    public void theNewPasswordLogsInAndTheOldOneNoLonger() throws Exception {
        ForgetPwdActivity screen = fromPasswordLogIn();
        Ui.tap(screen.findViewById(R.id.btn_get_code));
        Ui.assertToast("短信验证码发送成功");
        // The code is the one the server recorded as sent to this mobile.
        fill(screen, TestServer.smsCode(MOBILE), "abc999", "abc999");
        Ui.tap(screen.findViewById(R.id.btn_confirm));
        Ui.assertToast("重置密码成功，请登录");
        assertTrue(screen.isFinishing());
        // The reset request's query string carries no password= parameter.
        assertFalse(TestServer.query("/userClient/cuserV2/forgetPwdV2").contains("password="));

        PwdLoginActivity login = Robolectric.buildActivity(PwdLoginActivity.class,
                new Intent(App.getInstance(), PwdLoginActivity.class).putExtra("mobile", MOBILE)).setup().get();
        ((EditText) login.findViewById(R.id.edit_password)).setText("123456");
        Ui.tap(login.findViewById(R.id.btn_login));
        // The old password now fails, and the toast counts the attempts left.
        Ui.assertToast("密码错误，还可以尝试4次");
        ((EditText) login.findViewById(R.id.edit_password)).setText("abc999");
        Ui.tap(login.findViewById(R.id.btn_login));
        assertEquals(StartOTDoorHomeActivity.class.getName(), Ui.nextScreen().getComponent().getClassName());
    }

    @Test
    public void theFormIsCheckedBeforeAnythingIsSent() throws Exception {
        ForgetPwdActivity screen = fromPasswordLogIn();
        EditText mobile = screen.findViewById(R.id.edit_mobile);

        // Checks fire in field order: empty mobile, short mobile, empty code, password length,
        // then mismatch. Each step fixes the previous error so that the next toast can show.
        mobile.setText("");
        Ui.tap(screen.findViewById(R.id.btn_confirm));
        Ui.assertToast("请输入手机号");
        mobile.setText("1380000");
        Ui.tap(screen.findViewById(R.id.btn_confirm));
        Ui.assertToast("请输入正确的手机号");
        mobile.setText(MOBILE);
        fill(screen, "", "abc999", "abc999");
        Ui.tap(screen.findViewById(R.id.btn_confirm));
        Ui.assertToast("请输入短信验证码");
        fill(screen, "123456", "abc", "abc");
        Ui.tap(screen.findViewById(R.id.btn_confirm));
        Ui.assertToast("请输入密码 6-12位字母或数字");
        fill(screen, "123456", "abc999", "abc998");
        Ui.tap(screen.findViewById(R.id.btn_confirm));
        Ui.assertToast("两次输入的密码不一致");

        assertFalse(screen.isFinishing());
        // Nothing reached the server, since the stored password is still the MD5 of the original.
        assertEquals(MD5.md5("123456"), TestServer.account(MOBILE).get("password").getAsString());
    }
}
