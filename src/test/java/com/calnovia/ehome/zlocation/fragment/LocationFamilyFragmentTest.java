/*
 * A Robolectric test of the location device list in LocationFamilyActivity. It waits for 2
 * devices, opens CreateSmartDeviceActivity from the add entry, checks the empty-name and
 * empty-number messages, fills the number from a scan and submits. The host is then paused and
 * resumed, and the list is expected to grow from 2 to 3 with the new name in row 2. Native
 * graphics mode is set for the whole class.
 */
package com.calnovia.ehome.zlocation.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.calnovia.ehome.zlocation.activity.CreateSmartDeviceActivity;
import com.nnccom.opendoor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import server.TestServer;
import server.Ui;

/** 张三's location devices: a watch and a tracker; a new watch is scanned in and bound to him. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LocationFamilyFragmentTest {

    @Test
    public void theDevicesShowAndAScannedDeviceJoinsThem() throws Exception {
        TestServer.start();
        Ui.consented();
        Ui.loggedIn("13800000001", "123456");
        ActivityController<LocationFamilyActivity> controller = Robolectric.buildActivity(LocationFamilyActivity.class).setup();
        LocationFamilyActivity host = controller.get();
        RecyclerView devices = host.findViewById(R.id.recycler);
        TestServer.waitFor(() -> devices.getAdapter().getItemCount() == 2);
        assertEquals("小宝的手表", ((TextView) Ui.row(devices, 0).findViewById(R.id.name_tv)).getText().toString());

        Ui.tap(host.findViewById(R.id.add_lay));
        Intent toAdd = Ui.nextScreen();
        // The add screen is built from the captured intent, because an activity started from the
        // host is not run by Robolectric on its own.
        CreateSmartDeviceActivity add = Robolectric.buildActivity(CreateSmartDeviceActivity.class, toAdd).setup().get();
        Ui.tap(add.findViewById(R.id.btn));
        Ui.assertToast("名称不能为空");
        ((EditText) add.findViewById(R.id.name_et)).setText("张三的手表");
        Ui.tap(add.findViewById(R.id.btn));
        Ui.assertToast("设备号不能为空");

        // The device number is filled from the scanned value after card_et is tapped, not typed.
        Ui.tap(add.findViewById(R.id.card_et));
        Ui.scanned(add, "W30001");
        Ui.tap(add.findViewById(R.id.btn));
        Ui.assertToast("提交成功");

        // Pausing and resuming drives the host's resume path, and the test expects the list to be
        // fetched again there.
        controller.pause().resume();
        TestServer.waitFor(() -> devices.getAdapter().getItemCount() == 3);
        assertEquals("张三的手表", ((TextView) Ui.row(devices, 2).findViewById(R.id.name_tv)).getText().toString());
        controller.pause().stop().destroy();
    }
}
