/*
 * Checks that NewLoginActivity validates the mobile before opening the next screen: an empty field
 * and a malformed number each give a toast and start nothing.
 */
package com.ixvonia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.TestServer;
import server.Ui;

@RunWith(RobolectricTestRunner.class)
public class NewLoginActivityTest {

    @Before
    public void startServer() {
        TestServer.start();
        Ui.consented();
    }

    @Test
    public void theMobileIsCheckedBeforeTheCodeScreenOpens() throws Exception {
        NewLoginActivity screen = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        android.view.View next = screen.findViewById(com.nnccom.opendoor.R.id.btn_next);

        Ui.tap(next);
        Ui.assertToast("请输入手机号");
        screen.editMobile.setText("2380000000");
        Ui.tap(next);
        Ui.assertToast("请输入正确的手机号");
        assertNull(shadowOf(screen).getNextStartedActivity());

        // A well-formed mobile starts the next screen with type "3", the same type the SMS log-in
        // gets after too many password failures.
        screen.editMobile.setText("13800000001");
        Ui.tap(next);
        assertEquals("3", Ui.nextScreen().getStringExtra("type"));
    }
}
