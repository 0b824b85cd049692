/*
 * Checks the manifest entries and startup of the daemon parts. Service1, Receiver1 and Receiver2
 * must each run in a process whose name ends with ":daemon". Each receiver must handle an empty
 * intent, and the service must go through create, start and destroy without throwing. Exactly one
 * receiver, BootCompleteReceiver, must answer the boot-completed broadcast. After that broadcast
 * is delivered nothing is asserted, so that step passes as long as nothing throws.
 */
package com.calnovia.ehome.marsdaemon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.calnovia.ehome.health.service.BootCompleteReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DaemonPartsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theDaemonAndTheBootReceiverAreRegisteredAndStartWithoutError() throws Exception {
        PackageManager pm = app.getPackageManager();
        assertTrue(pm.getServiceInfo(new ComponentName(app, Service1.class), 0).processName.endsWith(":daemon"));
        for (Class<? extends BroadcastReceiver> type : List.of(Receiver1.class, Receiver2.class)) {
            assertTrue(pm.getReceiverInfo(new ComponentName(app, type), 0).processName.endsWith(":daemon"));
            // Each receiver is built through its no-argument constructor and given an intent with
            // no action or extras, so onReceive must cope with that.
            type.getDeclaredConstructor().newInstance().onReceive(app, new Intent());
        }
        // startCommand passes flags 0 and start id 1 between create and destroy.
        Robolectric.buildService(Service1.class).create().startCommand(0, 1).destroy();

        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        List<BroadcastReceiver> receivers = shadowOf(app).getReceiversForIntent(boot);
        assertEquals(1, receivers.size());
        assertTrue(receivers.get(0) instanceof BootCompleteReceiver);
        app.sendBroadcast(boot);
        // The broadcast is delivered through the main looper, so idling it runs the boot
        // receiver's onReceive inside the test.
        ShadowLooper.idleMainLooper();
    }
}
