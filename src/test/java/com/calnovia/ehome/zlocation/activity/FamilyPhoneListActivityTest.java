/*
 * Robolectric tests of the family number list of a location device, reached from the device list
 * of LocationFamilyActivity. openDevice waits for 2 devices, taps the chosen one and returns the
 * FamilyPhoneListActivity it opens. Device 0 has room for more numbers, and device 1 already holds
 * its limit of 4. The first test adds a number with a voice code, renames one and deletes one,
 * feeding each AddFamilyPhoneActivity result back into the list by hand. The last test walks the
 * add form's validation messages in order.
 */
package com.calnovia.ehome.zlocation.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.calnovia.ehome.zlocation.fragment.LocationFamilyActivity;
import com.google.gson.JsonObject;
import com.nnccom.opendoor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import server.TestServer;
import server.Ui;

/** The numbers kept on 张三's devices: his child's watch holds ten, his mother's tracker four. */
@RunWith(RobolectricTestRunner.class)
public class FamilyPhoneListActivityTest {
    private LocationFamilyActivity host;

    @Before
    public void openDevices() throws Exception {
        TestServer.start();
        Ui.consented();
        Ui.loggedIn("13800000001", "123456");
        host = Robolectric.buildActivity(LocationFamilyActivity.class).setup().get();
    }

    private FamilyPhoneListActivity openDevice(int row) throws Exception {
        RecyclerView devices = host.findViewById(R.id.recycler);
        // Waiting here keeps the tap from landing on an empty list.
        TestServer.waitFor(() -> devices.getAdapter().getItemCount() == 2);
        Ui.tap(Ui.row(devices, row).findViewById(R.id.root_lay));
        return Ui.open(FamilyPhoneListActivity.class);
    }

    private static String name(RecyclerView numbers, int row) throws Exception {
        return ((TextView) Ui.row(numbers, row).findViewById(R.id.name_tv)).getText().toString();
    }

    @Test
    public void aNumberIsAddedWithItsVoiceCodeEditedAndDeleted() throws Exception {
        FamilyPhoneListActivity list = openDevice(0);
        RecyclerView numbers = list.findViewById(R.id.recycler_view);
        TestServer.waitFor(() -> numbers.getAdapter().getItemCount() == 2);

        Ui.tap(list.findViewById(R.id.right_btn));
        Intent toAdd = Ui.nextScreen();
        // With 2 numbers listed, the add screen receives index 3, which is the list size plus one.
        assertEquals(3, toAdd.getIntExtra("index", 0));
        // The add screen is built by hand from that intent, so its result must also be handed back
        // by hand below.
        AddFamilyPhoneActivity add = Robolectric.buildActivity(AddFamilyPhoneActivity.class, toAdd).setup().get();
        ((EditText) add.findViewById(R.id.pwd_et)).setText("李四");
        ((EditText) add.findViewById(R.id.phone_et)).setText("13800000002");
        Ui.tap(add.findViewById(R.id.code_btn));
        // After the code button is tapped, 61 seconds of main looper time are run before the
        // dialog with dialog_title is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        Dialog offer = Ui.dialogWith(R.id.dialog_title);
        Ui.tap(offer.findViewById(R.id.confirm_tv));
        // The server records the voice code it sent to that number, and the test types that code
        // in so the submit check passes.
        TestServer.waitFor(() -> TestServer.voiceCode("13800000002") != null);
        ((EditText) add.findViewById(R.id.code_et)).setText(TestServer.voiceCode("13800000002"));
        Ui.tap(add.findViewById(R.id.btn));
        Ui.assertToast("提交成功");
        TestServer.waitFor(add::isFinishing);
        // A separately built activity's result does not reach its caller on its own, so
        // receiveResult passes the add screen's result code and intent to the list; the list is
        // then expected to reload to 3 numbers.
        shadowOf(list).receiveResult(toAdd, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        TestServer.waitFor(() -> numbers.getAdapter().getItemCount() == 3);
        assertEquals("李四", name(numbers, 2));

        Ui.tap(Ui.row(numbers, 1).findViewById(R.id.content_lay));
        Intent toEdit = Ui.nextScreen();
        AddFamilyPhoneActivity edit = Robolectric.buildActivity(AddFamilyPhoneActivity.class, toEdit).setup().get();
        ((EditText) edit.findViewById(R.id.pwd_et)).setText("王芳芳");
        Ui.tap(edit.findViewById(R.id.btn));
        TestServer.waitFor(edit::isFinishing);
        shadowOf(list).receiveResult(toEdit, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        TestServer.waitFor(() -> "王芳芳".equals(name(numbers, 1)));

        Ui.tap(Ui.row(numbers, 0).findViewById(R.id.delete_tv));
        TestServer.waitFor(() -> numbers.getAdapter().getItemCount() == 2);
        // The delete is checked twice: on screen the count falls back to 2, and the server's first
        // device also keeps 2 phones.
        JsonObject watch = TestServer.location().get(0);
        assertEquals(2, watch.getAsJsonArray("phones").size());
    }

    @Test
    public void aFullTrackerTakesNoMoreNumbers() throws Exception {
        FamilyPhoneListActivity list = openDevice(1);
        RecyclerView numbers = list.findViewById(R.id.recycler_view);
        TestServer.waitFor(() -> numbers.getAdapter().getItemCount() == 4);
        Ui.tap(list.findViewById(R.id.right_btn));
        // A device already holding 4 numbers refuses the add button with a toast instead of
        // opening the form.
        Ui.assertToast("此设备最多只能添加4个亲情号");
    }

    @Test
    public void theAddFormChecksNameNumberAndCode() throws Exception {
        FamilyPhoneListActivity list = openDevice(0);
        TestServer.waitFor(() -> ((RecyclerView) list.findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 2);
        Ui.tap(list.findViewById(R.id.right_btn));
        AddFamilyPhoneActivity add = Ui.open(AddFamilyPhoneActivity.class);
        EditText name = add.findViewById(R.id.pwd_et);
        EditText phone = add.findViewById(R.id.phone_et);
        // Each submit shows the toast of the first failing check, so the fields are fixed one at a
        // time in the order the form checks them: empty name, non-Chinese name, a one-character
        // name, a short number, a missing code and a wrong code.
        Ui.tap(add.findViewById(R.id.btn));
        Ui.assertToast("请输入姓名");
        name.setText("Tom");
        Ui.tap(add.findViewById(R.id.btn));
        Ui.assertToast("姓名只能输入中文");
        name.setText("李");
        Ui.tap(add.findViewById(R.id.btn));
        Ui.assertToast("请输入真实姓名");
        name.setText("李四");
        phone.setText("1380000");
        Ui.tap(add.findViewById(R.id.btn));
        Ui.assertToast("请输入手机号");
        phone.setText("13800000002");
        Ui.tap(add.findViewById(R.id.btn));
        Ui.assertToast("请输入验证码");
        ((EditText) add.findViewById(R.id.code_et)).setText("0000");
        Ui.tap(add.findViewById(R.id.btn));
        Ui.assertToast("验证码错误");
    }
}
