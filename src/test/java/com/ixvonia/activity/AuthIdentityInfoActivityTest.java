/*
 * Drives the real-name step for a tenant through Robolectric against the local TestServer. Setup
 * logs the account in through the hub, opens the fill-info screen and taps its real-name row, so
 * the identity screen opens the way a user reaches it. Each test fills the name and ID-number
 * fields through submit. It then checks either the next screen and the server's house record, or
 * the toasts and an untouched record.
 */
package com.ixvonia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.nnccom.opendoor.R;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.TestServer;
import server.Ui;

/** 孙八, a tenant whose village asks for the real name without photos, then for the lease. */
@RunWith(RobolectricTestRunner.class)
public class AuthIdentityInfoActivityTest {
    /**
     * Mobile that setup logs in with, and the key the server's house records are looked up by.
     */
    private static final String MOBILE = "13800000006";
    private AuthIdentityInfoActivity info;

    @Before
    public void openFromFillInfo() throws Exception {
        TestServer.start();
        Ui.consented();
        Ui.hub(MOBILE);
        FillInfoHomeActivity fill = Robolectric.buildActivity(FillInfoHomeActivity.class).setup().get();
        // The identity screen is reached through this tap, so it gets whatever the fill-info
        // screen passes along rather than being built on its own.
        Ui.tap(fill.findViewById(R.id.layout_real_auth));
        info = Ui.open(AuthIdentityInfoActivity.class);
    }

    private void submit(String name, String number) throws Exception {
        ((EditText) info.findViewById(R.id.tv_auth_name)).setText(name);
        ((EditText) info.findViewById(R.id.tv_identity_info)).setText(number);
        Ui.tap(info.findViewById(R.id.btn_commit));
    }

    @Test
    public void theRealNameOfATenantLeadsToTheLease() throws Exception {
        submit("孙八", "330105198506122348");

        Intent next = Ui.nextScreen();
        assertEquals(UploadCertificationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("fillInfo", next.getStringExtra("intentFlag"));
        // The first house of this account is marked identityDone on the server only after an
        // accepted submission.
        assertTrue(TestServer.houses(MOBILE).get(0).get("identityDone").getAsBoolean());
    }

    @Test
    public void theNameAndTheNumberAreChecked() throws Exception {
        submit("孙八#", "330105198506122348");
        Ui.assertToast("输入的姓名不允许包含特殊字符");
        // The name is now valid and the number differs from the accepted one only in its last
        // digit, so this toast comes from the number check.
        submit("孙八", "330105198506122347");
        Ui.assertToast("请输入正确的身份证号码");

        // Neither refused submission reached the server, since the house still has no identityDone
        // key.
        assertFalse(TestServer.houses(MOBILE).get(0).has("identityDone"));
    }
}
