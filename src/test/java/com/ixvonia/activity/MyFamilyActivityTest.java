/*
 * Robolectric tests of the family screen and the add-member form, run against TestServer with
 * MOBILE as the household account. setUp reaches MineActivity. family() then taps the family row
 * and waits until the member list has loaded, and tests call it again whenever they need to see
 * state after a server change. addForm fills and submits the add-member form, requesting an SMS
 * code first because the code field is filled from the code the server issued.
 */
package com.ixvonia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.calnovia.ehome.App;
import com.google.gson.JsonObject;
import com.ixvonia.view.SwitchView;
import com.nnccom.opendoor.R;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.TestServer;
import server.Ui;

@RunWith(RobolectricTestRunner.class)
public class MyFamilyActivityTest {
    /**
     * The household account used by every test; its first house record holds the reminder list
     * checked below.
     */
    private static final String MOBILE = "13800000001";
    private MineActivity mine;

    @Before
    public void atMine() throws Exception {
        TestServer.start();
        Ui.consented();
        mine = Ui.hub(MOBILE);
    }

    /**
     * Each call taps the family row again and waits for a non-empty list, so callers read rows
     * that were loaded after their last change.
     */
    private RecyclerView family() throws Exception {
        Ui.tap(mine.findViewById(R.id.tv_family));
        RecyclerView list = Ui.open(MyFamilyActivity.class).findViewById(R.id.recyclerView);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    @Test
    public void theFamilyShowsWhoLivesInTheHouse() throws Exception {
        RecyclerView list = family();

        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("王芳", ((TextView) Ui.row(list, 0).findViewById(R.id.name)).getText().toString());
        assertEquals("家人", ((TextView) Ui.row(list, 0).findViewById(R.id.relation_id)).getText().toString());
    }

    @Test
    public void aReminderIsKeptOnTheServer() throws Exception {
        // Switching on a member's reminder stores that member's id in the house's reminders array;
        // switching it off again empties the array.
        Ui.tap(Ui.row(family(), 0).findViewById(R.id.switchView_open_notify));
        Ui.assertToast("设置提醒成功");
        assertEquals("u3", TestServer.houses(MOBILE).get(0).getAsJsonArray("reminders").get(0).getAsString());

        // The family list is reopened so the switch state is read back from the server, not only
        // from the tapped view.
        assertTrue(((SwitchView) Ui.row(family(), 0).findViewById(R.id.switchView_open_notify)).isOpened());
        Ui.tap(Ui.row(family(), 0).findViewById(R.id.switchView_open_notify));
        Ui.assertToast("取消提醒成功");
        assertEquals(0, TestServer.houses(MOBILE).get(0).getAsJsonArray("reminders").size());
    }

    @Test
    public void aMembersProfileOpens() throws Exception {
        Ui.tapRow(family(), 0);
        UserInfoActivity profile = Ui.open(UserInfoActivity.class);

        assertEquals("王芳", ((TextView) profile.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("13800000003", ((TextView) profile.findViewById(R.id.tv_mobile)).getText().toString());
        assertEquals("阳光花园", ((TextView) profile.findViewById(R.id.tv_village_name)).getText().toString());
    }

    /** The family screen hides its add button, so the form is opened at its manifest entry. */
    private static AddFamilyNewActivity addForm(String mobile, String name, String password, String again) throws Exception {
        AddFamilyNewActivity form = Robolectric.buildActivity(AddFamilyNewActivity.class,
                new Intent(App.getInstance(), AddFamilyNewActivity.class)).setup().get();
        ((EditText) form.findViewById(R.id.edit_user_mobile_reg)).setText(mobile);
        // The code must be requested before TestServer.smsCode is read, because that value is what
        // gets typed into the code field.
        Ui.tap(form.findViewById(R.id.btn_get_code));
        Ui.assertToast("短信验证码发送成功");
        ((EditText) form.findViewById(R.id.edit_code)).setText(TestServer.smsCode(mobile));
        ((EditText) form.findViewById(R.id.edit_user_name_reg)).setText(name);
        ((EditText) form.findViewById(R.id.edit_pwd_reg)).setText(password);
        ((EditText) form.findViewById(R.id.edit_pww_2)).setText(again);
        Ui.tap(form.findViewById(R.id.btn_register));
        return form;
    }

    @Test
    public void anAddedMemberJoinsTheFamilyWaitingForTheCheck() throws Exception {
        AddFamilyNewActivity form = addForm("13900000011", "张小明", "kid123", "kid123");
        Ui.assertToast("新增家人已经提交审核，请等待审核通过");
        assertTrue(form.isFinishing());

        JsonObject house = TestServer.houses("13900000011").get(0);
        assertEquals("h1101", house.get("houseId").getAsString());
        assertFalse(house.get("approved").getAsBoolean());
        // The registration request's query string must not carry the password as a plain
        // parameter.
        assertFalse(TestServer.query("/aapi/cuser/registerOne").contains("password="));
        // The new member already counts in the family while the house is unapproved: the list goes
        // from 1 row to 2.
        assertEquals(2, family().getAdapter().getItemCount());
    }

    @Test
    public void theFormIsCheckedBeforeTheMemberIsAdded() throws Exception {
        // Mismatched passwords and a non-Chinese name are each rejected with their own toast, and
        // the first mobile never gets an account on the server.
        addForm("13900000011", "张小明", "kid123", "kid124");
        Ui.assertToast("两次输入的密码不一致");
        addForm("13900000012", "Tom", "kid123", "kid123");
        Ui.assertToast("请输入正确的中文姓名");

        assertEquals(null, TestServer.account("13900000011"));
    }
}
