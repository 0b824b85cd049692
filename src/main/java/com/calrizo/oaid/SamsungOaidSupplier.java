/*
 * Reads the OAID from the device ID service package named below. isSupported checks that this
 * package is installed. fetchOaid binds to its service and reads the identifier through the
 * IDeviceIdService interface.
 */
package com.calrizo.oaid;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.calrizo.device.oaid.ErrorLogger;
import com.calrizo.device.oaid.OaidCallback;
import com.calrizo.device.oaid.OaidException;
import com.calrizo.device.oaid.OaidProvider;

import calrizo.com.samsung.android.deviceidservice.IDeviceIdService;

class SamsungOaidSupplier implements OaidProvider {
    private final Context context;

    public SamsungOaidSupplier(Context context) {
        this.context = context;
    }

    @Override
    public boolean isSupported() {
        if (context == null) return false;

        try {
            // getPackageInfo throws when the package is missing; that is logged and reported as
            // unsupported.
            return context.getPackageManager().getPackageInfo("com.samsung.android.deviceidservice", 0) != null;
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }

        return false;
    }

    @Override
    public void fetchOaid(OaidCallback callback) {
        // With no context or no callback nothing happens, and the callback is never invoked.
        if (context == null || callback == null) return;

        Intent intent = new Intent();
        // Targets the service component explicitly by package and class name.
        intent.setClassName("com.samsung.android.deviceidservice", "com.samsung.android.deviceidservice.DeviceIdService");
        BinderConnector.bind(context, intent, callback, new BinderConnector.BinderResolver() {
            @Override
            public String readOaid(IBinder binder) throws RemoteException {
                // A null interface is raised as OaidException rather than returned.
                IDeviceIdService deviceIdService = IDeviceIdService.Stub.asInterface(binder);
                if (deviceIdService == null) {
                    throw new OaidException("IDeviceIdService is null");
                }
                return deviceIdService.getOAID();
            }
        });
    }
}
