/*
 * Robolectric tests of the repair screens reached from the property-services view: a public
 * repair, a personal repair across three screens, the category that needs a named item, and
 * dialling the property phone. The setup opens PSRepairActivity by tapping the repair entry, so
 * the real launch path is used. Each test fills forms with taps and text, checks the toasts from
 * each validation step, and then reads what the server stored through latestRepair. The app's
 * launches are only recorded, so the test builds each following screen from the intent the app
 * started, and it passes results back by hand.
 */
package com.calnovia.ehome.zpropertyservices.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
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

/** 张三 reports repairs for 阳光花园 from his services screen: the lift in public, a tripping fuse at home. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PSRepairActivityTest {
    /**
     * The repair hub screen, opened anew before each test.
     */
    private PSRepairActivity repairs;

    @Before
    public void openFromMine() throws Exception {
        TestServer.start();
        Ui.consented();
        Ui.tap(Ui.propertyService().findViewById(R.id.tv_service_repair));
        repairs = Ui.open(PSRepairActivity.class);
    }

    /**
     * Reads the last stored repair. This is the one just submitted as long as the server adds new
     * repairs to the end of its list.
     */
    private static JsonObject latestRepair() {
        List<JsonObject> all = TestServer.property("repairs");
        return all.get(all.size() - 1);
    }

    /** Taps the tag that shows this text in a row of tags. */
    private static void tapTag(ViewGroup tags, String text) throws Exception {
        // Tags are matched by exact visible text. The first match is tapped and the search stops,
        // so where two tags share a text only the earlier one is ever chosen.
        for (int i = 0; i < tags.getChildCount(); i++) {
            if (text.equals(((TextView) tags.getChildAt(i)).getText().toString())) {
                Ui.tap(tags.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no tag " + text);
    }

    @Test
    public void aPublicRepairNeedsATagAndATextAndKeepsItsPhoto() throws Exception {
        Ui.tap(repairs.findViewById(R.id.ps_pay_lay));
        PSPublicPrepairActivity report = Ui.open(PSPublicPrepairActivity.class);
        ViewGroup tags = report.findViewById(R.id.flow_lay);
        // The four tags come from the server, so their number is awaited before any tag is tapped.
        TestServer.waitFor(() -> tags.getChildCount() == 4);
        // The checks run type first and text second. An empty form gives the type toast, and after
        // two tags are tapped the same button gives the description toast.
        Ui.tap(report.findViewById(R.id.btn));
        Ui.assertToast("请选择报修类型");
        tapTag(tags, "电梯");
        tapTag(tags, "照明");
        Ui.tap(report.findViewById(R.id.btn));
        Ui.assertToast("请填写描述信息");

        ((EditText) report.findViewById(R.id.content_et)).setText("3幢电梯按钮失灵，楼道灯也不亮");
        // The image in the first row of the photo grid opens a source dialog. picture_tv in that
        // dialog leads to the photo picker, which returns one generated image.
        Ui.tap(Ui.row(report.findViewById(R.id.recycler_view), 0).findViewById(R.id.img));
        Ui.tap(Ui.dialogWith(R.id.picture_tv).findViewById(R.id.picture_tv));
        Ui.selectPhotos(report, Ui.photo("lift.jpg", 0xff607d8b));
        Ui.tap(report.findViewById(R.id.btn));
        Ui.assertToast("提交成功");
        JsonObject repair = latestRepair();
        assertEquals("1", repair.get("style").getAsString());
        // Both tags are stored as one comma-joined string in the order they were tapped. Style 1
        // marks a public repair, and a new repair has status 0.
        assertEquals("电梯,照明", repair.get("type").getAsString());
        assertEquals(1, repair.getAsJsonArray("images").size());
        assertEquals("0", repair.get("status").getAsString());
    }

    @Test
    public void aPersonalRepairGoesFromCategoryToFaultToTime() throws Exception {
        Ui.tap(repairs.findViewById(R.id.ps_car_lay));
        PSPersonalRepairActivity kinds = Ui.open(PSPersonalRepairActivity.class);
        RecyclerView grid = kinds.findViewById(R.id.recycler_view);
        // The six repair categories arrive from the server before row 0 is tapped.
        TestServer.waitFor(() -> grid.getAdapter().getItemCount() == 6);
        assertEquals("张三", ((TextView) kinds.findViewById(R.id.user_name_tv)).getText().toString());
        Ui.tap(Ui.row(grid, 0).findViewById(R.id.item_layout));

        Intent toDetail = Ui.nextScreen();
        PSPRDetailActivity detail = Robolectric.buildActivity(PSPRDetailActivity.class, toDetail).setup().get();
        Ui.tap(detail.findViewById(R.id.btn));
        Ui.assertToast("请选择故障类型");
        ViewGroup faults = detail.findViewById(R.id.flow_lay);
        tapTag(faults, "跳闸");
        ((EditText) detail.findViewById(R.id.content_et)).setText("一开空调就跳闸");
        Ui.tap(detail.findViewById(R.id.btn));

        Intent toConfirm = Ui.nextScreen();
        PSPConfirmActivity confirm = Robolectric.buildActivity(PSPConfirmActivity.class, toConfirm).setup().get();
        // The category chosen in row 0 is carried through the detail screen to the confirm screen,
        // which shows its name.
        assertEquals("水电", ((TextView) confirm.findViewById(R.id.wx_name_tv)).getText().toString());
        Ui.tap(confirm.findViewById(R.id.btn));
        Ui.assertToast("请选择服务时间");
        // The time dialog is confirmed without changes, so the time it shows by default is taken.
        // That value is read from time_tv and compared with the stored serviceTime, not written
        // into the test.
        Ui.tap(confirm.findViewById(R.id.ps_car_lay));
        Dialog time = Ui.dialogWith(R.id.confirm_tv);
        Ui.tap(time.findViewById(R.id.confirm_tv));
        String chosen = ((TextView) confirm.findViewById(R.id.time_tv)).getText().toString();
        Ui.tap(confirm.findViewById(R.id.btn));
        Ui.assertToast("提交成功");
        // The confirm screen's result code is handed back to the detail screen. The detail screen
        // then ends with RESULT_OK, which shows it passes success on to the screen before it.
        shadowOf(detail).receiveResult(toConfirm, shadowOf(confirm).getResultCode(), null);
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(detail).getResultCode());

        JsonObject repair = latestRepair();
        // Style 2 marks a personal repair. Its category and fault type are stored as separate
        // fields.
        assertEquals("2", repair.get("style").getAsString());
        assertEquals("水电", repair.get("category").getAsString());
        assertEquals("跳闸", repair.get("type").getAsString());
        assertEquals(chosen, repair.get("serviceTime").getAsString());
    }

    @Test
    public void somethingElseNeedsItsName() throws Exception {
        Ui.tap(repairs.findViewById(R.id.ps_car_lay));
        PSPersonalRepairActivity kinds = Ui.open(PSPersonalRepairActivity.class);
        RecyclerView grid = kinds.findViewById(R.id.recycler_view);
        TestServer.waitFor(() -> grid.getAdapter().getItemCount() == 6);
        // Row 3 is the category that shows the extra other_et field. A description alone is not
        // enough there, because the item name is checked on submit.
        Ui.tap(Ui.row(grid, 3).findViewById(R.id.item_layout));
        PSPRDetailActivity other = Ui.open(PSPRDetailActivity.class);
        assertEquals(View.VISIBLE, other.findViewById(R.id.other_et).getVisibility());
        ((EditText) other.findViewById(R.id.content_et)).setText("阳台晾衣架坏了");
        Ui.tap(other.findViewById(R.id.btn));
        Ui.assertToast("请输入需要维修的物品名称");
    }

    @Test
    public void thePropertyPhoneIsDialled() throws Exception {
        // The number is shown before any tap. Only after the confirm dialog is accepted does the
        // app fire an ACTION_CALL intent with the same number as a tel: URI.
        assertEquals("057188880001", ((TextView) repairs.findViewById(R.id.phone_tv)).getText().toString());
        Ui.tap(repairs.findViewById(R.id.phone_lay));
        Ui.tap(Ui.dialogWith(R.id.confirm_tv).findViewById(R.id.confirm_tv));
        Intent call = Ui.nextScreen();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:057188880001", call.getDataString());
    }
}
