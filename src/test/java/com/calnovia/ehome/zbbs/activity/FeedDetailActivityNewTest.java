/*
 * Exercises the newer feed detail screen end to end. Each test starts the test server, logs in,
 * opens the screen for feed f1 and waits for its three rows. Taps and touches then drive the
 * screen, and assertions read both its rows and the server's forum data through collectedBy and
 * latestMessage. Comments are written in a separately built comment screen, and the comment helper
 * hands that screen's result back to the detail screen by hand.
 */
package com.calnovia.ehome.zbbs.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.nnccom.opendoor.R;
import com.photoselector.ui.PhotoPreviewActivity;
import com.calnovia.ehome.zbbs.entity.BBSFeedItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.TestServer;
import server.Ui;

/** 王芳's feed about a found key, opened by 张三 from the forum, who collected it and commented on it. */
@RunWith(RobolectricTestRunner.class)
public class FeedDetailActivityNewTest {
    private FeedDetailActivityNew detail;
    private RecyclerView floors;

    @Before
    public void openFeed() throws Exception {
        TestServer.start();
        Ui.consented();
        Ui.loggedIn("13800000001", "123456");
        // Only the id is set on the feed passed as bo, so everything else the screen shows comes
        // from the server.
        BBSFeedItem feed = new BBSFeedItem();
        feed.id = "f1";
        detail = Robolectric.buildActivity(FeedDetailActivityNew.class,
                new Intent().putExtra("bo", feed)).setup().get();
        floors = detail.findViewById(R.id.recycler_view);
        // Three rows at open: the feed head at index 0 and comment floors after it, as the later
        // row reads show.
        TestServer.waitFor(() -> floors.getAdapter().getItemCount() == 3);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Finds feed f1 in the server's forum data and matches the mobile as a substring of the
     * serialized collectors array, so any entry whose text contains it counts. A missing f1 fails
     * the test instead of returning false.
     */
    private static boolean collectedBy(String mobile) {
        for (JsonObject feed : TestServer.forum("feeds")) {
            if (feed.get("id").getAsString().equals("f1")) {
                return feed.getAsJsonArray("collectors").toString().contains(mobile);
            }
        }
        throw new AssertionError("no feed f1");
    }

    @Test
    public void theFeedShowsWithItsFloorsAndAllRepliesOnDemand() throws Exception {
        View head = Ui.row(floors, 0);
        assertEquals("【邻里互助】谁丢了一串钥匙？", text(head, R.id.feed_detail_title));
        assertEquals("王芳", text(head, R.id.umeng_comm_msg_user_name));
        assertEquals("评论4", text(head, R.id.comment_count));
        View floor = Ui.row(floors, 1);
        assertEquals("是不是带红绳的那串？", text(floor, R.id.umeng_comm_msg_comment_content));
        ViewGroup replies = floor.findViewById(R.id.comment_detail);
        // Only two replies are inlined at first, and the see-more control is visible; tapping it
        // brings the third reply and hides the control.
        assertEquals(2, replies.getChildCount());
        assertEquals(View.VISIBLE, floor.findViewById(R.id.see_more).getVisibility());

        Ui.tap(floor.findViewById(R.id.see_more));
        // Row 1 is fetched from the list again inside the condition rather than reusing floor, so
        // the check reads whatever view currently sits at that position.
        TestServer.waitFor(() -> ((ViewGroup) Ui.row(floors, 1).findViewById(R.id.comment_detail)).getChildCount() == 3);
        View last = ((ViewGroup) Ui.row(floors, 1).findViewById(R.id.comment_detail)).getChildAt(2);
        assertEquals(" 回复李四: 晚上六点。", text(last, R.id.content));
        assertEquals(View.GONE, Ui.row(floors, 1).findViewById(R.id.see_more).getVisibility());
    }

    @Test
    public void collectingTogglesOnTheServer() throws Exception {
        // The logged-in user starts as a collector of f1, so the first tap removes the collection
        // and the second adds it back.
        assertTrue(collectedBy("13800000001"));
        Ui.tap(detail.findViewById(R.id.umeng_comm_reply_shoucang));
        TestServer.waitFor(() -> !collectedBy("13800000001"));
        Ui.assertToastView(R.id.toast_tv, "成功取消收藏！");

        Ui.tap(detail.findViewById(R.id.umeng_comm_reply_shoucang));
        TestServer.waitFor(() -> collectedBy("13800000001"));
        Ui.assertToastView(R.id.toast_tv, "收藏成功！");
    }

    @Test
    public void theImagesOpenFullScreen() throws Exception {
        View pager = Ui.row(floors, 0).findViewById(R.id.viewPager_click);
        long now = SystemClock.uptimeMillis();
        // A lone ACTION_UP at (10, 10) with no preceding DOWN is what the test sends to the pager,
        // and it must open the preview holding both of the feed's images.
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        Intent preview = Ui.nextScreen();
        assertEquals(PhotoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(2, ((List<?>) preview.getSerializableExtra("photos")).size());
    }

    @Test
    public void aCommentAndAReplyShowOnTheFeedAndTellWhomTheyAnswer() throws Exception {
        Ui.tap(detail.findViewById(R.id.umeng_comm_reply_comment));
        comment("我下午去物业拿", detail);
        // A new top-level comment adds one floor: 3 rows become 4, and it lands at index 2, after
        // the existing floor.
        TestServer.waitFor(() -> floors.getAdapter().getItemCount() == 4);
        assertEquals("我下午去物业拿", text(Ui.row(floors, 2), R.id.umeng_comm_msg_comment_content));
        // A message to the same recipient is expected after the comment and again after the reply
        // below.
        assertEquals("13800000003", latestMessage().get("to").getAsString());

        // Tapping the first inline reply of floor 1 starts a reply addressed to that reply's
        // writer rather than a new floor.
        Ui.tap(((ViewGroup) Ui.row(floors, 1).findViewById(R.id.comment_detail)).getChildAt(0));
        PostCommentActivity reply = comment("谢谢你", detail);
        assertEquals("回复 :王芳", ((EditText) reply.findViewById(R.id.content_et)).getHint().toString());
        // Four children are expected: after the reload the floor lists its three earlier replies
        // plus the new one at index 3, not the two shown at open.
        TestServer.waitFor(() -> {
            // while the floors reload, row 1 may briefly be another kind of row
            ViewGroup answers = Ui.row(floors, 1).findViewById(R.id.comment_detail);
            return answers != null && answers.getChildCount() == 4;
        });
        View answer = ((ViewGroup) Ui.row(floors, 1).findViewById(R.id.comment_detail)).getChildAt(3);
        assertEquals(" 回复王芳: 谢谢你", text(answer, R.id.content));
        assertEquals("13800000003", latestMessage().get("to").getAsString());
        // The message created by the reply is stored as unread.
        assertFalse(latestMessage().get("read").getAsBoolean());
    }

    /**
     * Returns the last message the server stored; an empty list throws instead of returning null.
     */
    private static JsonObject latestMessage() {
        List<JsonObject> messages = TestServer.forum("messages");
        return messages.get(messages.size() - 1);
    }

    /** Writes and sends a comment in the screen that the feed's screen opened, and hands its result back. */
    private static PostCommentActivity comment(String text, Activity caller) throws Exception {
        // Takes the intent the detail screen just started and builds the comment screen from it,
        // so that screen sees the same extras.
        Intent open = Ui.nextScreen();
        PostCommentActivity screen = Robolectric.buildActivity(PostCommentActivity.class, open).setup().get();
        ((EditText) screen.findViewById(R.id.content_et)).setText(text);
        Ui.tap(screen.findViewById(R.id.btn));
        Ui.assertToast("发布成功");
        // Waits for the comment screen to finish so its result code and data are set before they
        // are read.
        TestServer.waitFor(screen::isFinishing);
        // Robolectric does not pass results between separately built activities, so the comment
        // screen's result is handed to the caller's onActivityResult here by hand.
        shadowOf(caller).receiveResult(open, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        return screen;
    }
}
