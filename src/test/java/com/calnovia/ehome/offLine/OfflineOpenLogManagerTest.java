package com.calnovia.ehome.offLine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calnovia.ehome.App;
import com.calnovia.ehome.utils.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class OfflineOpenLogManagerTest {

    @Test
    public void openCountsGrowPerDoorAndBelongToTheUsersPhone() {
        AppPrefs.setFirstEnterApp1(false);
        App.getInstance().initLibraries();
        OfflineOpenLogManager manager = OfflineOpenLogManager.getInstance();
        AppPrefs.setMobile("13800000001");
        manager.incrementOpenCount("d1");
        manager.incrementOpenCount("d1");
        manager.incrementOpenCount("d2");

        Map<String, Integer> counts = new HashMap<>();
        for (OpenCountEntity entity : manager.getOpenCounts()) {
            counts.put(entity.getDoorID(), entity.getNum());
        }
        assertEquals(2, (int) counts.get("d1"));
        assertEquals(1, (int) counts.get("d2"));

        AppPrefs.setMobile("13900000002");
        assertTrue(manager.getOpenCounts().isEmpty());
    }
}
