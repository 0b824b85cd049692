/*
 * Checks the password step of registration. Next starts disabled, a three-character password is
 * turned away with a toast, and a six-character one leads to the address screen with the mobile
 * passed on.
 */
package com.ixvonia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;

import com.calnovia.ehome.App;
import com.nnccom.opendoor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.TestServer;
import server.Ui;

@RunWith(RobolectricTestRunner.class)
public class EnterPasswordActivityTest {

    @Test
    public void aShortPasswordGoesNoFurther() throws Exception {
        TestServer.start();
        EnterPasswordActivity screen = Robolectric.buildActivity(EnterPasswordActivity.class,
                new Intent(App.getInstance(), EnterPasswordActivity.class).putExtra("mobile", "13900000007")).setup().get();
        EditText password = screen.findViewById(R.id.et_password);
        // Next is disabled while the password field is still empty.
        assertFalse(screen.findViewById(R.id.btn_next).isEnabled());

        password.setText("abc");
        Ui.tap(screen.findViewById(R.id.btn_next));
        Ui.assertToast("");
        // Six characters pass where three did not.
        password.setText("abc123");
        Ui.tap(screen.findViewById(R.id.btn_next));
        Intent next = Ui.nextScreen();
        assertEquals(ChooseAddressActivity.class.getName(), next.getComponent().getClassName());
        // The mobile from the start intent goes on to the address step.
        assertEquals("13900000007", next.getStringExtra("mobile"));
    }
}
