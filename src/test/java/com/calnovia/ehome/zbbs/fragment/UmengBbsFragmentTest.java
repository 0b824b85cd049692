/*
 * Tests the forum screen's pages as the logged-in user: recommended feeds, topics with their grid,
 * and messages. Each test starts the test server, logs in and builds the forum; page finds a page
 * among the child fragments of the content-frame fragment. Other users' actions are made directly
 * on the server between UI steps. Two tests close a screen and then deliver the reload broadcast,
 * checking that the destroyed screen's list keeps its rows.
 */
package com.calnovia.ehome.zbbs.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calnovia.ehome.App;
import com.calnovia.ehome.utils.BroadcastUtils;
import com.calnovia.ehome.zbbs.activity.FeedDetailActivityNew;
import com.calnovia.ehome.zbbs.activity.PostCommentActivity;
import com.calnovia.ehome.zbbs.activity.TopicChooseActivity;
import com.calnovia.ehome.zbbs.activity.TopicDetailActivity;
import com.calnovia.ehome.zbbs.entity.BBSComment;
import com.calnovia.ehome.zbbs.entity.BBSFeedItem;
import com.nnccom.opendoor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.TestServer;
import server.Ui;

/** The forum as 张三 sees it: recommended feeds, topics and the messages that answer him. */
@RunWith(RobolectricTestRunner.class)
public class UmengBbsFragmentTest {
    private ActivityController<UmengBbsActivity> controller;
    private UmengBbsActivity forum;

    @Before
    public void openForum() throws Exception {
        TestServer.start();
        Ui.consented();
        Ui.loggedIn("13800000001", "123456");
        controller = Robolectric.buildActivity(UmengBbsActivity.class).setup();
        forum = controller.get();
    }

