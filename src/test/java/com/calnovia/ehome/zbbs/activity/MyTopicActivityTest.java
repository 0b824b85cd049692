/*
 * Reaches the my-topics screen the way a user does. The setup starts from the forum screen,
 * switches to the topics tab, taps the first cell of the topic grid and picks up the screen that
 * tap started. That screen's list has a tab strip in row 0 and a nested feed list in row 1. The
 * tests use the right-hand button to enter edit mode, select a feed by its image and delete or
 * uncollect it, then check the empty page and the server. The forum controller is torn down after
 * each test.
 */
package com.calnovia.ehome.zbbs.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calnovia.ehome.zbbs.fragment.TopicFragmentNew;
import com.calnovia.ehome.zbbs.fragment.UmengBbsActivity;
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

/** 张三's own posts (his cat) and what he collected (王芳's found key), from the forum's "my topics" cell. */
@RunWith(RobolectricTestRunner.class)
public class MyTopicActivityTest {
    private ActivityController<UmengBbsActivity> forum;
    private MyTopicActivity mine;
    private RecyclerView rows;

    @Before
    public void openFromTheTopics() throws Exception {
        TestServer.start();
        Ui.consented();
        Ui.loggedIn("13800000001", "123456");
        forum = Robolectric.buildActivity(UmengBbsActivity.class).setup();
        Ui.tap(forum.get().findViewById(R.id.topic_lay));
        RecyclerView topicRows = null;
        // The topics tab is a child fragment of the fragment in the content frame, so the loop
        // searches those children for it.
        for (Fragment page : forum.get().getSupportFragmentManager().findFragmentById(android.R.id.content)
                .getChildFragmentManager().getFragments()) {
            // Keeps the earlier value when a fragment is not the topics page, so the last matching
            // page wins, and null remains only if none matches.
            topicRows = page instanceof TopicFragmentNew ? (RecyclerView) page.getView().findViewById(R.id.recycler_view) : topicRows;
        }
        // Copied into an effectively final local so the waitFor lambda can capture it.
        RecyclerView topics = topicRows;
        // Four rows once the topics load; row 0 holds the topic grid.
        TestServer.waitFor(() -> topics.getAdapter().getItemCount() == 4);
        RecyclerView grid = Ui.row(topics, 0).findViewById(R.id.item_recyclerview);
        Ui.tap(Ui.row(grid, 0).findViewById(R.id.topic_title_item_bg));
        // Picks up the MyTopicActivity that the grid tap started.
        mine = Ui.open(MyTopicActivity.class);
        rows = mine.findViewById(R.id.recycler_view);
    }

    @After
    public void closeForum() {
        // Takes the forum built in the setup through pause, stop and destroy once the test is
        // done.
        forum.pause().stop().destroy();
    }

    /**
     * Row 1 holds the nested feed list of the current tab. It is looked up on each call so checks
     * made after a reload read the current view.
     */
    private RecyclerView feeds() throws Exception {
        return Ui.row(rows, 1).findViewById(R.id.item_recyclerview);
    }

    private String emptyText() {
        return ((TextView) mine.findViewById(R.id.null_text)).getText().toString();
    }

    @Test
    public void myPostIsDeletedAndTheEmptyPageOffersANewOne() throws Exception {
        TestServer.waitFor(() -> feeds().getAdapter().getItemCount() == 1);
        assertEquals("我家的橘猫", ((TextView) Ui.row(feeds(), 0).findViewById(R.id.title)).getText().toString());

        // The first tap on the right-hand button enters edit mode, where its label becomes delete;
        // the second tap, after a feed is selected, performs the delete.
        Ui.tap(mine.findViewById(R.id.right_btn));
        assertEquals("删除", ((TextView) mine.findViewById(R.id.right_btn)).getText().toString());
        Ui.tap(Ui.row(feeds(), 0).findViewById(R.id.imageView));
        Ui.tap(mine.findViewById(R.id.right_btn));
        Ui.assertToast("删除成功");
        TestServer.waitFor(() -> mine.findViewById(R.id.null_bg).getVisibility() == View.VISIBLE);
        assertEquals("您当前还没有分享的话题！", emptyText());
        // The post's title must no longer appear anywhere in the server's feeds.
        assertFalse(TestServer.forum("feeds").toString().contains("我家的橘猫"));

        Ui.tap(mine.findViewById(R.id.null_button));
        Intent post = Ui.nextScreen();
        assertEquals(PostFeedActivity.class.getName(), post.getComponent().getClassName());
        // The empty page's button opens the post form and names the caller in the flag extra.
        assertEquals("MyTopicActivity", post.getStringExtra("flag"));
    }

    @Test
    public void aCollectionIsDroppedButNotWhileTheOtherTabIsBeingEdited() throws Exception {
        TestServer.waitFor(() -> feeds().getAdapter().getItemCount() == 1);
        RecyclerView tabs = Ui.row(rows, 0).findViewById(R.id.item_recyclerview);
        // Tab 1 holds collections. The wait also checks the title, because a count of 1 would
        // already hold with the own-posts tab's single feed.
        Ui.tap(Ui.row(tabs, 1).findViewById(R.id.my_topic_title_bbg));
        TestServer.waitFor(() -> feeds().getAdapter().getItemCount() == 1
                && "谁丢了一串钥匙？".equals(((TextView) Ui.row(feeds(), 0).findViewById(R.id.title)).getText().toString()));

        Ui.tap(mine.findViewById(R.id.right_btn));
        // While in edit mode, switching back to tab 0 is refused with a toast, and the collections
        // tab stays current for the steps below.
        Ui.tap(Ui.row(Ui.row(rows, 0).findViewById(R.id.item_recyclerview), 0).findViewById(R.id.my_topic_title_bbg));
        Ui.assertToast("请先退出编辑状态");

        Ui.tap(Ui.row(feeds(), 0).findViewById(R.id.imageView));
        // On the collections tab the edit button reads cancel-collection instead of delete.
        assertEquals("取消收藏", ((TextView) mine.findViewById(R.id.right_btn)).getText().toString());
        Ui.tap(mine.findViewById(R.id.right_btn));
        Ui.assertToast("取消收藏成功");
        TestServer.waitFor(() -> mine.findViewById(R.id.null_bg).getVisibility() == View.VISIBLE);
        assertEquals("您当前还没有任何收藏哦！", emptyText());
        // The server's collection list for the user is empty afterwards, so the drop was stored
        // and not only hidden.
        assertEquals(0, TestServer.as("13800000001", "/aapi/community/getMyCollectFeed").getAsJsonArray("result").size());
    }
}
