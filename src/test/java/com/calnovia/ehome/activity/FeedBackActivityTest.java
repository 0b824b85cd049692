/*
 * Tests the feedback form opened from settings. The @Before waits until the type grid holds the
 * two types from the server. pick taps a grid cell and send fills the text and taps the send
 * button. A picked type with text is stored on the server with the user's mobile. A missing type,
 * blank text or text over the limit is refused, and nothing is stored.
 */
package com.calnovia.ehome.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.ixvonia.activity.SettingActivity;
import com.nnccom.opendoor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.TestServer;
import server.Ui;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {
    private FeedBackActivity feedback;
    private GridView types;

    @Before
    public void openFromTheSettings() throws Exception {
        TestServer.start();
        Ui.consented();
        Ui.loggedIn("13800000001", "123456");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Ui.tap(setting.findViewById(R.id.tv_feed_back));
        feedback = Ui.open(FeedBackActivity.class);
        types = feedback.findViewById(R.id.public_gv);
        // The grid fills only after the server replies, so a pick made before both types arrive
        // would find no cell.
        TestServer.waitFor(() -> types.getAdapter().getCount() == 2);
    }

    private void pick(int position) throws Exception {
        // A new cell view is built from the adapter with no view to reuse and tapped as if it were
        // a cell on screen.
        Ui.tap(types.getAdapter().getView(position, null, types));
    }

    private void send(String text) throws Exception {
        ((EditText) feedback.findViewById(R.id.feedback_content)).setText(text);
        Ui.tap(feedback.findViewById(R.id.right_btn));
    }

    @Test
    public void feedbackOfAPickedTypeIsKeptOnTheServer() throws Exception {
        assertEquals("开门问题", types.getAdapter().getItem(0));
        // Position 1 is the second type, so the stored record must carry that type's label and not
        // the first one's.
        pick(1);
        send("换了手机后收不到验证码");

        Ui.assertToast("提交成功,感谢您的反馈!");
        assertTrue(feedback.isFinishing());
        JsonObject kept = TestServer.feedback().get(0);
        assertEquals("账号问题", kept.get("fbType").getAsString());
        assertEquals("换了手机后收不到验证码", kept.get("content").getAsString());
        // The record also carries the logged-in mobile, taken from the session rather than typed
        // into the form.
        assertEquals("13800000001", kept.get("mobile").getAsString());
    }

    @Test
    public void noTypeNoTextOrTooLongATextIsNotSent() throws Exception {
        send("门打不开");
        Ui.assertToast("请选择您遇到的问题类型");

        pick(0);
        // Three spaces are refused just like empty text.
        send("   ");
        Ui.assertToast("您还没有填写详细描述");

        StringBuilder longText = new StringBuilder();
        // 201 characters is one over the limit. Afterwards the field holds exactly 200, so the
        // extra character is cut off and nothing is sent.
        for (int i = 0; i < 201; i++) {
            longText.append('门');
        }
        send(longText.toString());
        Ui.assertToast("最多只能输入200字");
        assertEquals(200, ((EditText) feedback.findViewById(R.id.feedback_content)).getText().length());
        // After all three refusals the server holds no feedback and the send button is still
        // visible for another try.
        assertTrue(TestServer.feedback().isEmpty());
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.right_btn).getVisibility());
    }
}
