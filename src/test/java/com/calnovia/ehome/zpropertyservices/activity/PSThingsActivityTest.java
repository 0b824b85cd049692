/*
 * Robolectric tests of the complaints-and-praise entry screen and the feedback form that both of
 * its entries open. The setup logs in, loads houses and builds PSThingsActivity directly.
 * ps_pay_lay leads to a complaint and ps_car_lay to praise, and latest reads the newest stored
 * feedback. A complaint must have a type and some text and is sent with one photo, while praise is
 * sent with text alone.
 */
package com.calnovia.ehome.zpropertyservices.activity;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.nnccom.opendoor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import server.TestServer;
import server.Ui;

/** Complaints and praise, a screen that nothing in the app starts, opened by intent as 张三. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PSThingsActivityTest {
    private PSThingsActivity things;

    @Before
    public void openThings() throws Exception {
        TestServer.start();
        Ui.consented();
        Ui.loggedIn("13800000001", "123456");
        Ui.housesLoaded();
        things = Robolectric.buildActivity(PSThingsActivity.class).setup().get();
    }

    /**
     * Takes the last stored feedback, on the same terms as the repair tests: the newest is last
     * only if the server appends submissions.
     */
    private static JsonObject latest() {
        List<JsonObject> all = TestServer.property("feedback");
        return all.get(all.size() - 1);
    }

    @Test
    public void aComplaintNeedsItsTypeAndText() throws Exception {
        Ui.tap(things.findViewById(R.id.ps_pay_lay));
        PSFeedBackActivity complaint = Ui.open(PSFeedBackActivity.class);
        // The form asks /aapi/setting/fbType once when it opens. The test waits for that single
        // request so the type picker has entries before it is used.
        TestServer.waitFor(() -> TestServer.asked("/aapi/setting/fbType") == 1);
        ((EditText) complaint.findViewById(R.id.content_et)).setText("楼下广场舞太吵");
        Ui.tap(complaint.findViewById(R.id.btn));
        // The type is checked before the text, so filled text with no type still gives the type
        // toast.
        Ui.assertToast("请先选择投诉类型");

        Ui.tap(complaint.findViewById(R.id.community_lay));
        // The wheel dialog is confirmed without turning the wheel, so the entry it shows first is
        // taken, and the form then shows it as the complaint type.
        Dialog types = Ui.dialogWith(R.id.community_name_wheelview);
        Ui.tap(types.findViewById(R.id.confirm_tv));
        assertEquals("噪音扰民", ((TextView) complaint.findViewById(R.id.community_tv)).getText().toString());
        ((EditText) complaint.findViewById(R.id.content_et)).setText("");
        Ui.tap(complaint.findViewById(R.id.btn));
        Ui.assertToast("写点什么吧");

        ((EditText) complaint.findViewById(R.id.content_et)).setText("楼下广场舞太吵");
        Ui.tap(Ui.row(complaint.findViewById(R.id.recycler_view), 0).findViewById(R.id.img));
        Ui.tap(Ui.dialogWith(R.id.picture_tv).findViewById(R.id.picture_tv));
        Ui.selectPhotos(complaint, Ui.photo("square.jpg", 0xff8d6e63));
        Ui.tap(complaint.findViewById(R.id.btn));
        Ui.assertToast("提交成功");
        // Type 1 marks a complaint and fbType keeps the chosen complaint type. Praise, in the next
        // test, is stored with type 2.
        assertEquals("1", latest().get("type").getAsString());
        assertEquals("噪音扰民", latest().get("fbType").getAsString());
        assertEquals(1, latest().getAsJsonArray("images").size());
    }

    @Test
    public void praiseNeedsOnlyItsText() throws Exception {
        Ui.tap(things.findViewById(R.id.ps_car_lay));
        PSFeedBackActivity praise = Ui.open(PSFeedBackActivity.class);
        ((EditText) praise.findViewById(R.id.content_et)).setText("保安师傅帮我搬了家具");
        Ui.tap(praise.findViewById(R.id.btn));
        Ui.assertToast("提交成功");
        assertEquals("2", latest().get("type").getAsString());
        assertEquals("保安师傅帮我搬了家具", latest().get("content").getAsString());
    }
}
