/*
 * One end-to-end sign-up run with Robolectric against TestServer. It goes from the entry screen
 * through mobile, SMS code, password, room choice, user type and name, and ends on the home
 * screen. The test then checks what was stored: the token and the hashed password in AppPrefs, the
 * account and house on the server, and that the password never appears as a plain query parameter.
 * Finally it clears the token and logs in again to see that the stored credentials work.
 */
package com.ixvonia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calnovia.ehome.App;
import com.calnovia.ehome.service.LoginManager;
import com.calnovia.ehome.utils.AppPrefs;
import com.google.gson.JsonObject;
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
public class NewRegisterActivityTest {
    private static final String MOBILE = "13900000009";

    @Before
    public void startServer() {
        TestServer.start();
        Ui.consented();
    }

    @Test
    public void signUpPicksTheRoomInTheVillageDialogAndOpensHomeLoggedIn() throws Exception {
        LoginAndRegisterActivity entry = Robolectric.buildActivity(LoginAndRegisterActivity.class).setup().get();
        Ui.tap(entry.findViewById(R.id.btn_register));
        NewRegisterActivity register = Ui.open(NewRegisterActivity.class);
        register.editMobile.setText(MOBILE);
        Ui.tap(register.findViewById(R.id.btn_next));

        VerificationCodeActivity code = Ui.open(VerificationCodeActivity.class);
        // The SMS code is issued after the mobile step, so the test waits until the server holds a
        // code before typing it.
        TestServer.waitFor(() -> TestServer.smsCode(MOBILE) != null);
        ((EditText) code.findViewById(R.id.verification_code)).setText(TestServer.smsCode(MOBILE));
        // No button is tapped here: entering the code moves on to the password screen by itself.
        EnterPasswordActivity password = Ui.open(EnterPasswordActivity.class);
        ((EditText) password.findViewById(R.id.et_password)).setText("abc123");
        Ui.tap(password.findViewById(R.id.btn_next));

        ChooseAddressActivity address = Ui.open(ChooseAddressActivity.class);
        Ui.tap(address.findViewById(R.id.choose_address_layout));
        // Once the room is picked, the village dialog must be closed and the address line shows
        // the village, building, unit and room 201.
        Dialog dialog = Ui.pickRoom(0, 2);
        assertFalse(dialog.isShowing());
        assertEquals("阳光花园1幢1单元201", ((TextView) address.findViewById(R.id.tv_choose_address)).getText().toString());
        Ui.tap(address.findViewById(R.id.btn_next));

        ChooseUserTypeActivity userType = Ui.open(ChooseUserTypeActivity.class);
        Ui.tap(userType.findViewById(R.id.tenant));
        Ui.tap(userType.findViewById(R.id.btn_next));
        AddUserNameActivity name = Ui.open(AddUserNameActivity.class);
        ((EditText) name.findViewById(R.id.et_name)).setText("王五");
        Ui.tap(name.findViewById(R.id.btn_register));

        assertEquals(StartOTDoorHomeActivity.class.getName(), Ui.nextScreen().getComponent().getClassName());
        assertFalse(AppPrefs.getTokenId().isEmpty());
        // Both the app and the server keep the xUtils MD5 of the password, not the plain text.
        assertEquals(MD5.md5("abc123"), AppPrefs.getPwd());
        JsonObject account = TestServer.account(MOBILE);
        assertEquals(MD5.md5("abc123"), account.get("password").getAsString());
        assertFalse(TestServer.query("/userClient/cuserV2/registerV2").contains("password="));
        JsonObject house = TestServer.houses(MOBILE).get(0);
        assertEquals("h1201", house.get("houseId").getAsString());
        // Choosing tenant stores type "2" on the new house record.
        assertEquals("2", house.get("type").getAsString());

        // With the token cleared, startLogin must get a token again from the stored credentials;
        // the wait ends when that token matches the server's tokenId.
        AppPrefs.setTokenId("");
        LoginManager.getInstance().startLogin(App.getInstance(), null, true);
        TestServer.waitFor(() -> account.get("tokenId").getAsString().equals(AppPrefs.getTokenId()));
    }
}
