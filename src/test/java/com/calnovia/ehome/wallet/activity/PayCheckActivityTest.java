/*
 * Opens the account-check screen with a blank name and a short account, then walks its checks. It
 * tries a blank name, an empty account and a too-short account, and then a well-formed account.
 * The server records that account as an order target but answers with a failure toast. Backing out
 * then sets result code 200.
 */
package com.calnovia.ehome.wallet.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.nnccom.opendoor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.TestServer;
import server.Ui;

/** The Alipay account check, opened by intent with a name and an account, as the withdrawal screen would. */
@RunWith(RobolectricTestRunner.class)
public class PayCheckActivityTest {

    @Test
    public void theFormChecksItsFieldsAndAGoodPairEndsUnpaid() throws Exception {
        TestServer.start();
        Ui.consented();
        Ui.loggedIn("13800000001", "123456");
        PayCheckActivity check = Robolectric.buildActivity(PayCheckActivity.class,
                new Intent().putExtra("name", " ").putExtra("acc", "13800000001")).setup().get();
        EditText name = check.findViewById(R.id.pay_name);
        EditText account = check.findViewById(R.id.pay_acc);
        Ui.tap(check.findViewById(R.id.pay));
        Ui.assertToast("请输入姓名");
        name.setText("张三");
        // The account field was filled from the extra, so it is cleared to reach the empty-account
        // check.
        account.setText("");
        Ui.tap(check.findViewById(R.id.pay));
        Ui.assertToast("请输入支付宝帐号");
        // A seven-digit value passes the empty check but is rejected as malformed.
        account.setText("1380000");
        Ui.tap(check.findViewById(R.id.pay));
        Ui.assertToast("请输入正确的支付宝账号");

        account.setText("zhangsan@example.com");
        Ui.tap(check.findViewById(R.id.pay));
        Ui.assertToast("充值失败");
        // The last order on the server carries the account typed here, so the request was sent
        // even though the screen then reported failure.
        List<JsonObject> orders = TestServer.wallet("orders");
        assertEquals("zhangsan@example.com", orders.get(orders.size() - 1).get("target").getAsString());
        check.onBackPressed();
        assertEquals(200, shadowOf(check).getResultCode());
    }
}
