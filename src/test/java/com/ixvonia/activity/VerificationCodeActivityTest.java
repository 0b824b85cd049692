/*
 * Logs in by SMS code on the verification screen for one sample mobile. The open helper builds the
 * screen with the mobile and a type extra, then waits until the server has issued a code, since
 * the screen must first register the client. One test types the right code and expects the home
 * screen with the server's token saved. Another types a wrong code and expects the server's
 * message, a cleared input and no token; the last chooses another way to log in and expects the
 * password screen with the mobile passed on.
 */
package com.ixvonia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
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
import org.robolectric.shadows.ShadowDialog;

import server.TestServer;
import server.Ui;

@RunWith(RobolectricTestRunner.class)
public class VerificationCodeActivityTest {
    /**
     * The sample account that every test logs in with.
     */
    private static final String MOBILE = "13800000001";

    @Before
    public void startServer() {
        TestServer.start();
        Ui.consented();
    }

    /** A fresh install has no client id yet: the screen registers the client, then asks for the code. */
    private static VerificationCodeActivity open(String type) throws Exception {
        VerificationCodeActivity screen = Robolectric.buildActivity(VerificationCodeActivity.class,
                new Intent(App.getInstance(), VerificationCodeActivity.class)
                        .putExtra("mobile", MOBILE).putExtra("type", type)).setup().get();
        // The code exists only after both requests finish, so it signals that the screen is ready
        // for input.
        TestServer.waitFor(() -> TestServer.smsCode(MOBILE) != null);
        return screen;
    }

    @Test
    public void theSmsCodeLogsInAndOpensHome() throws Exception {
        VerificationCodeActivity screen = open("3");
        ((EditText) screen.findViewById(R.id.verification_code)).setText(TestServer.smsCode(MOBILE));

        // Setting the text is enough, with no tap, for the screen to send the code and open home.
        assertEquals(StartOTDoorHomeActivity.class.getName(), Ui.nextScreen().getComponent().getClassName());
        assertEquals(TestServer.account(MOBILE).get("tokenId").getAsString(), AppPrefs.getTokenId());
    }

    @Test
    public void aWrongCodeShowsTheServersMessageAndClearsTheInput() throws Exception {
        VerificationCodeActivity screen = open("3");
        // Picks whichever of two six-digit codes the server did not send, so the typed code is
        // always wrong.
        String wrong = "000000".equals(TestServer.smsCode(MOBILE)) ? "111111" : "000000";
        EditText input = screen.findViewById(R.id.verification_code);
        input.setText(wrong);

        TextView error = screen.findViewById(R.id.tv_error_info);
        TestServer.waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("验证码错误或已失效", error.getText().toString());
        // The input is emptied for a retry, no token is saved, and the server still holds the
        // code.
        assertEquals("", input.getText().toString());
        assertTrue(AppPrefs.getTokenId().isEmpty());
        assertNotNull(TestServer.smsCode(MOBILE));
    }

    @Test
    public void anotherWayOffersThePasswordLogIn() throws Exception {
        VerificationCodeActivity screen = open("3");
        Ui.tap(screen.findViewById(R.id.change_login_way));
        // The first action in the dialog's action layout is the password log-in.
        ViewGroup ways = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_action_layout);
        Ui.tap(ways.getChildAt(0));

        Intent next = Ui.nextScreen();
        assertEquals(PwdLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(MOBILE, next.getStringExtra("mobile"));
    }
}
