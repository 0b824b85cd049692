/*
 * Tests the lock's password list, which is built straight from an intent carrying the lock code.
 * The test waits for the server's two passwords to appear and deletes the first one. It then
 * checks both the remaining row and the lock data stored on the server.
 */
package com.calnovia.ehome.zInteligenceLock.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.nnccom.opendoor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.TestServer;
import server.Ui;

/** The passwords of 张三's door lock, a screen that nothing in the app starts, opened by intent with its code. */
@RunWith(RobolectricTestRunner.class)
public class LockPwdListActivityTest {

    @Test
    public void aDeletedPasswordLeavesTheListAndTheServer() throws Exception {
        TestServer.start();
        Ui.consented();
        Ui.loggedIn("13800000001", "123456");
        // The screen gets only the code extra, so the rows that come back depend on the server's
        // data for that lock.
        LockPwdListActivity list = Robolectric.buildActivity(LockPwdListActivity.class,
                new Intent().putExtra("code", "LOCK-1001")).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        TestServer.waitFor(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals("王芳", ((TextView) Ui.row(rows, 0).findViewById(R.id.use_tv)).getText().toString());

        Ui.tap(Ui.row(rows, 0).findViewById(R.id.delete_tv));
        // Two rows minus the deleted one leaves one, and the former second row moves up to index
        // 0.
        TestServer.waitFor(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("刘备", ((TextView) Ui.row(rows, 0).findViewById(R.id.use_tv)).getText().toString());
        // Checks the server side as well: the first stored lock must now hold a single password,
        // so the deletion was not only local.
        assertEquals(1, TestServer.wallet("locks").get(0).getAsJsonArray("passwords").size());
    }
}
