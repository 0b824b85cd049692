/*
 * Opens the wallet screen as a logged-in user, waits for the balance and checks the total income.
 * It then withdraws 0.50 on the server and sends an app broadcast, after which the screen must
 * show the lower balance. Tapping the outgoing detail opens the next screen with extra bo set to
 * "2".
 */
package com.calnovia.ehome.wallet.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.calnovia.ehome.utils.BroadcastUtils;
import com.nnccom.opendoor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.TestServer;
import server.Ui;

/** The older wallet screen, opened by intent: 张三's balance, reloaded when the app broadcasts a change. */
@RunWith(RobolectricTestRunner.class)
public class WalletActivityTest {

    @Test
    public void theBalanceShowsAndFollowsABroadcastChange() throws Exception {
        TestServer.start();
        Ui.consented();
        Ui.loggedIn("13800000001", "123456");
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        TextView balance = wallet.findViewById(R.id.current_money);
        // The balance fills in after the server answers, so the test waits for it.
        TestServer.waitFor(() -> "4.50".equals(balance.getText().toString()));
        assertEquals("6.50元", ((TextView) wallet.findViewById(R.id.sum_income)).getText().toString());

        // The withdrawal is made on the server directly, so only the broadcast below tells the
        // screen to reload.
        TestServer.as("13800000001", "/userClient/walletV2/withdraw", "price", "0.50");
        BroadcastUtils.send(wallet, new Intent());
        // 4.50 minus the 0.50 withdrawn gives 4.00.
        TestServer.waitFor(() -> "4.00".equals(balance.getText().toString()));

        Ui.tap(wallet.findViewById(R.id.sum_outcome_detail));
        assertEquals("2", Ui.nextScreen().getStringExtra("bo"));
    }
}
