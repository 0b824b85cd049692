/*
 * Robolectric tests of adding a house. The setup logs MOBILE in, opens MyHouseActivity and follows
 * its layout_right action to AddHouseNewActivity. pickRoom and pickType fill the address and the
 * user type through their pickers. The tests check the order of validation, and that a house that
 * is added is stored on the server unapproved and appears in the list as the third house.
 */
package com.ixvonia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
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
public class AddHouseNewActivityTest {
    private static final String MOBILE = "13800000001";
    private AddHouseNewActivity screen;

    @Before
    public void openFromMyHouses() throws Exception {
        TestServer.start();
        Ui.consented();
        Ui.loggedIn(MOBILE, "123456");
        MyHouseActivity houses = Robolectric.buildActivity(MyHouseActivity.class).setup().get();
        Ui.tap(houses.findViewById(R.id.layout_right));
        screen = Ui.open(AddHouseNewActivity.class);
    }

    private void pickRoom() throws Exception {
        Ui.tap(screen.findViewById(R.id.layout_address));
        // The room picked here is the one the server then stores as h3101.
        Ui.pickRoom(1, 0);
    }

    private void pickType(int row) throws Exception {
        Ui.tap(screen.findViewById(R.id.layout_user_type));
        // The type is chosen by its child index in the action dialog. Index 3 shows as 雇主 and is
        // stored as type "21".
        Ui.tap(((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_action_layout)).getChildAt(row));
    }

    @Test
    public void anAddedHouseShowsInMyHousesWaitingForTheCheck() throws Exception {
        pickRoom();
        pickType(3);
        assertEquals("雇主", ((TextView) screen.findViewById(R.id.tv_user_type)).getText().toString());
        Ui.tap(screen.findViewById(R.id.btn_next));

        Ui.assertToast("房屋添加成功");
        assertTrue(screen.isFinishing());
        // The account starts with two houses, so the new one is at index 2.
        JsonObject added = TestServer.houses(MOBILE).get(2);
        assertEquals("h3101", added.get("houseId").getAsString());
        assertEquals("21", added.get("type").getAsString());
        assertFalse(added.get("approved").getAsBoolean());

        // A newly built MyHouseActivity reloads the houses, and row 2 shows the new house's
        // community name.
        MyHouseActivity houses = Robolectric.buildActivity(MyHouseActivity.class).setup().get();
        RecyclerView list = houses.findViewById(R.id.recycleView);
        assertEquals("枫林花园", ((TextView) Ui.row(list, 2).findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void theAddressAndTheTypeAreChecked() throws Exception {
        // Address comes first: without it, both submitting and opening the type picker give
        // toasts. With an address but no type, submitting asks for the type.
        Ui.tap(screen.findViewById(R.id.btn_next));
        Ui.assertToast("请先选择房屋地址");
        Ui.tap(screen.findViewById(R.id.layout_user_type));
        Ui.assertToast("请先选择地址");
        pickRoom();
        Ui.tap(screen.findViewById(R.id.btn_next));
        Ui.assertToast("请选择用户类型");

        // None of the refused attempts reach the server, which still holds only the two original
        // houses.
        assertEquals(2, TestServer.houses(MOBILE).size());
    }
}
