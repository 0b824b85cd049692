/*
 * Tests the comment form for feed f1, opened straight from an intent carrying the feed. A photo is
 * added through the add cell, its chooser dialog and a selected picture. Sending then either
 * stores a comment with one image, or, when the text is empty or the upload fails, stores nothing
 * and leaves the form usable.
 */
package com.calnovia.ehome.zbbs.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.nnccom.opendoor.R;
import com.calnovia.ehome.zbbs.entity.BBSFeedItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import server.TestServer;
import server.Ui;

/** 张三 comments on 王芳's feed about a found key, with a photo of his own key. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PostCommentActivityTest {
    private PostCommentActivity screen;

    @Before
    public void openFromTheFeed() throws Exception {
        TestServer.start();
        Ui.consented();
        Ui.loggedIn("13800000001", "123456");
        BBSFeedItem feed = new BBSFeedItem();
        feed.id = "f1";
        screen = Robolectric.buildActivity(PostCommentActivity.class, new Intent().putExtra("bo", feed)).setup().get();
    }

    private void addPhoto() throws Exception {
        // Row 0 of the photo list is the add cell; its image opens a dialog whose option leads to
        // photo selection.
        Ui.tap(Ui.row(screen.findViewById(R.id.recycler_view), 0).findViewById(R.id.img));
        Ui.tap(Ui.dialogWith(R.id.umeng_comm_report_comment_tv).findViewById(R.id.umeng_comm_report_comment_tv));
        Ui.selectPhotos(screen, Ui.photo("key.jpg", 0xffc62828));
        RecyclerView photos = screen.findViewById(R.id.recycler_view);
        // The photo list has one row once the picture is added.
        TestServer.waitFor(() -> photos.getAdapter().getItemCount() == 1);
    }

    @Test
    public void aCommentCarriesItsPhoto() throws Exception {
        addPhoto();
        ((EditText) screen.findViewById(R.id.content_et)).setText("我的钥匙是这样的");
        Ui.tap(screen.findViewById(R.id.btn));
        Ui.assertToast("发布成功");
        List<JsonObject> comments = TestServer.forum("comments");
        JsonObject comment = comments.get(comments.size() - 1);
        assertEquals("我的钥匙是这样的", comment.get("content").getAsString());
        // The newest stored comment belongs to f1 and carries the one uploaded image.
        assertEquals("f1", comment.get("feed").getAsString());
        assertEquals(1, comment.getAsJsonArray("images").size());
        // A successful send finishes the form.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anEmptyCommentOrAFailedUploadIsNotSent() throws Exception {
        // Sending with no text is refused before anything is uploaded.
        Ui.tap(screen.findViewById(R.id.btn));
        Ui.assertToast("内容不能为空");

        addPhoto();
        ((EditText) screen.findViewById(R.id.content_et)).setText("我的钥匙是这样的");
        // With the server down the photo upload fails, so the comment is never submitted and the
        // send button is enabled again.
        TestServer.down();
        Ui.tap(screen.findViewById(R.id.btn));
        Ui.assertToast("上传图片失败");
        assertTrue(screen.findViewById(R.id.btn).isEnabled());
        // Stored comments still number 5, so neither attempt added one.
        assertEquals(5, TestServer.forum("comments").size());
    }
}
