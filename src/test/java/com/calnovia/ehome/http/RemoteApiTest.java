/*
 * Covers how the HTTP layer keeps device settings and how it reacts to a token the server rejects.
 * Setup marks the app as past its first launch and initialises its libraries before any request. A
 * token the server never issued ends in onError with code "301" and a re-login toast. A token that
 * a later log-in replaced shows a different toast and clears the stored user name. Both token
 * cases first go through homeWithToken, which stores the token and a user name, opens the home
 * screen and expects it to move to the auto-login screen.
 */
package com.calnovia.ehome.http;

import static org.junit.Assert.assertEquals;

import com.calnovia.ehome.App;
import com.calnovia.ehome.base.BaseResponse;
import com.calnovia.ehome.callback.ResponseCallback;
import com.calnovia.ehome.utils.AppPrefs;
import com.calnovia.ehome.utils.PreferenceUtils;
import com.ixvonia.activity.AutoLoginActivity;
import com.ixvonia.activity.StartOTDoorHomeActivity;
import com.ixvonia.entity.NewUserBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import server.TestServer;
import server.Ui;

@RunWith(RobolectricTestRunner.class)
public class RemoteApiTest {

    @Before
    public void start() {
        TestServer.start();
        // The first-launch flag is cleared before initLibraries runs, as on a later launch of the
        // app.
        AppPrefs.setFirstEnterApp1(false);
        App.getInstance().initLibraries();
    }

    @Test
    public void deviceSettingsAreKeptForLaterLaunches() throws Exception {
        // The success callback is left empty. The test instead watches the stored preference, so
        // it checks that the answer is kept rather than what the callback receives.
        RemoteApi.getDeviceSet(new ResponseCallback<Object>() {
            @Override
            public void onSuccess(BaseResponse<Object> response) {
            }
        });

        // The default of "" lets contains run safely before anything is stored. The wait ends once
        // the stored JSON carries a "200" string.
        TestServer.waitFor(() -> PreferenceUtils.getString2(App.getInstance(), "device_set", "").contains("\"200\""));
    }

    /** A later launch with the stored token: the home screen's first call answers, and the log-in screen follows. */
    private static void homeWithToken(String token) throws Exception {
        AppPrefs.setTokenId(token);
        AppPrefs.setUserName("张三");
        Robolectric.buildActivity(StartOTDoorHomeActivity.class).setup();
        assertEquals(AutoLoginActivity.class.getName(), Ui.nextScreen().getComponent().getClassName());
    }

    @Test
    public void aTokenTheServerDoesNotKnowLeadsToTheLogIn() throws Exception {
        // The AtomicReference carries the outcome from whichever callback runs back to the test.
        // It stays null until one does, which is what the wait checks.
        final AtomicReference<String> code = new AtomicReference<>();
        homeWithToken("forgotten-token");
        RemoteApi.getUserInfo(new ResponseCallback<NewUserBean>() {
            @Override
            public void onSuccess(BaseResponse<NewUserBean> response) {
                // A success is recorded as "200", so an unexpected success still ends the wait and
                // fails the assertion below with a readable value.
                code.set("200");
            }

            @Override
            public void onError(Throwable ex, String errorCode) {
                code.set(errorCode);
            }
        });

        TestServer.waitFor(() -> code.get() != null);
        assertEquals("301", code.get());
        Ui.assertToast("请重新登录");
    }

    @Test
    public void aTokenThatALaterLogInReplacedLeadsToTheLogIn() throws Exception {
        Ui.loggedIn("13800000001", "123456");
        String first = AppPrefs.getTokenId();
        // A second log-in for the same account replaces the token, leaving first as an outdated
        // one.
        Ui.loggedIn("13800000001", "123456");

        homeWithToken(first);
        Ui.assertToast("账号在另一个设备登入");
        // An empty user name afterwards shows that the app signed the user out locally.
        assertEquals("", AppPrefs.getUserName());
    }
}
