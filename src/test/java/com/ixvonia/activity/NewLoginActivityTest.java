package com.ixvonia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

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
        ViewGroup form = (ViewGroup) screen.editMobile.getParent();

        Ui.tap(form.getChildAt(2));
        Ui.assertToast("请输入手机号");
        screen.editMobile.setText("2380000000");
        Ui.tap(form.getChildAt(2));
        Ui.assertToast("请输入正确的手机号");
        assertNull(shadowOf(screen).getNextStartedActivity());

        screen.editMobile.setText("13800000001");
        Ui.tap(form.getChildAt(2));
        assertEquals("3", Ui.nextScreen().getStringExtra("type"));
    }
}
