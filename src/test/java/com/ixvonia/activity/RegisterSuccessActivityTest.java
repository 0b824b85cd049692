/*
 * Checks that the register-success screen passes its phone extra on to the log-in screen, which
 * shows the number in its mobile field.
 */
package com.ixvonia.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.calnovia.ehome.App;
import com.nnccom.opendoor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.TestServer;
import server.Ui;

@RunWith(RobolectricTestRunner.class)
public class RegisterSuccessActivityTest {

    @Test
    public void goingToTheLogInFillsInThePhone() throws Exception {
        TestServer.start();
        RegisterSuccessActivity screen = Robolectric.buildActivity(RegisterSuccessActivity.class,
                new Intent(App.getInstance(), RegisterSuccessActivity.class).putExtra("phone", "13800000001")).setup().get();
        // The tap must open NewLoginActivity with editMobile already holding the phone number from
        // the intent.
        Ui.tap(screen.findViewById(R.id.btn_goto_login));

        assertEquals("13800000001", Ui.open(NewLoginActivity.class).editMobile.getText().toString());
    }
}
