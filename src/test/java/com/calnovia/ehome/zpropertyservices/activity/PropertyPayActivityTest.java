/*
 * Robolectric tests of the fee screen and the screens it leads to: adding or editing a car plate,
 * the parking bill, and a rent bill with nothing due. Each test calls open with its own account,
 * because the account decides the data: one account has no car, and the other has car1 and no rent
 * due. Screens the app launches are built from the recorded intents, and their results are passed
 * back by hand with receiveResult.
 */
package com.calnovia.ehome.zpropertyservices.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calnovia.ehome.entity.CommunityBo;
import com.calnovia.ehome.zpropertyservices.entity.CarBo;
import com.google.gson.JsonObject;
import com.nnccom.opendoor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.TestServer;
import server.Ui;

/** The fee screen that nothing in the app starts, opened by intent: parking for a new car, rent. */
@RunWith(RobolectricTestRunner.class)
public class PropertyPayActivityTest {

    /**
     * Starts the server, consents, logs in the given number, loads houses, and builds the fee
     * screen with a CommunityBo whose villageId is "v1" as its "bo" extra.
     */
    private static PropertyPayActivity open(String mobile) throws Exception {
        TestServer.start();
        Ui.consented();
        Ui.loggedIn(mobile, "123456");
        Ui.housesLoaded();
        CommunityBo village = new CommunityBo();
        village.villageId = "v1";
        return Robolectric.buildActivity(PropertyPayActivity.class, new Intent().putExtra("bo", village)).setup().get();
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aNewCarIsKeptAndItsParkingBillOpens() throws Exception {
        PropertyPayActivity fees = open("13800000002");
        // This account has no car, so the parking entry first asks, in a dialog, whether to add
        // one.
        Ui.tap(fees.findViewById(R.id.ps_car_lay));
        Dialog ask = Ui.dialogWith(R.id.confirm_tv);
        assertEquals("您还没有添加车辆信息,现在去添加?", ((TextView) ask.findViewById(R.id.umeng_comm_report_comment_tv)).getText());
        Ui.tap(ask.findViewById(R.id.confirm_tv));

        Intent toAdd = Ui.nextScreen();
        AddCarActivity add = Robolectric.buildActivity(AddCarActivity.class, toAdd).setup().get();
        ((EditText) add.findViewById(R.id.edit_content)).setText(" 浙B54321 ");
        Ui.tap(add.findViewById(R.id.ok));
        Ui.assertToast("提交成功");
        assertEquals("浙B54321", shadowOf(add).getResultIntent().getStringExtra("car"));
        // The add screen's result is passed back to the fee screen, which then opens the parking
        // bill for the new plate.
        shadowOf(fees).receiveResult(toAdd, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());

        PSPayDetailActivity parking = Ui.open(PSPayDetailActivity.class);
        // req_btn becomes enabled once the bill has loaded, so its state serves as the ready
        // signal. The amount is shown as ¥ followed by a one-decimal number, 150.0.
        TestServer.waitFor(() -> parking.findViewById(R.id.req_btn).isEnabled());
        assertEquals("缴停车费", text(parking, R.id.titile_tv));
        assertEquals("浙B54321", text(parking, R.id.car_num));
        assertEquals("¥150.0", text(parking, R.id.now_money_tv));
    }

    @Test
    public void aPlateMustBeGivenShortAndChanged() throws Exception {
        // The fee screen that is returned is not used. open is called only for its login and
        // server setup.
        open("13800000001");
        CarBo car = new CarBo();
        car.id = "car1";
        car.carNo = "浙A12345";
        // Passing an existing CarBo as the "car" extra opens the screen for editing, and the
        // button label changes to match.
        AddCarActivity edit = Robolectric.buildActivity(AddCarActivity.class, new Intent().putExtra("car", car)).setup().get();
        EditText plate = edit.findViewById(R.id.edit_content);
        assertEquals("修改", text(edit, R.id.ok));
        // The checks run in this order: a plate equal to the old one, a blank plate (two spaces
        // count as blank), then one longer than 15 characters. The value used here has 18
        // characters.
        Ui.tap(edit.findViewById(R.id.ok));
        Ui.assertToast("填写的车牌号与原车牌号相同");
        plate.setText("  ");
        Ui.tap(edit.findViewById(R.id.ok));
        Ui.assertToast("请填写车牌号");
        plate.setText("浙A1234567890123456");
        Ui.tap(edit.findViewById(R.id.ok));
        Ui.assertToast("请输入15位以内的车牌号");

        plate.setText("浙A88888");
        Ui.tap(edit.findViewById(R.id.ok));
        Ui.assertToast("提交成功");
        // The car list is read back from the server as the same account, and the edited plate has
        // replaced car1's at index 0.
        JsonObject cars = TestServer.as("13800000001", "/aapi/property/carList").getAsJsonObject("result");
        assertEquals("浙A88888", cars.getAsJsonArray("list").get(0).getAsJsonObject().get("carNo").getAsString());
    }

    @Test
    public void noRentDueShowsTheEmptyTextAndNoPayButton() throws Exception {
        PropertyPayActivity fees = open("13800000001");
        Ui.tap(fees.findViewById(R.id.ps_reny_lay));
        PSPayDetailActivity rent = Ui.open(PSPayDetailActivity.class);
        // With no rent due, no_data_lay becomes visible, and its showing is the signal that the
        // reply has arrived.
        TestServer.waitFor(() -> rent.findViewById(R.id.no_data_lay).getVisibility() == View.VISIBLE);
        assertEquals("本月没有未缴账单哦...", text(rent, R.id.no_data_tv));
        assertEquals(View.GONE, rent.findViewById(R.id.req_btn).getVisibility());
    }
}
