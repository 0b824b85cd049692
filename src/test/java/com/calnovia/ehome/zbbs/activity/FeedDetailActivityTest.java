/*
 * Covers the older feed detail screen. One test opens a floor's replies on their own screen from
 * the feed's floor. The other seeds fifteen extra comments on the server and checks that reaching
 * the end of the list appends the next page as inserted rows.
 */
package com.calnovia.ehome.zbbs.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calnovia.ehome.zbbs.entity.BBSComment;
import com.calnovia.ehome.zbbs.entity.BBSFeedItem;
import com.nnccom.opendoor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.TestServer;
import server.Ui;

/** The older feed screen, started by intent: 王芳's found key, and a floor's replies on their own screen. */
@RunWith(RobolectricTestRunner.class)
public class FeedDetailActivityTest {

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void theFeedsFloorsOpenTheirReplies() throws Exception {
        TestServer.start();
        Ui.consented();
        Ui.loggedIn("13800000001", "123456");
        BBSFeedItem feed = new BBSFeedItem();
        feed.id = "f1";
        FeedDetailActivity detail = Robolectric.buildActivity(FeedDetailActivity.class,
                new Intent().putExtra("bo", feed)).setup().get();
        RecyclerView floors = detail.findViewById(R.id.recycler_view);
        TestServer.waitFor(() -> floors.getAdapter().getItemCount() == 3);
        assertEquals("是不是带红绳的那串？", text(Ui.row(floors, 1), R.id.umeng_comm_msg_comment_content));

        // The floor's comment area starts the replies screen with that comment, c1, passed as bo.
        Ui.tap(Ui.row(floors, 1).findViewById(R.id.cm_cm_lay));
        Intent open = Ui.nextScreen();
        assertEquals("c1", ((BBSComment) open.getParcelableExtra("bo")).id);
        CmDetailActivity replies = Robolectric.buildActivity(CmDetailActivity.class, open).setup().get();
        RecyclerView rows = replies.findViewById(R.id.recycler_view);
        // Five rows on the replies screen: row 0 repeats the floor's own comment, and later rows
        // are replies whose text joins the writer, the reply and a date.
        TestServer.waitFor(() -> rows.getAdapter().getItemCount() == 5);
        assertEquals("是不是带红绳的那串？", text(Ui.row(rows, 0), R.id.umeng_comm_msg_comment_content));
        assertEquals("王芳 : 晚上六点。 2026-12-10", text(Ui.row(rows, 3), R.id.content));
    }

    @Test
    public void aNextPageOfCommentsComesAsNewRows() throws Exception {
        TestServer.start();
        Ui.consented();
        Ui.loggedIn("13800000001", "123456");
        for (int i = 1; i <= 15; i++) {
            // Another user posts fifteen comments on f1 through the server's discuss call before
            // the screen opens, so the floors need more than one page.
            TestServer.as("13800000003", "/aapi/community/discuss", "type", "1", "dId", "f1", "content", "第" + i + "楼");
        }
        BBSFeedItem feed = new BBSFeedItem();
        feed.id = "f1";
        RecyclerView floors = Robolectric.buildActivity(FeedDetailActivity.class,
                new Intent().putExtra("bo", feed)).setup().get().findViewById(R.id.recycler_view);
        // There are 17 rows after the first load, and insertions only starts recording now, so
        // that first fill stays out of the record.
        TestServer.waitFor(() -> floors.getAdapter().getItemCount() == 17);
        StringBuilder added = Ui.insertions(floors.getAdapter());
        // A long upward drag scrolls to the end of the list, which is what loads the next page.
        Ui.drag(floors, -5000);
        TestServer.waitFor(() -> floors.getAdapter().getItemCount() == 18);
        // The count goes from 17 to 18 with the single recorded entry 16+1, so the new page
        // arrived as an insertion rather than a full reload.
        assertEquals("16+1 ", added.toString());
    }
}
