/*
 * Binds a service intent, passes the binder to a resolver that reads the id string, reports the
 * result or error to the callback and then unbinds.
 */
package com.calrizo.oaid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.calrizo.device.oaid.OaidCallback;
import com.calrizo.device.oaid.OaidException;

/**
 * Binds a maker's id service, reads the OAID from its binder once, tells the callback and unbinds.
 */
class BinderConnector {

    /**
     * Supplied by the caller to read the id from the binder of the service it binds.
     */
    interface BinderResolver {
        String readOaid(IBinder binder) throws RemoteException;
    }

    static void bind(final Context context, Intent intent, final OaidCallback callback, final BinderResolver resolver) {
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                try {
                    callback.onOaidResult(resolver.readOaid(binder));
                } catch (RemoteException | OaidException e) {
                    callback.onOaidError(e);
                } finally {
                    // Unbinding in finally releases the service after the first connection whether
                    // the read succeeded or threw.
                    context.unbindService(this);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        // bindService can return false yet still hold the connection, so it is unbound anyway; the
        // exception thrown when nothing was registered is ignored.
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            try {
                context.unbindService(connection);
            } catch (IllegalArgumentException ignored) {
            }
            callback.onOaidError(new OaidException("service not found"));
        }
    }
}
