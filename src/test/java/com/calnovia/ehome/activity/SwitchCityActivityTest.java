/*
 * Checks the city picker. It shows the current city passed in the intent, lists the cities the
 * server returns, and stores a picked city in preferences before closing.
 */
package com.calnovia.ehome.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.calnovia.ehome.App;
import com.calnovia.ehome.utils.PreferenceUtils;
import com.nnccom.opendoor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.TestServer;
import server.Ui;

@RunWith(RobolectricTestRunner.class)
public class SwitchCityActivityTest {

    @Before
    public void start() {
        TestServer.start();
        Ui.consented();
    }

    @Test
    public void theCitiesAreListedAndAPickIsSaved() throws Exception {
        SwitchCityActivity screen = Robolectric.buildActivity(SwitchCityActivity.class,
                new Intent().putExtra("city", "杭州市")).setup().get();
        GridView cities = screen.findViewById(R.id.gridView);
        // The wait checks for a null adapter before counting, because the grid has none until the
        // server's list arrives.
        TestServer.waitFor(() -> cities.getAdapter() != null && cities.getAdapter().getCount() == 2);
        assertEquals("杭州市", ((TextView) screen.findViewById(R.id.tv_current)).getText().toString());

        View shanghai = cities.getAdapter().getView(1, null, cities);
        assertEquals("上海市", ((TextView) shanghai).getText().toString());
        // performItemClick, with position and id both 1, runs the grid's item listener as a real
        // tap on the second city would.
        cities.performItemClick(shanghai, 1, 1);

        // The pick is stored under the key city, and the screen finishes once it is saved.
        assertEquals("上海市", PreferenceUtils.getString2(App.getInstance(), "city", ""));
        assertTrue(screen.isFinishing());
    }
}
