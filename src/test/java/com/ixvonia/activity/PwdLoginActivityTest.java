/*
 * Robolectric tests of password log-in for MOBILE against TestServer. open() starts the screen
 * with the mobile as an extra, and logIn types a password and taps the button. Each test varies
 * only the password and what it checks: the token and hashed password stored on success, the
 * server's message on failure, the SMS offer after five failures, and the button's enabled state.
 */
package com.ixvonia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.calnovia.ehome.App;
import com.calnovia.ehome.utils.AppPrefs;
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
public class PwdLoginActivityTest {
    private static final String MOBILE = "13800000001";

    @Before
    public void startServer() {
        TestServer.start();
        Ui.consented();
    }

    private static PwdLoginActivity open() {
        return Robolectric.buildActivity(PwdLoginActivity.class,
                new Intent(App.getInstance(), PwdLoginActivity.class).putExtra("mobile", MOBILE)).setup().get();
    }

    private static void logIn(PwdLoginActivity screen, String password) throws Exception {
        ((EditText) screen.findViewById(R.id.edit_password)).setText(password);
        Ui.tap(screen.findViewById(R.id.btn_login));
    }

    @Test
    public void theRightPasswordOpensHomeWithTheTokenStored() throws Exception {
        // "123456" is the password this account holds on the server.
        logIn(open(), "123456");

        assertEquals(StartOTDoorHomeActivity.class.getName(), Ui.nextScreen().getComponent().getClassName());
        assertEquals(TestServer.account(MOBILE).get("tokenId").getAsString(), AppPrefs.getTokenId());
        assertEquals(MD5.md5("123456"), AppPrefs.getPwd());
        // The log-in request's query string must not carry the password as a plain parameter.
        assertFalse(TestServer.query("/userClient/cuserV2/loginByPwdV2").contains("password="));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() throws Exception {
        PwdLoginActivity screen = open();
        logIn(screen, "654321");

        // The toast text comes from the server; one failure leaves 4 attempts, and no token is
        // stored.
        Ui.assertToast("密码错误，还可以尝试4次");
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertTrue(AppPrefs.getTokenId().isEmpty());
    }

    @Test
    public void theFifthWrongPasswordOffersTheSmsLogIn() throws Exception {
        PwdLoginActivity screen = open();
        // Failures 1 to 4 report 4, 3, 2 and 1 attempts left; the fifth failure shows the dialog
        // instead of a toast.
        for (int left = 4; left > 0; left--) {
            logIn(screen, "654321");
            Ui.assertToast("密码错误，还可以尝试" + left + "次");
        }
        logIn(screen, "654321");
        Dialog offer = Ui.dialogWith(R.id.confirm_tv);
        assertEquals("密码错误次数过多，请使用短信验证码登录",
                ((TextView) offer.findViewById(R.id.umeng_comm_report_comment_tv)).getText().toString());

        Ui.tap(offer.findViewById(R.id.confirm_tv));
        Intent sms = Ui.nextScreen();
        assertEquals(VerificationCodeActivity.class.getName(), sms.getComponent().getClassName());
        // Confirming opens the SMS code screen with type "3".
        assertEquals("3", sms.getStringExtra("type"));
    }

    @Test
    public void theLogInButtonWaitsForAPassword() {
        PwdLoginActivity screen = open();
        EditText password = screen.findViewById(R.id.edit_password);

        assertFalse(screen.findViewById(R.id.btn_login).isEnabled());
        // The button follows the text: one character enables it and a lone space disables it
        // again, so blank input counts as empty.
        password.setText("1");
        assertTrue(screen.findViewById(R.id.btn_login).isEnabled());
        password.setText(" ");
        assertFalse(screen.findViewById(R.id.btn_login).isEnabled());
    }
}
