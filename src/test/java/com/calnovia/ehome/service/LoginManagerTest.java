/*
 * Checks log-in against the test server. A successful log-in stores the token the server holds for
 * the account and keeps the password out of the request's query string. An auto-login with a
 * stored password hash the server no longer accepts opens the log-in screen and leaves the stored
 * token empty.
 */
package com.calnovia.ehome.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calnovia.ehome.App;
import com.calnovia.ehome.utils.AppPrefs;
import com.ixvonia.activity.NewLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xutils.common.util.MD5;

import server.TestServer;
import server.Ui;

@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {

    @Before
    public void startServer() {
        TestServer.start();
        Ui.consented();
    }

    @Test
    public void theAutoLogInUsesTheStoredPasswordHash() throws Exception {
        Ui.loggedIn("13800000001", "123456");

        // The token kept in prefs must equal the one in the server's account record.
        assertEquals(TestServer.account("13800000001").get("tokenId").getAsString(), AppPrefs.getTokenId());
        // the password goes in the request's body, not in its address
        assertFalse(TestServer.query("/userClient/cuserV2/loginByPwdV2").contains("password="));
    }

    @Test
    public void aStoredHashThatNoLongerFitsLeadsToTheLogInScreen() throws Exception {
        AppPrefs.setMobile("13800000001");
        // The stored hash belongs to a password the account does not have, so the server rejects
        // it.
        AppPrefs.setPwd(MD5.md5("old-password"));
        LoginManager.getInstance().startLogin(App.getInstance(), null, true);

        assertEquals(NewLoginActivity.class.getName(), Ui.nextScreen().getComponent().getClassName());
        // An empty token after the failure shows that nothing from the rejected attempt was kept.
        assertTrue(AppPrefs.getTokenId().isEmpty());
    }
}
