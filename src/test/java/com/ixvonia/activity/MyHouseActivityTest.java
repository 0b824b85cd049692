/*
 * Robolectric tests of the house list, opened from MineActivity for MOBILE, which has two houses
 * on TestServer. setUp waits until both rows are bound, because the list fills after the screen
 * opens. Tests then change the default house, delete houses and open a house's detail. They check
 * the toast, the stored preferences and the server's house records.
 */
package com.ixvonia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calnovia.ehome.http.HouseDetailResult;
import com.calnovia.ehome.utils.AppPrefs;
import com.nnccom.opendoor.R;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.TestServer;
import server.Ui;

@RunWith(RobolectricTestRunner.class)
public class MyHouseActivityTest {
    private static final String MOBILE = "13800000001";
    private RecyclerView list;

    @Before
    public void openFromMine() throws Exception {
        TestServer.start();
        Ui.consented();
        MineActivity mine = Ui.hub(MOBILE);
        Ui.tap(mine.findViewById(R.id.tv_house));
        list = Ui.open(MyHouseActivity.class).findViewById(R.id.recycleView);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 2);
    }

    /**
     * Reads a text view inside the row at position; the row must already be laid out.
     */
    private String text(int position, int id) throws Exception {
        return ((TextView) Ui.row(list, position).findViewById(id)).getText().toString();
    }

    @Test
    public void theListShowsEachHouseAndWhichIsTheDefault() throws Exception {
        assertEquals("阳光花园", text(0, R.id.name));
        assertEquals("1幢1单元101", text(0, R.id.tv_address));
        // Row 0 is the current default, so it shows the default mark, while row 1 shows the switch
        // link instead.
        assertEquals(View.VISIBLE, Ui.row(list, 0).findViewById(R.id.tv_default).getVisibility());
        assertEquals("翠苑新村", text(1, R.id.name));
        assertEquals(View.GONE, Ui.row(list, 1).findViewById(R.id.tv_default).getVisibility());
        assertEquals(View.VISIBLE, Ui.row(list, 1).findViewById(R.id.tv_change_default).getVisibility());
    }

    @Test
    public void anotherHouseBecomesTheDefault() throws Exception {
        Ui.tap(Ui.row(list, 1).findViewById(R.id.tv_change_default));

        Ui.assertToast("切换小区成功");
        // Switching stores the new house's village id and user-village id locally. On the server
        // the flags swap: the chosen house gets "0" and the former default gets "1".
        assertEquals("v2", AppPrefs.getVillageId());
        assertEquals("cuv12", AppPrefs.getClientUserVillageId());
        assertEquals("0", TestServer.houses(MOBILE).get(1).get("flag").getAsString());
        assertEquals("1", TestServer.houses(MOBILE).get(0).get("flag").getAsString());
    }

    @Test
    public void aHouseIsDeletedButTheLastOneIsKept() throws Exception {
        // Deleting needs a confirmation; afterwards one house is left both in the list and on the
        // server.
        Ui.tap(Ui.row(list, 1).findViewById(R.id.tv_delete));
        Ui.tap(ShadowDialog.getLatestDialog().findViewById(R.id.right_btn));
        Ui.assertToast("删除成功");
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, TestServer.houses(MOBILE).size());

        // With one house left, a delete tap shows a warning instead, and its right button only
        // closes the warning without deleting anything.
        Ui.tap(Ui.row(list, 0).findViewById(R.id.tv_delete));
        Dialog warning = ShadowDialog.getLatestDialog();
        assertEquals("至少保留一个房屋\n请先添加房屋再删除",
                ((TextView) warning.findViewById(R.id.tv_prompt_info)).getText().toString());
        Ui.tap(warning.findViewById(R.id.right_btn));
        assertFalse(warning.isShowing());
        assertEquals(1, TestServer.houses(MOBILE).size());
    }

    @Test
    public void aHousesDetailsOpen() throws Exception {
        Ui.tap(Ui.row(list, 1).findViewById(R.id.layout_content));

        // The detail screen receives the chosen house as the serializable commBo extra, and
        // isSingle is false for this two-house account.
        Intent detail = Ui.nextScreen();
        assertEquals(HouseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("cuv12", ((HouseDetailResult) detail.getSerializableExtra("commBo")).getId());
        assertFalse(detail.getBooleanExtra("isSingle", true));
        assertTrue(AppPrefs.getTokenId().length() > 0);
    }
}
