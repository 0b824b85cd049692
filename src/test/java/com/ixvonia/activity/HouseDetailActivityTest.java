/*
 * Tests the house detail screen for several seeded residents. secondHouse logs one resident in,
 * opens My houses and taps the second row. Other tests build the detail screen with no extras
 * straight after the hub login. Tests cover a new room in the same village, making the house the
 * default, a user-type edit that returns to the detail, an abnormal house handed in again, a
 * tenant sent back to the lease upload, and dialling the property.
 */
package com.ixvonia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.calnovia.ehome.utils.AppPrefs;
import com.nnccom.opendoor.R;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.TestServer;
import server.Ui;

@RunWith(RobolectricTestRunner.class)
public class HouseDetailActivityTest {

    @Before
    public void startServer() {
        TestServer.start();
        Ui.consented();
    }

    /** Logs the resident in and opens the account hub, which keeps the user for the screens after it. */
    private static void atMine(String mobile) throws Exception {
        // The screens built afterwards take no extras and rely on the user stored here.
        Ui.hub(mobile);
    }

    /** 张三's second house, waiting for the property's check, from My houses. */
    private static HouseDetailActivity secondHouse() throws Exception {
        atMine("13800000001");
        RecyclerView list = Robolectric.buildActivity(MyHouseActivity.class).setup().get().findViewById(R.id.recycleView);
        // Row index 1 is the account's second house, the one waiting for the check.
        Ui.tap(Ui.row(list, 1).findViewById(R.id.layout_content));
        return Ui.open(HouseDetailActivity.class);
    }

    @Test
    public void anotherRoomIsPickedInTheSameVillage() throws Exception {
        HouseDetailActivity detail = secondHouse();
        assertEquals("待审核", ((TextView) detail.findViewById(R.id.tv_house_status)).getText().toString());
        Ui.tap(detail.findViewById(R.id.layout_house_address));
        // The room dialog lists rooms of the house's own village; the first one turns the house
        // into h5101.
        Ui.tapRow((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.listRoom), 0);

        Ui.assertToast("修改房屋成功");
        assertEquals("5幢1单元101", ((TextView) detail.findViewById(R.id.tv_address)).getText().toString());
        // The server's second house for this account now carries the new house id.
        assertEquals("h5101", TestServer.houses("13800000001").get(1).get("houseId").getAsString());
    }

    @Test
    public void theHouseBecomesTheDefault() throws Exception {
        HouseDetailActivity detail = secondHouse();
        Ui.tap(detail.findViewById(R.id.tb_default_house));

        Ui.assertToast("切换小区成功");
        // Defaulting this house switches the stored village id to its village, and the server's
        // flag on it becomes "0".
        assertEquals("v2", AppPrefs.getVillageId());
        assertEquals("0", TestServer.houses("13800000001").get(1).get("flag").getAsString());
    }

    @Test
    public void aNewUserTypeComesBackToTheDetail() throws Exception {
        HouseDetailActivity detail = secondHouse();
        Ui.tap(detail.findViewById(R.id.edit_layout));
        EditUserTypeActivity edit = Ui.open(EditUserTypeActivity.class);
        Ui.tap(edit.findViewById(R.id.cb_type_family));
        Ui.tap(edit.findViewById(R.id.tv_submit));

        // The edit screen finishes once the server accepts, and the detail then shows the new
        // type.
        TestServer.waitFor(edit::isFinishing);
        assertEquals("家人", ((TextView) detail.findViewById(R.id.tv_user_type)).getText().toString());
        assertEquals("1", TestServer.houses("13800000001").get(1).get("type").getAsString());
    }

    @Test
    public void aQuickSecondTypeTapIsTheTypeSent() throws Exception {
        HouseDetailActivity detail = secondHouse();
        Ui.tap(detail.findViewById(R.id.edit_layout));
        EditUserTypeActivity edit = Ui.open(EditUserTypeActivity.class);
        Ui.tap(edit.findViewById(R.id.cb_type_owner));
        // the next box is tapped at once
        edit.findViewById(R.id.cb_type_family).performClick();
        // The second box unchecked the first, so only family is sent and stored as "1".
        assertFalse(((CheckBox) edit.findViewById(R.id.cb_type_owner)).isChecked());
        Ui.tap(edit.findViewById(R.id.tv_submit));

        TestServer.waitFor(edit::isFinishing);
        assertEquals("1", TestServer.houses("13800000001").get(1).get("type").getAsString());
    }

    @Test
    public void anAbnormalHouseIsHandedInAgain() throws Exception {
        atMine("13800000004");
        HouseDetailActivity detail = Robolectric.buildActivity(HouseDetailActivity.class).setup().get();
        View recheck = detail.findViewById(R.id.bt_recheck);
        // The recheck button shows only once the detail has loaded an abnormal house, hence the
        // wait.
        TestServer.waitFor(() -> recheck.getVisibility() == View.VISIBLE);
        Ui.tap(recheck);

        Ui.assertToast("提交成功");
        assertTrue(detail.isFinishing());
        // Handing the house in again clears the reason on the server.
        assertFalse(TestServer.houses("13800000004").get(0).has("reason"));
    }

    @Test
    public void aTenantHandsInTheLeaseAgain() throws Exception {
        atMine("13800000002");
        HouseDetailActivity detail = Robolectric.buildActivity(HouseDetailActivity.class).setup().get();
        TestServer.waitFor(() -> detail.findViewById(R.id.bt_recheck).getVisibility() == View.VISIBLE);
        Ui.tap(detail.findViewById(R.id.bt_recheck));

        Intent upload = Ui.nextScreen();
        assertEquals(UploadCertificationActivity.class.getName(), upload.getComponent().getClassName());
        // A tenant's recheck opens the lease upload instead of submitting, tagged house_detail as
        // its source.
        assertEquals("house_detail", upload.getStringExtra("intentFlag"));
    }

    @Test
    public void thePropertyIsCalled() throws Exception {
        Ui.tap(secondHouse().findViewById(R.id.tv_contact_mobile));

        Intent dial = Ui.nextScreen();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Only the dialer is opened with the property's number; no call is placed.
        assertEquals("tel:057188880002", dial.getDataString());
    }
}
