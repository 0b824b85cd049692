/*
 * Checks the door-open log opened from MineActivity. The first page holds 10 entries, newest
 * first, and scrolling to the end loads the next page, for 12 entries in all.
 */
package com.ixvonia.activity;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.nnccom.opendoor.R;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.TestServer;
import server.Ui;

@RunWith(RobolectricTestRunner.class)
public class OpenLogNewActivityTest {

    @Test
    public void theOpensShowNewestFirstPageByPageToTheEnd() throws Exception {
        TestServer.start();
        Ui.consented();
        MineActivity mine = Ui.hub("13800000001");
        Ui.tap(mine.findViewById(R.id.tv_record));
        RecyclerView log = Ui.open(OpenLogNewActivity.class).findViewById(R.id.recycleView);

        TestServer.waitFor(() -> log.getAdapter().getItemCount() == 10);
        assertEquals("东门", ((TextView) Ui.row(log, 0).findViewById(R.id.tv_door_name)).getText().toString());
        assertEquals("车行道闸", ((TextView) Ui.row(log, 1).findViewById(R.id.tv_door_name)).getText().toString());
        log.scrollBy(0, 100000);
        TestServer.waitFor(() -> log.getAdapter().getItemCount() == 12);
        // Drains the main looper so the second page's load finishes before the next scroll asks
        // for a third page.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        log.scrollBy(0, 100000);
        // A third page has no rows: a toast says so and the count stays at 12.
        Ui.assertToast("没有更多数据了");
        assertEquals(12, log.getAdapter().getItemCount());
    }
}
