/*
 * Robolectric tests of the personal hub screen, run against TestServer after consent is recorded
 * in setUp. They drive MineActivity rows and check which screen each tap starts. Three tests go
 * through statusDialog: it taps the family row for an account whose house has not passed its
 * check, so the account-status dialog's title, warning text and buttons can be asserted and
 * tapped. Results are read from the UI and from the server's stored house records.
 */
package com.ixvonia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnovia.ehome.activity.VisitorCodeListActivity;
import com.nnccom.opendoor.R;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.TestServer;
import server.Ui;

@RunWith(RobolectricTestRunner.class)
public class MineActivityTest {

    @Before
    public void startServer() {
        TestServer.start();
        Ui.consented();
    }

    /** A resident whose house isn't checked yet taps the family: the account-status dialog answers. */
    private static Dialog statusDialog(String mobile) throws Exception {
        MineActivity mine = Ui.hub(mobile);
        Ui.tap(mine.findViewById(R.id.tv_family));
        return Ui.dialogWith(R.id.tv_status_title);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void theHubShowsTheUserAndEachRowOpensItsScreen() throws Exception {
        Ui.loggedIn("13800000001", "123456");
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        // The name arrives from the server after setup returns, so the test waits for it before
        // checking the badge, the point and the rows.
        TestServer.waitFor(() -> "张三".equals(text(mine, R.id.tv_name)));

        assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_user_type).getVisibility());
        assertEquals(R.drawable.icon_user_type_house_holder,
                shadowOf(((ImageView) mine.findViewById(R.id.tv_user_type)).getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.iv_point).getVisibility());
        // rows and screens are parallel arrays: tapping rows[i] must start screens[i], so both
        // must keep the same length and order.
        int[] rows = {R.id.iv_user, R.id.layout_right, R.id.tv_family, R.id.tv_record, R.id.tv_visitor, R.id.tv_house,
                R.id.tv_wallet, R.id.tv_msg, R.id.tv_service};
        Class<?>[] screens = {UserInfoActivity.class, SettingActivity.class, MyFamilyActivity.class,
                OpenLogNewActivity.class, VisitorCodeListActivity.class, MyHouseActivity.class, UserWalletActivity.class,
                UserMsgNewActivity.class, ServiceActivity.class};
        for (int i = 0; i < rows.length; i++) {
            Ui.tap(mine.findViewById(rows[i]));
            assertEquals(screens[i].getName(), Ui.nextScreen().getComponent().getClassName());
        }
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void anIncompleteRealNameLeadsToItsForm() throws Exception {
        // This mobile's account has incomplete real-name data, which selects the dialog variant
        // whose right button reads "去完善".
        Dialog dialog = statusDialog("13800000006");
        assertEquals("认证信息未完善", text(dialog, R.id.tv_status_title));
        assertEquals("去完善", text(dialog, R.id.tv_right));
        Ui.tap(dialog.findViewById(R.id.tv_right));

        assertEquals(AuthIdentityInfoActivity.class.getName(), Ui.nextScreen().getComponent().getClassName());
        // Choosing to complete the data also closes the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void anAbnormalAccountLeadsToItsHouse() throws Exception {
        // This mobile's account is in the abnormal state, so the warning line carries the reason
        // and the right button leads to the house detail.
        Dialog dialog = statusDialog("13800000004");
        assertEquals("账号异常", text(dialog, R.id.tv_status_title));
        assertEquals("异常原因:其他", text(dialog, R.id.tv_warn_info));
        Ui.tap(dialog.findViewById(R.id.tv_right));

        assertEquals(HouseDetailActivity.class.getName(), Ui.nextScreen().getComponent().getClassName());
    }

    @Test
    public void sayingNoThanksLeavesTheAccountAsItIs() throws Exception {
        Dialog dialog = statusDialog("13800000006");
        Ui.tap(dialog.findViewById(R.id.tv_left));

        assertFalse(dialog.isShowing());
        // Declining only closes the dialog: the server's first house record for this account still
        // has no identityDone field.
        assertFalse(TestServer.houses("13800000006").get(0).has("identityDone"));
    }
}
