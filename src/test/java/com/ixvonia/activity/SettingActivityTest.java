/*
 * Robolectric tests of the settings screen, with MOBILE logged in before each test. They cover the
 * cache-size row and clearing the cache, the rows that open other screens, logging out followed by
 * a fresh launch, and deleting the account. Account deletion passes through an SMS code check and
 * leaves the number unable to log in. The tests check the started screens, toasts, AppPrefs and
 * the server's account records.
 */
package com.ixvonia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.calnovia.ehome.App;
import com.calnovia.ehome.activity.WelcomeActivity;
import com.calnovia.ehome.utils.AppPrefs;
import com.nnccom.opendoor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import server.TestServer;
import server.Ui;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private static final String MOBILE = "13800000001";

    @Before
    public void logIn() throws Exception {
        TestServer.start();
        Ui.consented();
        Ui.loggedIn(MOBILE, "123456");
    }

    @Test
    public void theCacheSizeShowsAndClearingItEmptiesTheCache() throws Exception {
        // A file of 2 * 1024 * 1024 bytes in the app cache should make the size row read "2MB". It
        // is written before the screen is built so that the first measurement sees it.
        java.io.File cached = new java.io.File(com.calnovia.ehome.utils.StorageUtils.cacheDir, "page.tmp");
        cached.getParentFile().mkdirs();
        java.nio.file.Files.write(cached.toPath(), new byte[2 * 1024 * 1024]);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView size = setting.findViewById(R.id.tv_clear_cache);
        TestServer.waitFor(() -> "2MB".equals(size.getText().toString()));

        // Tapping the size row clears the cache: the row then reads "0KB" and the file is gone.
        Ui.tap(size);
        Ui.assertToast("清理成功");
        assertEquals("0KB", size.getText().toString());
        assertTrue(!cached.exists());
    }

    @Test
    public void eachRowOpensItsScreen() throws Exception {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Parallel arrays: tapping rows[i] must start screens[i], so their order and length must
        // match.
        int[] rows = {R.id.tv_change_pwd, R.id.tv_feed_back, R.id.tv_about_us, R.id.tv_sort_door, R.id.tv_face_login};
        Class<?>[] screens = {com.calnovia.ehome.activity.ChangePwdActivity.class, com.calnovia.ehome.activity.FeedBackActivity.class,
                AboutUsActivity.class, SortDoorActivity.class, com.baidu.aip.fl.FaceSettingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            Ui.tap(setting.findViewById(rows[i]));
            assertEquals(screens[i].getName(), Ui.nextScreen().getComponent().getClassName());
        }
    }

    @Test
    public void loggingOutOpensTheLogInAndTheNextLaunchOffersTheStoredMobile() throws Exception {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Ui.tap(setting.findViewById(R.id.btn_logout));

        // Logging out starts AutoLoginActivity and empties the stored token.
        assertEquals(AutoLoginActivity.class.getName(), Ui.nextScreen().getComponent().getClassName());
        assertTrue(AppPrefs.getTokenId().isEmpty());

        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // Each poll advances the main looper by two seconds so any delayed start by the welcome
        // screen can run. Polling stops once some activity has been started.
        TestServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            return shadowOf(App.getInstance()).peekNextStartedActivity() != null;
        });
        assertEquals(AutoLoginActivity.class.getName(), Ui.nextScreen().getComponent().getClassName());
    }

    @Test
    public void aDeletedAccountCanNoLongerLogIn() throws Exception {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // This row starts account deletion; the confirmation dialog's right button leads to the
        // SMS check with type "4".
        Ui.tap(setting.findViewById(R.id.tv_logout));
        Ui.tap(ShadowDialog.getLatestDialog().findViewById(R.id.right_btn));
        VerificationCodeActivity code = Ui.open(VerificationCodeActivity.class);
        assertEquals("4", code.getIntent().getStringExtra("type"));
        TestServer.waitFor(() -> TestServer.smsCode(MOBILE) != null);
        ((EditText) code.findViewById(R.id.verification_code)).setText(TestServer.smsCode(MOBILE));

        // The result dialog appears after the code is checked, so the test waits until the latest
        // dialog has the confirm view.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tv) != null);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("该账号已注销", ((TextView) done.findViewById(R.id.umeng_comm_report_comment_tv)).getText().toString());
        // By this point the server has removed the account.
        assertNull(TestServer.account(MOBILE));
        // the code leaves the confirm word blank, so its button is hidden; a tap on it runs this
        Ui.tap(done.findViewById(R.id.confirm_tv));
        assertEquals(LoginAndRegisterActivity.class.getName(), Ui.nextScreen().getComponent().getClassName());
        // Confirming returns to the entry screen with the token cleared.
        assertTrue(AppPrefs.getTokenId().isEmpty());

        PwdLoginActivity login = Robolectric.buildActivity(PwdLoginActivity.class,
                new Intent(App.getInstance(), PwdLoginActivity.class).putExtra("mobile", MOBILE)).setup().get();
        ((EditText) login.findViewById(R.id.edit_password)).setText("123456");
        Ui.tap(login.findViewById(R.id.btn_login));
        // A password log-in with the old password is then refused, because the number is no longer
        // registered.
        Ui.assertToast("该手机号未注册");
    }
}
