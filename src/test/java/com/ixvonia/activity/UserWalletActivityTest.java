/*
 * Runs the wallet screen from the account hub against the server's sample wallet, where 6.50 came
 * in and 2.00 went out, leaving 4.50. Tests check the income and spending totals, the income
 * detail list, the withdrawal screen's limits and a withdrawal the server keeps, and unbinding and
 * rebinding the Alipay account. Setup waits for the 4.50 balance, so each test starts after the
 * wallet's first answer has arrived. The withdrawal test hands a result back to the wallet by hand
 * so that the wallet reloads.
 */
package com.ixvonia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.calnovia.ehome.wallet.activity.WalletDetailActivity;
import com.calnovia.ehome.wallet.activity.WithdrawActivity;
import com.nnccom.opendoor.R;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.TestServer;
import server.Ui;

/** 张三's wallet from his own screen: 6.50 in, 2.00 out, and an Alipay account bound for withdrawals. */
@RunWith(RobolectricTestRunner.class)
public class UserWalletActivityTest {
    /**
     * Set in setup only after its balance shows, so tests may read the totals at once.
     */
    private UserWalletActivity wallet;

    @Before
    public void openFromMine() throws Exception {
        TestServer.start();
        Ui.consented();
        MineActivity mine = Ui.hub("13800000001");
        Ui.tap(mine.findViewById(R.id.tv_wallet));
        wallet = Ui.open(UserWalletActivity.class);
        // 6.50 in less 2.00 out gives the 4.50 balance.
        TestServer.waitFor(() -> "4.50".equals(text(wallet, R.id.tv_money)));
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theBalanceFollowsTheMoneyInAndOut() {
        assertEquals("6.50元", text(wallet, R.id.tv_get));
        assertEquals("2.00元", text(wallet, R.id.tv_expense));
    }

    @Test
    public void detailsListEachKindNewestFirst() throws Exception {
        Ui.tap(wallet.findViewById(R.id.tv_get));
        WalletDetailActivity income = Ui.open(WalletDetailActivity.class);
        RecyclerView rows = income.findViewById(R.id.recycler_view);
        // The income list loads from the server and has three rows, with the newest, an open red
        // packet of 1.50, first.
        TestServer.waitFor(() -> rows.getAdapter().getItemCount() == 3);
        assertEquals("开门红包", ((TextView) Ui.row(rows, 0).findViewById(R.id.title)).getText().toString());
        assertEquals("+1.50", ((TextView) Ui.row(rows, 0).findViewById(R.id.money)).getText().toString());

        // Built with no intent extras, the detail screen finishes at once.
        WalletDetailActivity noKind = Robolectric.buildActivity(WalletDetailActivity.class).setup().get();
        assertTrue(noKind.isFinishing());
    }

    @Test
    public void aWithdrawalWithinTheBalanceIsKeptAndTheBalanceDrops() throws Exception {
        Ui.tap(wallet.findViewById(R.id.tv_withdraw));
        Intent toWithdraw = Ui.nextScreen();
        WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class, toWithdraw).setup().get();
        TestServer.waitFor(() -> "张*".equals(text(withdraw, R.id.tv_ali_name)));
        EditText amount = withdraw.findViewById(R.id.withdraw_money);

        // 5 is above the 4.50 balance, so the app refuses it in a dialog.
        amount.setText("5");
        Ui.tap(withdraw.findViewById(R.id.apply));
        Dialog tooMuch = Ui.dialogWith(R.id.umeng_comm_report_comment_tv);
        assertEquals("您输入的金额大于余额，请重新输入！", ((TextView) tooMuch.findViewById(R.id.umeng_comm_report_comment_tv)).getText().toString());
        tooMuch.dismiss();
        // 0.2 is under the 0.3 minimum for a withdrawal and is refused the same way.
        amount.setText("0.2");
        Ui.tap(withdraw.findViewById(R.id.apply));
        Dialog tooLittle = Ui.dialogWith(R.id.umeng_comm_report_comment_tv);
        assertEquals("当余额达到0.3元时可申请提现。", ((TextView) tooLittle.findViewById(R.id.umeng_comm_report_comment_tv)).getText().toString());
        tooLittle.dismiss();

        // 1.5 lies within both limits, so the test waits for the success message.
        amount.setText("1.5");
        Ui.tap(withdraw.findViewById(R.id.apply));
        TestServer.waitFor(() -> Ui.showing(R.id.umeng_comm_report_comment_tv) != null && ((TextView) Ui.showing(
                R.id.umeng_comm_report_comment_tv).findViewById(R.id.umeng_comm_report_comment_tv)).getText().toString().startsWith("申请提现成功"));
        // The withdrawal screen's result is handed to the wallet as canceled; the wallet reloads
        // anyway, and 4.50 less 1.50 shows as 3.00.
        org.robolectric.Shadows.shadowOf(wallet).receiveResult(toWithdraw, android.app.Activity.RESULT_CANCELED, null);
        TestServer.waitFor(() -> "3.00".equals(text(wallet, R.id.tv_money)));
    }

    @Test
    public void unbindingLeavesTheAccountUnboundAndAnUnanswerdBindingChangesNothing() throws Exception {
        Ui.tap(wallet.findViewById(R.id.tv_withdraw));
        WithdrawActivity withdraw = Ui.open(WithdrawActivity.class);
        // A bound account shows the unbind label; tapping it unbinds the account and the label
        // turns to unbound.
        TestServer.waitFor(() -> "解绑".equals(text(withdraw, R.id.tv_bind_status)));
        Ui.tap(withdraw.findViewById(R.id.tv_bind_status));
        TestServer.waitFor(() -> "未绑定".equals(text(withdraw, R.id.tv_bind_status)));
        EditText amount = withdraw.findViewById(R.id.withdraw_money);
        amount.setText("1");
        // With the account unbound, apply stays disabled even though an amount is entered.
        assertTrue(!withdraw.findViewById(R.id.apply).isEnabled());

        // Tapping the unbound label starts binding: the app asks for the auth string, but no
        // Alipay answer follows.
        Ui.tap(withdraw.findViewById(R.id.tv_bind_status));
        TestServer.waitFor(() -> TestServer.asked("/userClient/walletV2/getAliPayAuthStr") == 1);
        // The pause lets any later request arrive; the binding info is then asked for a second
        // time (the first was on opening), while bindingAliPayUser is never asked and the label
        // stays unbound.
        Thread.sleep(300);
        TestServer.waitFor(() -> TestServer.asked("/userClient/walletV2/getBindingInfo") == 2);
        assertEquals(0, TestServer.asked("/userClient/walletV2/bindingAliPayUser"));
        assertEquals("未绑定", text(withdraw, R.id.tv_bind_status));
    }
}
