/*
 * Drives the health cards and the screens they open, with the user already past the account hub.
 * Setup starts the test server, records consent, goes through the hub and stores a portrait
 * address on the test server. It then opens the screen and waits until its day list holds seven
 * cards. One test taps a day card into the detail screen and its activity dialog, checking texts
 * and portraits from the server's data. The other opens the ranking screen and reads the week
 * page.
 */
package com.calnovia.ehome.health.ui;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calnovia.ehome.utils.AppPrefs;
import com.nnccom.opendoor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.TestServer;
import server.Ui;

/** 张三's health cards, a screen that nothing in the app starts, opened by intent. */
@RunWith(RobolectricTestRunner.class)
public class UserHealthActivityTest {
    private RecyclerView days;

    @Before
    public void openHealth() throws Exception {
        TestServer.start();
        Ui.consented();
        // the resident has passed through the account hub, which reads the user's info
        Ui.hub("13800000001");
        // a portrait of the user's own, as the hub keeps it from the user's info
        AppPrefs.setHeadImage(System.getProperty("opendoor.server") + "/files/placeholder.png");
        UserHealthActivity health = Robolectric.buildActivity(UserHealthActivity.class).setup().get();
        days = health.findViewById(R.id.recycleView);
        // The list is filled after the server answers, so waiting for all seven items keeps the
        // tests from reading an empty or partial list.
        TestServer.waitFor(() -> days.getAdapter() != null && days.getAdapter().getItemCount() == 7);
    }

    /** The server's placeholder picture (64 px) shows, not the default portrait (48 px). */
    private static void assertPortraitShows(ImageView portrait) throws Exception {
        // The drawable can be null, or still the default, while the picture downloads, so the wait
        // checks for null before reading the width.
        TestServer.waitFor(() -> portrait.getDrawable() != null && portrait.getDrawable().getIntrinsicWidth() == 64);
    }

    private static String text(View view, int id) {
        // The view found by id is cast to TextView, so an id that is missing or not a text view
        // throws here instead of returning text.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void aDaysCardShowsTheGapToItsChampionAndTheActivity() throws Exception {
        View today = Ui.row(days, 0);
        assertEquals("王芳", text(today, R.id.tv_champion_name));
        // The same place shows again on the detail screen as its ranking text below, so card and
        // detail must agree.
        assertEquals("2", text(today, R.id.tv_number));
        assertPortraitShows(today.findViewById(R.id.iv_mine_portrait));

        Ui.tap(today.findViewById(R.id.layout_day_msg));
        // The tap only records the intent. The test builds the detail activity from that captured
        // intent, so the detail screen sees exactly the extras the card passed.
        Intent open = Ui.nextScreen();
        HealthDetailActivity detail = Robolectric.buildActivity(HealthDetailActivity.class, open).setup().get();
        assertEquals("距离冠军还差900步", text(detail.getWindow().getDecorView(), R.id.tv_explain));
        assertEquals("第2名", text(detail.getWindow().getDecorView(), R.id.tv_mine_ranking));
        assertEquals("张三", text(detail.getWindow().getDecorView(), R.id.tv_mine_name));
        assertPortraitShows(detail.findViewById(R.id.iv_user));
        // The activity icon turns visible only once its data arrives, so the tap waits for it.
        TestServer.waitFor(() -> detail.findViewById(R.id.iv_activity).getVisibility() == View.VISIBLE);
        Ui.tap(detail.findViewById(R.id.iv_activity));
        Dialog content = Ui.dialogWith(R.id.tv_content);
        assertEquals("12月健步走活动：每日步数第一名可获社区积分。", text(content.getWindow().getDecorView(), R.id.tv_content));
    }

    @Test
    public void theRankingAddsUpAWeek() throws Exception {
        Ui.tap(Ui.row(days, 0).findViewById(R.id.layout_ranking));
        HealthRankingActivity ranking = Ui.open(HealthRankingActivity.class);
        ViewPager pages = ranking.findViewById(R.id.viewpager);
        // The second page holds the week; its list is read only after its adapter reports four
        // rows.
        pages.setCurrentItem(1);
        ListView week = pages.getChildAt(1).findViewById(R.id.listView);
        // Four rows are the header plus three ranked users, so the ranked users start at index 1.
        TestServer.waitFor(() -> week.getAdapter() != null && week.getAdapter().getCount() == 4);
        // the header (张三's own place) first, then everyone: 王芳 51600, 张三 50300, 李四 45700
        assertEquals("2", text(week.getAdapter().getView(0, null, week), R.id.tv_number));
        assertEquals("王芳", text(week.getAdapter().getView(1, null, week), R.id.tv_user_name));
        assertEquals("51600", text(week.getAdapter().getView(1, null, week), R.id.tv_step));
    }
}
