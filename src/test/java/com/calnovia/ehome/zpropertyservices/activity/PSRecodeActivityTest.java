/*
 * Robolectric tests of the records screen, which holds a paid-bills page and a repairs page as
 * fragments. Every test starts from the state set up in openRecords: a running TestServer,
 * consent, a login, loaded houses, and one more repair filed for the same account before the
 * screen is built. The list helper finds a page's RecyclerView among the attached fragments, and
 * text reads a label in a row. Tests reach the repairs page by tapping title2 before looking it
 * up. After each action they wait on the row count or a label, because rows only appear once the
 * server answers.
 */
package com.calnovia.ehome.zpropertyservices.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calnovia.ehome.listadapter.PayRecordAdapter;
import com.calnovia.ehome.listadapter.RepairRecordAdapter;
import com.calnovia.ehome.zpropertyservices.entity.PSPayRecode;
import com.calnovia.ehome.zpropertyservices.entity.PSRepairRecode;
import com.calnovia.ehome.zpropertyservices.fragment.PSPayFragment;
import com.calnovia.ehome.zpropertyservices.fragment.PSRepairFragment;
import com.nnccom.opendoor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

import server.TestServer;
import server.Ui;

/** 张三's records, opened by intent: October's paid fee, a done repair and one still waiting. */
@RunWith(RobolectricTestRunner.class)
public class PSRecodeActivityTest {
    /**
     * The screen under test, built anew before each test through Robolectric's full setup()
     * lifecycle.
     */
    private PSRecodeActivity records;

    @Before
    public void openRecords() throws Exception {
        TestServer.start();
        Ui.consented();
        Ui.loggedIn("13800000001", "123456");
        Ui.housesLoaded();
        // This repair is filed before the screen opens, so it is already on the server when the
        // repairs page first loads. The tests expect it to be the waiting repair that shows as row
        // 0 and is stored at index 1 of the server's list.
        TestServer.as("13800000001", "/aapi/property/repair", "style", "1", "type", "门禁", "content", "单元门禁刷不开");
        records = Robolectric.buildActivity(PSRecodeActivity.class).setup().get();
    }

    /**
     * Only fragments already attached to the activity are searched. The first one that is an
     * instance of the page class supplies its recycler_view, and a page that is not found raises
     * an AssertionError naming the class.
     */
    private RecyclerView list(Class<? extends Fragment> page) {
        for (Fragment fragment : records.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                return fragment.getView().findViewById(R.id.recycler_view);
            }
        }
        throw new AssertionError("no page " + page.getSimpleName());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void paidBillsAndRepairsAreListedAndAWaitingRepairIsCancelled() throws Exception {
        RecyclerView paid = list(PSPayFragment.class);
        // Two bills are expected, and row 0 is the bill for month 2026-10 with order number
        // PO20261005.
        TestServer.waitFor(() -> paid.getAdapter().getItemCount() == 2);
        assertEquals("2026-10", text(Ui.row(paid, 0), R.id.month_view));
        assertEquals("PO20261005", text(Ui.row(paid, 0), R.id.order_no_view));

        // The repairs page is looked up only after this tap on title2 has switched to it.
        Ui.tap(records.findViewById(R.id.title2));
        RecyclerView repairs = list(PSRepairFragment.class);
        TestServer.waitFor(() -> repairs.getAdapter().getItemCount() == 3);
        assertEquals("正在等待维修...", text(Ui.row(repairs, 0), R.id.status_view));
        assertEquals("已完成", text(Ui.row(repairs, 1), R.id.status_view));

        // Cancelling takes two taps: the row's cancel button, then confirm_tv in the dialog it
        // opens. The row's status label changes after the server replies, and the stored repair
        // then holds status "2".
        Ui.tap(Ui.row(repairs, 0).findViewById(R.id.cancel_button));
        Ui.tap(Ui.dialogWith(R.id.confirm_tv).findViewById(R.id.confirm_tv));
        TestServer.waitFor(() -> "已过期".equals(text(Ui.row(repairs, 0), R.id.status_view)));
        assertEquals("2", TestServer.property("repairs").get(1).get("status").getAsString());
    }

    @Test
    public void aPageOfRecordsComesAsNewRowsAndEachRowShowsItsOwnDetail() throws Exception {
        RecyclerView paid = list(PSPayFragment.class);
        TestServer.waitFor(() -> paid.getAdapter().getItemCount() == 2);
        PayRecordAdapter bills = (PayRecordAdapter) paid.getAdapter();
        // The holder of row 0 is kept so that the same views can be bound again to another
        // position below.
        RecyclerView.ViewHolder row = paid.getChildViewHolder(Ui.row(paid, 0));
        Ui.tap(row.itemView.findViewById(R.id.header_layout));
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.detail_layout).getVisibility());
        // Ui.insertions collects into the builder what the adapter reports when records are added,
        // so comparing the exact string checks what addRecords announces.
        StringBuilder added = Ui.insertions(bills);
        bills.addRecords(new ArrayList<>(Collections.singletonList(new PSPayRecode())));
        assertEquals("1+1 ", added.toString());
        // the unfolded row's view, recycled for the next bill, shows that bill folded
        bills.onBindViewHolder(row, 1);
        assertEquals(View.GONE, row.itemView.findViewById(R.id.detail_layout).getVisibility());
        // the list handed back after a change keeps its records
        bills.setList(bills.getList());
        // Two loaded bills plus one added give three, and passing the adapter's own list back
        // through setList keeps that count.
        assertEquals(3, bills.getItemCount());

        Ui.tap(records.findViewById(R.id.title2));
        RecyclerView repairs = list(PSRepairFragment.class);
        TestServer.waitFor(() -> repairs.getAdapter().getItemCount() == 3);
        RepairRecordAdapter fixes = (RepairRecordAdapter) repairs.getAdapter();
        added = Ui.insertions(fixes);
        // The added record is the same object as the first repair, so this checks that a duplicate
        // is still added: three rows plus one give four.
        fixes.addRecords(new ArrayList<>(Collections.singletonList(fixes.getList().get(0))));
        assertEquals("2+1 ", added.toString());
        fixes.setList(fixes.getList());
        assertEquals(4, fixes.getItemCount());
        // setList accepts null without failing here. A following one-record list gives an item
        // count of 2, so the count is not simply the list's size.
        fixes.setList(null);
        fixes.setList(new ArrayList<>(Collections.singletonList(new PSRepairRecode())));
        assertEquals(2, fixes.getItemCount());
    }

    @Test
    public void aWaitingRepairIsCancelledFromItsDetail() throws Exception {
        Ui.tap(records.findViewById(R.id.title2));
        RecyclerView repairs = list(PSRepairFragment.class);
        TestServer.waitFor(() -> repairs.getAdapter().getItemCount() == 3);
        // Tapping the row body instead of its cancel button opens the detail screen. Robolectric
        // records that launch without starting it, so the test builds the detail activity from the
        // recorded intent.
        Ui.tap(Ui.row(repairs, 0).findViewById(R.id.item_layout));
        Intent open = Ui.nextScreen();
        PSRepairRecodeActivity detail = Robolectric.buildActivity(PSRepairRecodeActivity.class, open).setup().get();
        Ui.tap(detail.findViewById(R.id.re_btn));
        Ui.assertToast("取消成功");
        assertEquals("2", TestServer.property("repairs").get(1).get("status").getAsString());

        // Going back leaves a result intent whose "bo" extra carries the repair with its new
        // status, "2".
        detail.onBackPressed();
        PSRepairRecode back = shadowOf(detail).getResultIntent().getParcelableExtra("bo");
        assertEquals("2", back.status);
    }
}