    @After
    public void closeForum() {
        // The red-point test closes the forum itself, so teardown destroys it only if it is still
        // alive.
        if (!forum.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    /** The app's broadcast that the forum's lists reload on, delivered alone. */
    private static void broadcastReload() {
        // Runs everything already queued first, so the single task run afterwards is the
        // broadcast's delivery and nothing older.
        shadowOf(Looper.getMainLooper()).idle();
        BroadcastUtils.send(App.getInstance(), new Intent().putExtra("flag", 2));
        shadowOf(Looper.getMainLooper()).runOneTask();
    }

    /**
     * Returns the first child fragment of the given type, and fails the test when none is
     * attached.
     */
    private <T extends Fragment> T page(Class<T> type) {
        for (Fragment fragment : forum.getSupportFragmentManager().findFragmentById(android.R.id.content)
                .getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Joins the text of the first count rows, each followed by '|', so one assertion can compare a
     * whole row order.
     */
    private static String titles(RecyclerView list, int count, int id) throws Exception {
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < count; i++) {
            titles.append(text(Ui.row(list, i), id)).append('|');
        }
        return titles.toString();
    }

    @Test
    public void recommendedFeedsRefreshRankAndStopPagingAtTheEnd() throws Exception {
        RecyclerView feeds = page(TopFeedFragment.class).getView().findViewById(R.id.recycler_view);
        // Four recommended feeds at open.
        TestServer.waitFor(() -> feeds.getAdapter().getItemCount() == 4);
        for (int i = 1; i <= 4; i++) {
            // Another user adds four feeds plus a comment on f4 on the server; the pull refresh
            // below must then show 4 + 4 = 8 rows.
            TestServer.as("13800000003", "/aapi/community/submitFeed", "topicId", "t4", "name", "家常菜" + i, "content", "做法见图");
        }
        TestServer.as("13800000003", "/aapi/community/discuss", "type", "1", "dId", "f4", "content", "我要吃三十个");

        Ui.pull(page(TopFeedFragment.class).getView().findViewById(R.id.swape_refresh_layout));
        TestServer.waitFor(() -> feeds.getAdapter().getItemCount() == 8);
        Ui.drag(feeds, -3000);
        // The recommend request count is 3 here: the first load, the refresh and this next page.
        TestServer.waitFor(() -> TestServer.asked("/aapi/community/getFeedByRecommend") == 3);
        // The pause and the empty wait let the last page settle before a second drag. That drag
        // must not send a fourth request, since the list has reached its end.
        Thread.sleep(500);
        TestServer.waitFor(() -> true);
        Ui.drag(feeds, -3000);
        Thread.sleep(300);
        assertEquals(3, TestServer.asked("/aapi/community/getFeedByRecommend"));

        // After the refresh the first three rows are still the seeded feeds in this order, not the
        // four new ones.
        assertEquals("谁丢了一串钥匙？|冬至包饺子|我家的橘猫|", titles(feeds, 3, R.id.umeng_comm_feed_title));
        Ui.tap(Ui.row(feeds, 0).findViewById(R.id.root));
        Intent detail = Ui.nextScreen();
        assertEquals(FeedDetailActivityNew.class.getName(), detail.getComponent().getClassName());
        // Tapping a feed opens the newer detail screen with that feed as bo.
        assertEquals("f1", ((BBSFeedItem) detail.getParcelableExtra("bo")).id);
    }

    @Test
    public void followingATopicBringsItsFeedsAndCountsOnBothSides() throws Exception {
        Ui.tap(forum.findViewById(R.id.topic_lay));
        RecyclerView rows = page(TopicFragmentNew.class).getView().findViewById(R.id.recycler_view);
        TestServer.waitFor(() -> rows.getAdapter().getItemCount() == 4);
        RecyclerView grid = Ui.row(rows, 0).findViewById(R.id.item_recyclerview);
        // The grid's six cells are my topics, four topics, and more at index 5.
        assertEquals("我的话题|邻里互助|宠物之家|二手闲置|美食分享|更多|", titles(grid, 6, R.id.title));
        // Cell 1 is already followed at open.
        assertEquals("已关注", text(Ui.row(grid, 1), R.id.choose));
        assertEquals("【宠物之家】我家的橘猫", text(Ui.row(rows, 1), R.id.title));

        // Following the topic in cell 3 flips its label, stores the follow on the server and adds
        // its feed: 4 rows become 5, with the new feed at index 1.
        Ui.tap(Ui.row(grid, 3).findViewById(R.id.choose));
        TestServer.waitFor(() -> "已关注".equals(text(Ui.row(grid, 3), R.id.choose)));
        Ui.assertToastView(R.id.toast_tv, "关注成功！");
        assertTrue(TestServer.as("13800000001", "/aapi/community/topicDetail", "topicId", "t3")
                .getAsJsonObject("result").get("isFollow").getAsString().equals("2"));
        TestServer.waitFor(() -> rows.getAdapter().getItemCount() == 5);
        assertEquals("【二手闲置】出一辆童车", text(Ui.row(rows, 1), R.id.title));

        Ui.tap(Ui.row(grid, 3).findViewById(R.id.choose));
        // Unfollowing drops that feed again, back to 4 rows.
        TestServer.waitFor(() -> rows.getAdapter().getItemCount() == 4);
        Ui.assertToastView(R.id.toast_tv, "成功取消关注！");
        assertEquals("关注", text(Ui.row(grid, 3), R.id.choose));
    }

    @Test
    public void aNextPageOfFeedsComesAsNewRows() throws Exception {
        for (int i = 1; i <= 12; i++) {
            TestServer.as("13800000003", "/aapi/community/submitFeed", "topicId", "t4", "name", "家常菜" + i, "content", "做法见图");
        }
        RecyclerView feeds = page(TopFeedFragment.class).getView().findViewById(R.id.recycler_view);
        Ui.pull(page(TopFeedFragment.class).getView().findViewById(R.id.swape_refresh_layout));
        // Fifteen rows after the refresh; the drag below appends one more, which is recorded as
        // 15+1.
        TestServer.waitFor(() -> feeds.getAdapter().getItemCount() == 15);
        // Recording starts after the first fill, so only the next page's insertion is captured.
        StringBuilder added = Ui.insertions(feeds.getAdapter());
        Ui.drag(feeds, -3000);
        TestServer.waitFor(() -> feeds.getAdapter().getItemCount() == 16);
        assertEquals("15+1 ", added.toString());
    }

    @Test
    public void aTopicOpensItsFeedsAndMoreOpensEveryTopic() throws Exception {
        Ui.tap(forum.findViewById(R.id.topic_lay));
        RecyclerView rows = page(TopicFragmentNew.class).getView().findViewById(R.id.recycler_view);
        TestServer.waitFor(() -> rows.getAdapter().getItemCount() == 4);
        RecyclerView grid = Ui.row(rows, 0).findViewById(R.id.item_recyclerview);

        Ui.tap(Ui.row(grid, 1).findViewById(R.id.topic_title_item_bg));
        ActivityController<TopicDetailActivity> opened = Robolectric.buildActivity(TopicDetailActivity.class, Ui.nextScreen()).setup();
        TopicDetailActivity topic = opened.get();
        RecyclerView feeds = topic.findViewById(R.id.recycler_view);
        // The topic screen has 3 rows: its header at 0 and feeds from index 1.
        TestServer.waitFor(() -> feeds.getAdapter().getItemCount() == 3);
        assertEquals("邻里互助", text(Ui.row(feeds, 0), R.id.topic_name));
        assertEquals("【邻里互助】谁丢了一串钥匙？", text(Ui.row(feeds, 1), R.id.feed_title));
        // The follower count starts at 2. The user's unfollow takes it to 1, and another user's
        // follow on the server brings it back to 2, which the pull refresh must show.
        assertEquals("关注：2", text(Ui.row(feeds, 0), R.id.attention_num));
        Ui.tap(Ui.row(feeds, 0).findViewById(R.id.attention));
        TestServer.waitFor(() -> "关注".equals(text(Ui.row(feeds, 0), R.id.attention)));
        TestServer.as("13800000002", "/aapi/community/followTopic", "topicId", "t1");
        Ui.pull(topic.findViewById(R.id.swape_refresh_layout));
        // The wait needs the request count, the row count and the header text together, so it ends
        // only once the refreshed header is bound.
        TestServer.waitFor(() -> TestServer.asked("/aapi/community/topicDetail") == 1 && feeds.getAdapter().getItemCount() == 3
                && "关注：2".equals(text(Ui.row(feeds, 0), R.id.attention_num)));

        // Cell 5, more, opens the screen listing every topic.
        Ui.tap(Ui.row(grid, 5).findViewById(R.id.topic_title_item_bg));
        TopicChooseActivity all = Ui.open(TopicChooseActivity.class);
        RecyclerView choose = all.findViewById(R.id.recycler_view);
        // Row 0 of that screen is itself a list, holding 7 topics.
        TestServer.waitFor(() -> ((RecyclerView) Ui.row(choose, 0)).getAdapter().getItemCount() == 7);
        assertEquals("摄影随拍", text(Ui.row((RecyclerView) Ui.row(choose, 0), 6), R.id.title));

        // closed, the topic no longer hears the app's broadcasts
        opened.pause().stop().destroy();
        broadcastReload();
        assertEquals(3, feeds.getAdapter().getItemCount());
    }

    @Test
    public void aReplyLightsTheRedPointUntilTheMessagesAreRead() throws Exception {
        View redPoint = forum.findViewById(R.id.red_point);
        // The red point comes on after the forum starts, before any page is opened.
        TestServer.waitFor(() -> redPoint.getVisibility() == View.VISIBLE);

        Ui.tap(forum.findViewById(R.id.follow_lay));
        // Opening the messages page hides the red point at once.
        assertEquals(View.GONE, redPoint.getVisibility());
        RecyclerView messages = page(EmailFragment.class).getView().findViewById(R.id.recycler_view);
        // Three messages: row 0 answers a post, and row 1 answers a comment and names the feed it
        // belongs to.
        TestServer.waitFor(() -> messages.getAdapter().getItemCount() == 3);
        assertEquals("回复帖子 : 好胖的猫！", text(Ui.row(messages, 0), R.id.reply_content));
        View reply = Ui.row(messages, 1);
        assertEquals("王芳", text(reply, R.id.user_name));
        assertEquals("回复@ : 对，就在物业前台。", text(reply, R.id.reply_content));
        assertEquals("谁丢了一串钥匙？", text(reply, R.id.feed_title));
        // After the page is opened, the server's isMessage flag for the user reads 1.
        assertEquals("1", TestServer.as("13800000001", "/aapi/community/getConfig")
                .getAsJsonObject("result").get("isMessage").getAsString());

        Ui.tap(reply.findViewById(R.id.reply));
        Intent answer = Ui.nextScreen();
        assertEquals(PostCommentActivity.class.getName(), answer.getComponent().getClassName());
        // Replying from a message opens the comment form with that comment, c2, as cmbo rather
        // than a feed as bo.
        assertEquals("c2", ((BBSComment) answer.getParcelableExtra("cmbo")).id);

        // With the forum destroyed, the messages list keeps its 3 rows through the reload
        // broadcast.
        closeForum();
        broadcastReload();
        assertEquals(3, messages.getAdapter().getItemCount());
    }
}
