/*
 * Covers the family card deposit screen. The @Before builds it with a user id and a deposit
 * amount. One test picks no method, then the absent payment app, then the other method, which
 * records an order for that amount. The other test feeds a pay response to the entry screen and
 * checks that it reaches the waiting deposit screen.
 */
package com.calnovia.ehome.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;

import com.calnovia.ehome.wxapi.WXPayEntryActivity;
import com.google.gson.JsonObject;
import com.nnccom.opendoor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.TestServer;
import server.Ui;

/** The family card's deposit, a screen that nothing in the app starts, opened by intent for 王芳's card. */
@RunWith(RobolectricTestRunner.class)
public class FamilyCardChargeActivityTest {
    private FamilyCardChargeActivity charge;

    @Before
    public void openCharge() throws Exception {
        TestServer.start();
        Ui.consented();
        Ui.loggedIn("13800000001", "123456");
        // The deposit extra 20.00 is the amount the server's newest order must carry as its total.
        charge = Robolectric.buildActivity(FamilyCardChargeActivity.class,
                new Intent().putExtra("userId", "u3").putExtra("deposit", "20.00")).setup().get();
    }

    @Test
    public void aDepositNeedsAMethodAndEndsUnpaidWithoutAPaymentApp() throws Exception {
        Ui.tap(charge.findViewById(R.id.btn_next));
        // Confirming with no method ticked is refused with a toast asking for a payment method.
        Ui.assertToast("请选择一种支付方式");
        ((CheckBox) charge.findViewById(R.id.check_wx)).setChecked(true);
        Ui.tap(charge.findViewById(R.id.btn_next));
        Ui.assertToast("您的手机暂时不支持微信支付,请确认已经安装了微信");

        ((CheckBox) charge.findViewById(R.id.check_ali)).setChecked(true);
        Ui.tap(charge.findViewById(R.id.btn_next));
        Ui.assertToast("");
        List<JsonObject> orders = TestServer.wallet("orders");
        assertEquals("20.00", orders.get(orders.size() - 1).get("total").getAsString());
        assertTrue(!charge.isFinishing());
    }

    @Test
    public void weChatsPayResponseReachesTheScreenThatWaits() throws Exception {
        // The entry screen is built with the command and error code extras that a pay response
        // carries, and it must finish at once after handing the response on.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class,
                new Intent().putExtra("command", 5).putExtra("errCode", 0)).setup().get();
        assertTrue(entry.isFinishing());
        Ui.assertToast("缴纳押金成功");
        // The waiting screen gets result code 10001 and finishes, showing that the response
        // reached it and not only the entry screen.
        assertEquals(10001, shadowOf(charge).getResultCode());
        assertTrue(charge.isFinishing());
    }
}
