/*
 * Robolectric tests of the community services screen for one village, which is passed in as a
 * CommunityBo extra. The tests check its rows, the web screens its entries open, the notice and
 * party lists reached from it, and the policies screen. The @Before method starts the test server,
 * records consent and a login, builds the activity and waits for its list to hold 4 rows, so each
 * test begins from that loaded list. The helpers read a TextView's text, require that the next
 * screen is WebActivity, and fetch the page a web screen was given so its content can be matched.
 */
package com.calnovia.ehome.zcommunityservices.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calnovia.ehome.activity.WebActivity;
import com.calnovia.ehome.entity.BannerBo;
import com.calnovia.ehome.entity.CommunityBo;
import com.nnccom.opendoor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import server.TestServer;
import server.Ui;

/** 阳光花园's community services as 张三 sees them: its introduction, notices, party items and policies. */
@RunWith(RobolectricTestRunner.class)
public class CommunityServiceActivityTest {
    private CommunityServiceActivity services;
    private RecyclerView rows;

    @Before
    public void openServices() throws Exception {
        TestServer.start();
        Ui.consented();
        Ui.loggedIn("13800000001", "123456");
        CommunityBo village = new CommunityBo();
        village.villageId = "v1";
        village.villageName = "阳光花园";
        // The village travels under the extra key "bo". setup() takes the activity through create,
        // start and resume before the wait below begins.
        services = Robolectric.buildActivity(CommunityServiceActivity.class, new Intent().putExtra("bo", village)).setup().get();
        rows = services.findViewById(R.id.recycler_view);
        // The adapter is checked for null first because it may not be attached yet when the
        // condition is first evaluated.
        TestServer.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 4);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The page that a web screen was opened on, as the server serves it. */
    private static String page(Intent web) throws Exception {
        // The URL comes from the BannerBo under "bo" in the web intent, so this reads what the
        // server serves rather than any text on screen.
        try (InputStream in = new URL(((BannerBo) web.getParcelableExtra("bo")).clickUrl).openStream()) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // stream as one token.
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }

    private static Intent web() throws Exception {
        Intent web = Ui.nextScreen();
        // Fails the test if the tap led anywhere other than WebActivity, before the caller reads
        // the intent's extras.
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        return web;
    }

    @Test
    public void theServicePageShowsBannersAndInformationAndTheIntroduction() throws Exception {
        assertEquals("冬季消防安全宣传", text(Ui.row(rows, 0), R.id.title));
        assertEquals("社区卫生服务站开放时间", text(Ui.row(rows, 2), R.id.information_tv));
        Ui.tap(Ui.row(rows, 2).findViewById(R.id.root));
        assertTrue(page(web()).contains("每周一至周六 8:00-17:00。"));

        // Row 1 holds the introduction, notice and party entries; the introduction opens a web
        // screen whose BannerBo carries the title.
        Ui.tap(Ui.row(rows, 1).findViewById(R.id.community_intro_lay));
        Intent intro = web();
        assertEquals("社区简介", ((BannerBo) intro.getParcelableExtra("bo")).name);
        assertTrue(page(intro).contains("阳光花园建于2008年"));
    }

    @Test
    public void noticesShowPinnedOnesFirstAndPageThroughTheRest() throws Exception {
        Ui.tap(Ui.row(rows, 1).findViewById(R.id.community_ad_lay));
        CommunityAdActivity notices = Ui.open(CommunityAdActivity.class);
        RecyclerView list = notices.findViewById(R.id.recycler_view);
        // The first page is expected to hold 20 notices, and rows 2 and 4 are checked by title to
        // fix their order.
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 20);
        assertEquals("12月停水通知", text(Ui.row(list, 2), R.id.title));
        assertEquals("电梯年检通知", text(Ui.row(list, 4), R.id.title));

        // Dragging 6000 px past the end should load the next page, which here adds one item and
        // takes the count from 20 to 21.
        Ui.drag(list, -6000);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 21);
        assertEquals("元旦活动报名", text(Ui.row(list, 19), R.id.title));
        Ui.tap(Ui.row(list, 2).findViewById(R.id.root));
        assertTrue(page(web()).contains("1幢停水检修"));
    }

    @Test
    public void aPartyGroupOpensItsOwnListAndThePoliciesScreenOpensByIntent() throws Exception {
        Ui.tap(Ui.row(rows, 1).findViewById(R.id.community_dang_lay));
        CommunityAdActivity party = Ui.open(CommunityAdActivity.class);
        RecyclerView list = party.findViewById(R.id.recycler_view);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 6);
        assertEquals("党员学习资料", text(Ui.row(list, 3), R.id.title));

        // A party item opens a CommunityListActivity for its group rather than a web screen; row 2
        // of that list then opens a web page.
        Ui.tap(Ui.row(list, 3).findViewById(R.id.root));
        CommunityListActivity group = Ui.open(CommunityListActivity.class);
        RecyclerView items = group.findViewById(R.id.recycler_view);
        TestServer.waitFor(() -> items.getAdapter().getItemCount() == 4);
        Ui.tap(Ui.row(items, 2).findViewById(R.id.root));
        assertTrue(page(web()).contains("第二期学习资料"));

        // The policies screen is built directly with an empty intent, and the test only asserts
        // that it has a content view.
        CommunityLawActivity law = Robolectric.buildActivity(CommunityLawActivity.class).setup().get();
        assertTrue(law.getWindow().getDecorView().findViewById(android.R.id.content) != null);
    }
}
