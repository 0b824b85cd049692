/*
 * Tests the visitor pass list opened from the profile screen, together with the add form it leads
 * to. The @Before waits for the two seeded passes from the server. The tests combine addForm,
 * method and shows to fill the form and choose an open method. They check list order, sharing by
 * message, the detail screen, new passes, the photo a face pass needs, inviting a former visitor
 * again, and the form's input checks.
 */
package com.calnovia.ehome.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calnovia.ehome.utils.CommonUtils;
import com.calnovia.ehome.utils.DateUtils;
import com.google.gson.JsonObject;
import com.ixvonia.activity.MineActivity;
import com.nnccom.opendoor.R;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import server.TestServer;
import server.Ui;

/** 张三's visitor passes for his house in 阳光花园, which lets visitors in by phone, password, scanner or face. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VisitorCodeListActivityTest {
    private VisitorCodeListActivity codes;
    private RecyclerView list;

    @Before
    public void openFromMine() throws Exception {
        TestServer.start();
        Ui.consented();
        MineActivity mine = Ui.hub("13800000001");
        Ui.tap(mine.findViewById(R.id.tv_visitor));
        codes = Ui.open(VisitorCodeListActivity.class);
        list = codes.findViewById(R.id.recycleView);
        // Rows arrive from a server call, so every test starts only after both are present.
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 2);
    }

    /**
     * Reads the text view with the given id inside the row at adapter position row.
     */
    private String text(int row, int id) throws Exception {
        return ((TextView) Ui.row(list, row).findViewById(id)).getText().toString();
    }

    /**
     * Opens the form from the list, fills in the name and mobile, and taps the validity option
     * given by its view id. The open method is left for method to choose.
     */
    private AddVisitorCodeActivity addForm(String name, String mobile, int validity) throws Exception {
        Ui.tap(codes.findViewById(R.id.bt_add_visitor));
        AddVisitorCodeActivity form = Ui.open(AddVisitorCodeActivity.class);
        ((EditText) form.findViewById(R.id.edit_name)).setText(name);
        ((EditText) form.findViewById(R.id.edit_mobile)).setText(mobile);
        Ui.tap(form.findViewById(validity));
        return form;
    }

    /** Picks an open method in the form's chooser. */
    private static void method(AddVisitorCodeActivity form, String name) throws Exception {
        // The open-method field is only used once it is visible and has text, so the chooser opens
        // after the form's options have loaded.
        TestServer.waitFor(() -> form.findViewById(R.id.tv_open_way).getVisibility() == View.VISIBLE
                && ((TextView) form.findViewById(R.id.tv_open_way)).getText().length() > 0);
        Ui.tap(form.findViewById(R.id.tv_open_way));
        ListView ways = Ui.dialogWith(R.id.listView).findViewById(R.id.listView);
        // Each chooser row is built fresh from the adapter and searched for the label. The first
        // match is clicked and the method returns.
        for (int i = 0; i < ways.getAdapter().getCount(); i++) {
            View row = ways.getAdapter().getView(i, null, ways);
            if (shows(row, name)) {
                ways.performItemClick(row, i, i);
                return;
            }
        }
        // No row showed that label, so the test fails and names the missing method.
        throw new AssertionError("no open method " + name);
    }

    /**
     * Searches the view tree depth first for a TextView whose whole text equals text; a partial
     * match does not count.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            return text.equals(((TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void theHousesPassesShowNewestFirstAndShareAndOpen() throws Exception {
        // Row 0 is the newer pass, and each row's description line shows its open method.
        assertEquals("关羽", text(0, R.id.tv_name));
        assertEquals("长按识别，手机开门", text(0, R.id.tv_type_des));
        assertEquals("刘备", text(1, R.id.tv_name));
        assertEquals("密码开门", text(1, R.id.tv_type_des));
        // The code on row 1 must equal the server's code for pass vc01.
        assertEquals(TestServer.visitorCode("vc01"), text(1, R.id.tv_code));

        Ui.tap(Ui.row(list, 1).findViewById(R.id.iv_share));
        Dialog share = Ui.dialogWith(R.id.layout_msg);
        assertEquals(View.VISIBLE, share.findViewById(R.id.layout_msg).getVisibility());
        Ui.tap(share.findViewById(R.id.layout_msg));
        Intent sms = Ui.nextScreen();
        // Sharing by message addresses the visitor's number with an smsto address, and the message
        // body carries the pass code.
        assertEquals("smsto:13911112222", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").contains(TestServer.visitorCode("vc01")));

        // Tapping the row opens the detail screen with that visitor's mobile and validity window.
        Ui.tapRow(list, 1);
        VisitorDetailActivity detail = Ui.open(VisitorDetailActivity.class);
        assertEquals("13911112222", ((TextView) detail.findViewById(R.id.tv_mobile)).getText().toString());
        assertEquals("2026-12-01 至 2026-12-01", ((TextView) detail.findViewById(R.id.tv_date)).getText().toString());
    }

    @Test
    public void anAddedVisitorsPassShowsFirstWithItsMethodAndWindow() throws Exception {
        AddVisitorCodeActivity form = addForm("张飞", "13911114444", R.id.rb_a_week);
        method(form, "密码开门");
        Ui.tap(form.findViewById(R.id.btn_confirm));
        Ui.assertToast("添加成功");

        // The new pass must reach the top of the reloaded list, so the wait checks both a count of
        // three and the name in row 0.
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 3 && "张飞".equals(text(0, R.id.tv_name)));
        String today = CommonUtils.getCurrentDate();
        // The week option ends 6 days after today because both ends count: a window starting on
        // the 1st ends on the 7th.
        assertEquals("有效时间：" + today + " 至 " + DateUtils.addDays(DateUtils.parseDate(today), 6), text(0, R.id.tv_time));
        assertEquals("密码开门", text(0, R.id.tv_type_des));
        // A password pass shows a six-character code.
        assertEquals(6, text(0, R.id.tv_code).length());
    }

    @Test
    public void aFaceVisitorBringsTheirPhoto() throws Exception {
        AddVisitorCodeActivity form = addForm("赵云", "13911115555", R.id.rb_that_day);
        method(form, "人脸开门");
        Ui.tap(form.findViewById(R.id.btn_confirm));
        // Confirming a face pass without a photo is refused, and the toast asks for a face upload
        // first.
        Ui.assertToast("抱歉，请上传人脸后再提交。");

        Ui.tap(form.findViewById(R.id.iv_add_face));
        Ui.pickPhoto(Ui.photo("visitor.jpg", 0xffd4a373));
        // The 900 ms pause lets the work on the picked photo finish before confirm is tapped.
        Thread.sleep(900);
        Ui.tap(form.findViewById(R.id.btn_confirm));
        Ui.assertToast("添加成功");
        JsonObject pass = TestServer.latestPass();
        // The saved pass must have type "5", and its code must contain a path under /files/, which
        // ties the uploaded photo to the pass.
        assertEquals("5", pass.get("type").getAsString());
        assertTrue(pass.get("code").getAsString().contains("/files/"));
    }

    @Test
    public void aFormerVisitorIsInvitedAgainFromTheVisitorList() throws Exception {
        // The icon at the top right opens the list of earlier visitors.
        Ui.tap(codes.findViewById(R.id.right_iv));
        VisitorListActivity visitors = Ui.open(VisitorListActivity.class);
        RecyclerView people = visitors.findViewById(R.id.recycleView);
        TestServer.waitFor(() -> people.getAdapter().getItemCount() == 2);
        assertEquals("刘备", ((TextView) Ui.row(people, 1).findViewById(R.id.tv_name)).getText().toString());
        // Confirming on row 1 opens the add form already filled with that visitor's name and
        // mobile.
        Ui.tap(Ui.row(people, 1).findViewById(R.id.tv_confirm));

        AddVisitorCodeActivity form = Ui.open(AddVisitorCodeActivity.class);
        assertEquals("刘备", ((EditText) form.findViewById(R.id.edit_name)).getText().toString());
        assertEquals("13911112222", ((EditText) form.findViewById(R.id.edit_mobile)).getText().toString());
    }

    @Test
    public void theFormChecksTheNameAndTheMobile() throws Exception {
        // First a Latin-letter name is refused. Then the name is fixed and a seven-digit mobile,
        // four short of the eleven used elsewhere, is refused too.
        AddVisitorCodeActivity form = addForm("Tom", "13911114444", R.id.rb_that_day);
        Ui.tap(form.findViewById(R.id.btn_confirm));
        Ui.assertToast("请输入正确的访客姓名");
        ((EditText) form.findViewById(R.id.edit_name)).setText("张飞");
        ((EditText) form.findViewById(R.id.edit_mobile)).setText("1391111");
        Ui.tap(form.findViewById(R.id.btn_confirm));
        Ui.assertToast("请输入正确的手机号");

        // The server still holds only the two seeded passes, so neither refused form was sent.
        assertEquals(2, TestServer.passes());
    }
}
