/*
 * Tests the feed form started from the forum's post button. The helpers fill it as a user does:
 * chooseTopic sets an index on the topic wheel in its dialog, and addPhoto goes through the add
 * cell and the chooser dialog. One test posts a complete feed, then reads the server's topic,
 * own-feeds and recommended lists. The other walks the form's checks in order and ends with a
 * failed upload that stores nothing.
 */
package com.calnovia.ehome.zbbs.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.calnovia.ehome.lib.wheelview.WheelView;
import com.calnovia.ehome.zbbs.fragment.UmengBbsActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.nnccom.opendoor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import server.TestServer;
import server.Ui;

/** 张三 posts a feed about his dumplings from the forum's post button. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PostFeedActivityTest {
    private ActivityController<UmengBbsActivity> forum;
    private PostFeedActivity screen;

    @Before
    public void openFromTheForum() throws Exception {
        TestServer.start();
        Ui.consented();
        Ui.loggedIn("13800000001", "123456");
        forum = Robolectric.buildActivity(UmengBbsActivity.class).setup();
        Ui.tap(forum.get().findViewById(R.id.umeng_comm_new_post_btn));
        screen = Ui.open(PostFeedActivity.class);
    }

    @After
    public void closeForum() {
        forum.pause().stop().destroy();
    }

    private void chooseTopic(int index) throws Exception {
        Ui.tap(screen.findViewById(R.id.text_topic));
        // The wheel position is set directly and then confirmed with the dialog's sure button,
        // after which the form shows the chosen topic.
        Dialog picker = Ui.dialogWith(R.id.community_name_wheelview);
        ((WheelView) picker.findViewById(R.id.community_name_wheelview)).setCurrentItem(index);
        Ui.tap(picker.findViewById(R.id.btn_myinfo_sure));
    }

    private void addPhoto() throws Exception {
        Ui.tap(Ui.row(screen.findViewById(R.id.recycler_view), 0).findViewById(R.id.img));
        Ui.tap(Ui.dialogWith(R.id.umeng_comm_report_comment_tv).findViewById(R.id.umeng_comm_report_comment_tv));
        Ui.selectPhotos(screen, Ui.photo("dumplings.jpg", 0xfff5f5dc));
        RecyclerView photos = screen.findViewById(R.id.recycler_view);
        // Two rows after one photo here, where the comment form shows one.
        TestServer.waitFor(() -> photos.getAdapter().getItemCount() == 2);
    }

    /**
     * Calls the server as the logged-in user and returns its result array.
     */
    private static JsonArray list(String path, String... pairs) {
        return TestServer.as("13800000001", path, pairs).getAsJsonArray("result");
    }

    @Test
    public void aPostedFeedShowsInItsTopicInMyPostsAndInRecommended() throws Exception {
        // Waits for at least two topic requests so the wheel has topics to offer when the dialog
        // opens.
        TestServer.waitFor(() -> TestServer.asked("/aapi/community/getTopic") >= 2);
        // Wheel index 3 is the food topic, which the server lists under t4, the id queried below.
        chooseTopic(3);
        assertEquals("美食分享", ((TextView) screen.findViewById(R.id.text_topic)).getText().toString());
        ((EditText) screen.findViewById(R.id.title_et)).setText("三鲜饺子");
        ((EditText) screen.findViewById(R.id.content_et)).setText("今天包了三鲜馅的。");
        addPhoto();
        Ui.tap(screen.findViewById(R.id.right_btn));
        Ui.assertToast("发帖成功");
        assertTrue(screen.isFinishing());

        JsonObject inTopic = list("/aapi/community/getFeedByTopic", "topicId", "t4").get(0).getAsJsonObject();
        assertEquals("三鲜饺子", inTopic.get("name").getAsString());
        assertEquals(1, inTopic.getAsJsonArray("imageItems").size());
        // The same new feed id heads both the topic's list and the user's own feeds.
        assertEquals(inTopic.get("id"), list("/aapi/community/getMyFeed").get(0).getAsJsonObject().get("id"));
        assertTrue(list("/aapi/community/getFeedByRecommend").toString().contains("三鲜饺子"));
    }

    @Test
    public void theFormNeedsATopicATitleATextAndAPhotoThatUploads() throws Exception {
        TestServer.waitFor(() -> TestServer.asked("/aapi/community/getTopic") >= 2);
        Ui.tap(screen.findViewById(R.id.right_btn));
        // Each press of the post button reports only the first thing missing, so the fields are
        // filled one at a time: topic, title, text, then photo.
        Ui.assertToast("请选择话题");
        chooseTopic(0);
        Ui.tap(screen.findViewById(R.id.right_btn));
        Ui.assertToast("标题不能为空");
        EditText title = screen.findViewById(R.id.title_et);
        title.setText("一二三四五六七八九十一二三四五六七");
        // Seventeen characters typed and fifteen kept, so the title field caps its length at 15.
        assertEquals(15, title.length());
        Ui.tap(screen.findViewById(R.id.right_btn));
        Ui.assertToast("帖子内容不能为空");
        ((EditText) screen.findViewById(R.id.content_et)).setText("内容");
        Ui.tap(screen.findViewById(R.id.right_btn));
        Ui.assertToast("帖子图片不能为空");

        addPhoto();
        TestServer.down();
        Ui.tap(screen.findViewById(R.id.right_btn));
        Ui.assertToast("上传图片失败");
        // The server still holds 4 feeds, so the failed upload left no feed behind.
        assertEquals(4, TestServer.forum("feeds").size());
    }
}
