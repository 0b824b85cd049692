/*
 * Checks how the message list answers taps for a logged-in sample resident. A notice row opens the
 * web page with the notice passed as a parcelable, marks the message read on the server, keeps the
 * list at three rows and clears the unread dot on the hub. A call row starts a dial intent, and a
 * fee row opens the payment details without any readMessage request. The older message screen is
 * checked to mark the message it opens as read as well.
 */
package com.ixvonia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calnovia.ehome.activity.UserMsgActivity;
import com.calnovia.ehome.activity.WebActivity;
import com.calnovia.ehome.entity.BannerBo;
import com.calnovia.ehome.zpropertyservices.activity.PSPayDetailActivity;
import com.nnccom.opendoor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.TestServer;
import server.Ui;

@RunWith(RobolectricTestRunner.class)
public class UserMsgNewActivityTest {

    @Before
    public void logIn() throws Exception {
        TestServer.start();
        Ui.consented();
        Ui.loggedIn("13800000001", "123456");
    }

    /**
     * Looks the message up in the server's copy of the account, not in the app, and fails with the
     * id as its message when the account has no such message.
     */
    private static boolean read(String messageId) {
        for (com.google.gson.JsonElement message : TestServer.account("13800000001").getAsJsonArray("messages")) {
            if (message.getAsJsonObject().get("messageId").getAsString().equals(messageId)) {
                return message.getAsJsonObject().get("read").getAsBoolean();
            }
        }
        throw new AssertionError(messageId);
    }

    @Test
    public void anUnreadNoticeIsMarkedReadOpensItsPageAndTheUnreadDotGoes() throws Exception {
        UserMsgNewActivity messages = Robolectric.buildActivity(UserMsgNewActivity.class).setup().get();
        RecyclerView list = messages.findViewById(R.id.recycleView);
        // Row 0 holds the unread notice whose id on the server is m1.
        Ui.tapRow(list, 0);

        Intent page = Ui.nextScreen();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        BannerBo notice = page.getParcelableExtra("bo");
        assertEquals("停水通知", notice.name);
        assertTrue(notice.clickUrl.endsWith("/pages/m1"));
        // Marking the message read is a separate request that may land after the page opens, hence
        // the wait.
        TestServer.waitFor(() -> read("m1"));
        // Reading keeps the message in the list, so there are still three rows.
        assertEquals(3, list.getAdapter().getItemCount());

        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        // A fresh hub asks the server for unread messages, so the dot is awaited rather than
        // checked at once.
        TestServer.waitFor(() -> mine.findViewById(R.id.iv_point).getVisibility() == View.GONE);
    }

    @Test
    public void aCallMessageDialsAndAFeeMessageOpensThePaymentWithoutAskingAgain() throws Exception {
        UserMsgNewActivity messages = Robolectric.buildActivity(UserMsgNewActivity.class).setup().get();
        RecyclerView list = messages.findViewById(R.id.recycleView);

        Ui.tapRow(list, 1);
        Intent dial = Ui.nextScreen();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:057188886666", dial.getDataString());

        // The fee row opens the payment details with a type extra of 1; the 0 passed here is only
        // the default for a missing extra.
        Ui.tapRow(list, 2);
        Intent fee = Ui.nextScreen();
        assertEquals(PSPayDetailActivity.class.getName(), fee.getComponent().getClassName());
        assertEquals(1, fee.getIntExtra("type", 0));
        // Neither the call tap nor the fee tap sent a readMessage request.
        assertEquals(0, TestServer.asked("/aapi/cuser/readMessage"));
    }

    @Test
    public void theOlderMessageScreenMarksTheMessageItOpensRead() throws Exception {
        // An empty Intent is passed because the screen is built with no extras.
        UserMsgActivity messages = Robolectric.buildActivity(UserMsgActivity.class, new Intent()).setup().get();
        Ui.tapRow(messages.findViewById(R.id.recycleView), 0);

        BannerBo notice = Ui.nextScreen().getParcelableExtra("bo");
        assertTrue(notice.clickUrl.endsWith("/pages/m1"));
        TestServer.waitFor(() -> read("m1"));
    }
}
