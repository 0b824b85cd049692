/*
 * A Robolectric test of the name step of registration, built directly with the mobile, password,
 * houseId and type extras that the earlier step passes. A name containing "#" is refused with a
 * toast, and the server then has no account for that number.
 */
package com.ixvonia.activity;

import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;

import com.calnovia.ehome.App;
import com.nnccom.opendoor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.TestServer;
import server.Ui;

@RunWith(RobolectricTestRunner.class)
public class AddUserNameActivityTest {

    @Test
    public void aNameWithSpecialCharactersIsRefusedAndNoAccountMade() throws Exception {
        TestServer.start();
        AddUserNameActivity screen = Robolectric.buildActivity(AddUserNameActivity.class,
                new Intent(App.getInstance(), AddUserNameActivity.class).putExtra("mobile", "13900000007")
                        .putExtra("password", "abc123").putExtra("houseId", "h1202").putExtra("type", "0")).setup().get();
        ((EditText) screen.findViewById(R.id.et_name)).setText("王五#1");
        Ui.tap(screen.findViewById(R.id.btn_register));

        Ui.assertToast("姓名不允许输入特殊符号");
        assertNull(TestServer.account("13900000007"));
    }
}
