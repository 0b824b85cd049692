/*
 * Robolectric tests of SamsungOaidSupplier, which gets an OAID from a bound device-id service. The
 * shadow application decides whether that service can be bound. When it cannot, the supplier
 * reports no support and the fetch ends in an error callback. When a package is installed and a
 * stub service is bound, the ID is delivered and the connection is released. The callback stores
 * its last result and error in fields that the assertions read.
 */
package com.calrizo.oaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageInfo;


import com.calrizo.device.oaid.OaidCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import calrizo.com.samsung.android.deviceidservice.IDeviceIdService;

@RunWith(RobolectricTestRunner.class)
public class SamsungOaidSupplierTest {
    /**
     * The package and class of the service the supplier binds to.
     */
    private static final ComponentName SERVICE = new ComponentName("com.samsung.android.deviceidservice",
            "com.samsung.android.deviceidservice.DeviceIdService");

    private final Application app = RuntimeEnvironment.getApplication();
    private String oaid;
    private Exception error;
    /**
     * Each callback only records what it receives, so a test can check both fields after the
     * fetch.
     */
    private final OaidCallback callback = new OaidCallback() {
        @Override
        public void onOaidResult(String result) {
            oaid = result;
        }

        @Override
        public void onOaidError(Exception e) {
            error = e;
        }
    };

    @Test
    public void withoutTheSamsungServiceItIsUnsupportedAndTheFetchFails() {
        // With the component unbindable, binding fails. The error arrives without idling the
        // looper, with the message "service not found".
        shadowOf(app).declareComponentUnbindable(SERVICE);
        SamsungOaidSupplier supplier = new SamsungOaidSupplier(app);

        assertFalse(supplier.isSupported());
        supplier.fetchOaid(callback);

        assertNull(oaid);
        assertEquals("service not found", error.getMessage());
    }

    @Test
    public void aBoundServiceAnswersTheOaidOnceAndIsUnbound() {
        PackageInfo info = new PackageInfo();
        info.packageName = SERVICE.getPackageName();
        // The package is installed so that isSupported finds it. The stub's getOAID then returns
        // "oaid-1".
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app).setComponentNameAndServiceForBindService(SERVICE, new IDeviceIdService.Stub() {
            @Override
            public String getOAID() {
                return "oaid-1";
            }
        });
        SamsungOaidSupplier supplier = new SamsungOaidSupplier(app);

        assertTrue(supplier.isSupported());
        supplier.fetchOaid(callback);
        // The service connection is reported through the main looper, so the looper is idled
        // before the result is read.
        ShadowLooper.idleMainLooper();

        assertEquals("oaid-1", oaid);
        assertNull(error);
        // A single unbound connection shows that the supplier let go of the service after its one
        // answer.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }
}
