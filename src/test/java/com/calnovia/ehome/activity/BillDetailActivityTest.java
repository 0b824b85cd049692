/*
 * Checks that paying a bill on a device without the payment app leaves it unpaid. The order must
 * still be recorded on the test server with the bill's subject.
 */
package com.calnovia.ehome.activity;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.nnccom.opendoor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.TestServer;
import server.Ui;

/** A bill's payment, a screen that nothing in the app starts, opened by intent. */
@RunWith(RobolectricTestRunner.class)
public class BillDetailActivityTest {

    @Test
    public void payingTheBillEndsUnpaidWithoutAPaymentApp() throws Exception {
        TestServer.start();
        Ui.consented();
        Ui.loggedIn("13800000001", "123456");
        BillDetailActivity bill = Robolectric.buildActivity(BillDetailActivity.class).setup().get();
        // The first method's toast says that payment app is not installed, so no payment starts
        // from this tap.
        Ui.tap(bill.findViewById(R.id.item_lay));
        Ui.assertToast("您的手机暂时不支持微信支付,请确认已经安装了微信");
        Ui.tap(bill.findViewById(R.id.btn));
        Ui.assertToast("支付失败");
        List<JsonObject> orders = TestServer.wallet("orders");
        // The newest order on the server must carry this bill's subject, so the order is created
        // even though the payment then fails.
        assertEquals("年度停车卡", orders.get(orders.size() - 1).get("subject").getAsString());
    }
}
