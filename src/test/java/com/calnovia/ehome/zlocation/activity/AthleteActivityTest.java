/*
 * Robolectric tests of the step ranking screens for the logged-in user. They cover
 * AthleteActivity, opened with a phone number under "bo"; the ranking record screen, reached from
 * its first row; and StepOrderActivity, built on its own. Each test waits for the expected item
 * count before reading rows, because the rows arrive after setup returns. The @Before method only
 * starts the server and records consent and a login, and each test builds its own screen.
 */
package com.calnovia.ehome.zlocation.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.nnccom.opendoor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.TestServer;
import server.Ui;

/** 阳光花园's walkers, opened by intent for 张三: 3200 steps today behind 王芳, first yesterday. */
@RunWith(RobolectricTestRunner.class)
public class AthleteActivityTest {

    @Before
    public void logIn() throws Exception {
        TestServer.start();
        Ui.consented();
        Ui.loggedIn("13800000001", "123456");
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void todaysStepsRankAndRecentRanks() throws Exception {
        AthleteActivity sport = Robolectric.buildActivity(AthleteActivity.class,
                new Intent().putExtra("bo", "13800000001")).setup().get();
        RecyclerView rows = sport.findViewById(R.id.recycler_view);
        TestServer.waitFor(() -> rows.getAdapter().getItemCount() == 5);
        // Row 0 carries the user's own rank and distance, and its ranking view is what leads to
        // the record screen.
        View mine = Ui.row(rows, 0);
        assertEquals("第2名", text(mine, R.id.ranking_num));
        assertEquals("1.60km", text(mine, R.id.distance_num));
        assertEquals("王芳", text(Ui.row(rows, 2), R.id.name));
        assertEquals("李四", text(Ui.row(rows, 4), R.id.name));

        Ui.tap(mine.findViewById(R.id.ranking));
        MyRankingRecordActivity record = Ui.open(MyRankingRecordActivity.class);
        RecyclerView days = record.findViewById(R.id.recycler_view);
        // At least 7 days are required rather than an exact count; only row 0's step count and row
        // 1's rank are checked.
        TestServer.waitFor(() -> days.getAdapter().getItemCount() >= 7);
        assertEquals("3200", text(Ui.row(days, 0), R.id.step_num));
        assertEquals("1", text(Ui.row(days, 1), R.id.ranking_num));
    }

    @Test
    public void yesterdaysPodium() throws Exception {
        StepOrderActivity order = Robolectric.buildActivity(StepOrderActivity.class).setup().get();
        RecyclerView rows = order.findViewById(R.id.recycler_view);
        // Exactly 3 places are expected, and the first and third are checked by their place text
        // and user name.
        TestServer.waitFor(() -> rows.getAdapter().getItemCount() == 3);
        assertEquals("冠军", text(Ui.row(rows, 0), R.id.order_num));
        assertEquals("张三", text(Ui.row(rows, 0), R.id.user_tv));
        assertEquals("季军", text(Ui.row(rows, 2), R.id.order_num));
        assertEquals("李四", text(Ui.row(rows, 2), R.id.user_tv));
    }
}
