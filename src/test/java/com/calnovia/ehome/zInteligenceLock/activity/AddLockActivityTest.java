/*
 * Walks the add-lock form. An empty form is refused for its name before its device number. The
 * number field is filled by a scan rather than by typing. A complete form shows a success toast,
 * and the server's last stored lock then carries the name and code given here.
 */
package com.calnovia.ehome.zInteligenceLock.activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.nnccom.opendoor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import server.TestServer;
import server.Ui;

/** Adding a smart lock, a screen that nothing in the app starts, opened by intent as 张三. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddLockActivityTest {

    @Test
    public void aLockNeedsANameAndAScannedNumber() throws Exception {
        TestServer.start();
        Ui.consented();
        Ui.loggedIn("13800000001", "123456");
        AddLockActivity add = Robolectric.buildActivity(AddLockActivity.class).setup().get();
        Ui.tap(add.findViewById(R.id.btn));
        // With both fields empty, the name check comes first.
        Ui.assertToast("名称不能为空");
        ((EditText) add.findViewById(R.id.name_et)).setText("书房门锁");
        Ui.tap(add.findViewById(R.id.btn));
        Ui.assertToast("设备号不能为空");

        // Tapping the number field starts a scan, and Ui.scanned hands the scanned code back to
        // the screen, which shows it in that field.
        Ui.tap(add.findViewById(R.id.card_et));
        Ui.scanned(add, "LOCK-2002");
        assertEquals("LOCK-2002", ((TextView) add.findViewById(R.id.card_et)).getText().toString());

        Ui.tap(add.findViewById(R.id.btn));
        Ui.assertToast("添加成功");
        List<JsonObject> locks = TestServer.wallet("locks");
        // The lock just added is the last entry in the server's list.
        assertEquals("书房门锁", locks.get(locks.size() - 1).get("name").getAsString());
        assertEquals("LOCK-2002", locks.get(locks.size() - 1).get("code").getAsString());
    }
}
