/*
 * Robolectric tests of the property fee screens opened by tapping tv_service_pay:
 * PSPayDetailActivity with the house's unpaid bills, PSPayActivity and PSPayResultActivity. The
 * @Before method waits until req_btn is enabled, which the tests take to mean the bills have
 * loaded. When no payment app answers, paying must fail and leave both bills unpaid on the server.
 * PaidAlipay replaces PayTask.pay for one test, so that payment reports success and the receipt
 * appears.
 */
package com.calnovia.ehome.zpropertyservices.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.nnccom.opendoor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import server.TestServer;
import server.Ui;

/** 张三's property fees for his house in 阳光花园: November's and December's are unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PSPayDetailActivityTest {
    private PSPayDetailActivity fees;

    @Before
    public void openFromMine() throws Exception {
        TestServer.start();
        Ui.consented();
        Ui.tap(Ui.propertyService().findViewById(R.id.tv_service_pay));
        fees = Ui.open(PSPayDetailActivity.class);
        TestServer.waitFor(() -> fees.findViewById(R.id.req_btn).isEnabled());
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theHousesUnpaidBillsAddUp() throws Exception {
        // The total of 240.0 covers both unpaid bills: last month's 120.0, shown separately, plus
        // another 120.0.
        assertEquals("¥240.0", text(fees, R.id.now_money_tv));
        assertEquals("上月未缴:￥120.0", text(fees, R.id.last_pay));
        assertEquals("张三", text(fees, R.id.name));
        assertEquals("阳光花园1幢1单元101", text(fees, R.id.addr_tv));
        RecyclerView bills = fees.findViewById(R.id.recycler_view);
        assertEquals(2, bills.getAdapter().getItemCount());
    }

    @Test
    public void payingEndsUnpaidWhereNoPaymentAppAnswers() throws Exception {
        Ui.tap(fees.findViewById(R.id.req_btn));
        Intent toPay = Ui.nextScreen();
        // The total reaches the pay screen as a float extra under "money" and is compared within
        // 0.001.
        assertEquals(240.0f, toPay.getFloatExtra("money", 0), 0.001);
        PSPayActivity pay = Robolectric.buildActivity(PSPayActivity.class, toPay).setup().get();
        Ui.tap(pay.findViewById(R.id.item_lay));
        // The item_lay option reports by toast that its app is missing. Submitting then fails, the
        // result layout stays GONE and RESULT_OK is not set.
        Ui.assertToast("您的手机暂时不支持微信支付,请确认已经安装了微信");

        Ui.tap(pay.findViewById(R.id.req_btn));
        Ui.assertToast("支付失败");
        assertEquals(View.GONE, pay.findViewById(R.id.pay_result_lay).getVisibility());
        assertFalse(shadowOf(pay).getResultCode() == android.app.Activity.RESULT_OK);
        // Asked directly for that user's type "1" list, the server still returns 2 bills after the
        // failed payment.
        assertEquals(2, TestServer.as("13800000001", "/aapi/property/payList", "type", "1")
                .getAsJsonObject("result").getAsJsonArray("list").size());
    }

    /** Alipay answering paid: only this test makes it so, as if the user had paid in the Alipay app. */
    @Implements(com.alipay.sdk.app.PayTask.class)
    public static class PaidAlipay {
        @Implementation
        protected String pay(String orderInfo, boolean showLoading) {
            // The app treats this resultStatus as paid, as the success toast in the test below
            // shows; the order string is echoed back as the result.
            return "resultStatus={9000};memo={};result={" + orderInfo + "}";
        }
    }

    @Test
    @Config(shadows = PaidAlipay.class, instrumentedPackages = "com.alipay.sdk.app")
    public void aPaidBillShowsItsReceipt() throws Exception {
        Ui.tap(fees.findViewById(R.id.req_btn));
        PSPayActivity pay = Ui.open(PSPayActivity.class);
        Ui.tap(pay.findViewById(R.id.req_btn));
        Ui.assertToast("支付成功");
        assertEquals(View.VISIBLE, pay.findViewById(R.id.pay_result_lay).getVisibility());
        Ui.tap(pay.findViewById(R.id.btn));
        PSPayResultActivity receipt = Ui.open(PSPayResultActivity.class);
        // Spaces are removed before the comparison, so only the amount and the unit are matched.
        assertEquals("240.0元", text(receipt, R.id.money_tv).replace(" ", ""));
        // item_lay is expected to hold 2 child views, the same count as the unpaid bills.
        assertEquals(2, ((LinearLayout) receipt.findViewById(R.id.item_lay)).getChildCount());
        assertFalse(text(receipt, R.id.pay_time_tv).isEmpty());
    }
}
