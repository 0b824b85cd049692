/*
 * Tests the offline door-open records. Open counts are kept per door under the phone number stored
 * in prefs, so a different phone sees none of them. An open log added while an upload is still in
 * flight is not lost. Repeated uploads deliver both logs, in the order they were added.
 */
package com.calnovia.ehome.offLine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calnovia.ehome.App;
import com.calnovia.ehome.utils.AppPrefs;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.x;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import server.TestServer;
import server.Ui;

@RunWith(RobolectricTestRunner.class)
public class OfflineOpenLogManagerTest {

    @Test
    public void openCountsGrowPerDoorAndBelongToTheUsersPhone() {
        AppPrefs.setFirstEnterApp1(false);
        // The libraries are initialised before the manager is fetched and used.
        App.getInstance().initLibraries();
        OfflineOpenLogManager manager = OfflineOpenLogManager.getInstance();
        // The mobile is set before the increments, so the counts are recorded under this phone
        // number.
        AppPrefs.setMobile("13800000001");
        manager.incrementOpenCount("d1");
        manager.incrementOpenCount("d1");
        manager.incrementOpenCount("d2");

        Map<String, Integer> counts = new HashMap<>();
        for (OpenCountEntity entity : manager.getOpenCounts()) {
            counts.put(entity.getDoorID(), entity.getNum());
        }
        // d1 was incremented twice and d2 once, giving 2 and 1.
        assertEquals(2, (int) counts.get("d1"));
        assertEquals(1, (int) counts.get("d2"));

        AppPrefs.setMobile("13900000002");
        // Switching the stored phone hides the earlier counts, so getOpenCounts reads only the
        // current phone's rows.
        assertTrue(manager.getOpenCounts().isEmpty());
    }

    @Test
    public void anOpenSavedWhileTheLogsAreSentIsSentNextTime() throws Exception {
        TestServer.start();
        Ui.consented();
        Ui.loggedIn("13800000001", "123456");
        // Deletes this user's logs left in the record database by earlier runs, so only the two
        // added here can be sent.
        x.getDb(new DbManager.DaoConfig().setDbName("record").setDbVersion(1))
                .delete(OpenLogEntity.class, WhereBuilder.b("phone", "=", "13800000001"));
        OfflineOpenLogManager manager = OfflineOpenLogManager.getInstance();
        // The server's list is measured first, so earlier uploads do not affect the count checked
        // below.
        int before = TestServer.opens().size();
        manager.addOpenLog("d15", "0");
        manager.uploadOpenLogs();
        // the door opens again before the server has answered
        manager.addOpenLog("d11", "0");

        // Each poll calls uploadOpenLogs again, so a log held back during the first upload can go
        // out on a later round. The wait ends when the server holds exactly two more.
        TestServer.waitFor(() -> {
            manager.uploadOpenLogs();
            return TestServer.opens().size() == before + 2;
        });
        // Index before is the first new entry, so d15, added first, must be the first to arrive.
        assertEquals("d15", TestServer.opens().get(before).get("doorId").getAsString());
        assertEquals("d11", TestServer.opens().get(before + 1).get("doorId").getAsString());
    }
}
