/*
 * A bound service that holds one GATT connection at a time. initialize must succeed before
 * connect. connect drops any earlier link and connects again. On connection the callback discovers
 * services, keeps the first characteristic that can be written, and turns on change delivery for
 * each characteristic that notifies. Each step is reported as a broadcast limited to this app.
 * writeData only works once discovery has found a writable characteristic, and unbinding
 * disconnects.
 */
package com.calnovia.ehome.bluetooth;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Talks to a door's Bluetooth LE lock: connects to it, finds a writable characteristic and writes the
 * open command; each step is reported by a broadcast ("com.example.bluetooth.le.*").
 */
public class BluetoothLeService extends Service {
    private static final String PREFIX = "com.example.bluetooth.le.";
    public static final String ACTION_GATT_CONNECTED = PREFIX + "ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = PREFIX + "ACTION_GATT_DISCONNECTED";
    public static final String ACTION_GATT_SERVICES_DISCOVERED = PREFIX + "ACTION_GATT_SERVICES_DISCOVERED";
    /**
     * Sent in place of ACTION_GATT_SERVICES_DISCOVERED when no characteristic with a write
     * property was found.
     */
    public static final String GATT_SERVICES_NO_DISCOVERED = PREFIX + "GATT_SERVICES_NO_DISCOVERED";
    public static final String ACTION_DATA_AVAILABLE = PREFIX + "ACTION_DATA_AVAILABLE";
    public static final String WRITE_SUCCESSFUL = PREFIX + "WRITE_SUCCESSFUL";

    /**
     * The binder hands back this service object itself, so clients call its methods directly in
     * the same process.
     */
    private final IBinder binder = new LocalBinder();
    private BluetoothAdapter adapter;
    private BluetoothGatt gatt;
    /**
     * Set in onServicesDiscovered and cleared by disconnect, so writeData fails until discovery
     * has run on the current connection.
     */
    private BluetoothGattCharacteristic writable;

    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Unbinding closes the connection, so a client that unbinds cannot keep the lock link
        // open.
        disconnect();
        return super.onUnbind(intent);
    }

    public boolean initialize() {
        BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        // A missing manager leaves adapter null, and connect then returns false.
        adapter = manager == null ? null : manager.getAdapter();
        return adapter != null;
    }

    public boolean connect(String address) {
        if (adapter == null || address == null) {
            return false;
        }
        // The earlier connection is closed first, so the service never holds two GATT clients.
        disconnect();
        BluetoothDevice device = adapter.getRemoteDevice(address);
        // autoConnect false asks for a direct connection; the results arrive in the callback
        // below, on a binder thread.
        gatt = device.connectGatt(this, false, callback);
        return gatt != null;
    }

    public void disconnect() {
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
            // Clearing gatt makes writeData refuse until connect is called again.
            gatt = null;
        }
        writable = null;
    }

    /** Writes the data to the lock; false when no writable characteristic was found. */
    public boolean writeData(byte[] data) {
        if (gatt == null || writable == null) {
            return false;
        }
        writable.setValue(data);
        // The return value only says whether the write was queued; success arrives later as
        // WRITE_SUCCESSFUL from onCharacteristicWrite.
        return gatt.writeCharacteristic(writable);
    }

    private void broadcast(String action) {
        // setPackage limits the broadcast to receivers in this app.
        sendBroadcast(new Intent(action).setPackage(getPackageName()));
    }

    private final BluetoothGattCallback callback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                broadcast(ACTION_GATT_CONNECTED);
                // Discovery starts right after the connection; its result comes back in
                // onServicesDiscovered.
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                broadcast(ACTION_GATT_DISCONNECTED);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            for (BluetoothGattService service : g.getServices()) {
                for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                    int props = c.getProperties();
                    // The null check keeps the first writable characteristic in discovery order;
                    // later matches are skipped.
                    if (writable == null && (props & (BluetoothGattCharacteristic.PROPERTY_WRITE
                            | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
                        writable = c;
                    }
                    if ((props & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                        // Turns on local delivery of changes, which onCharacteristicChanged
                        // reports.
                        g.setCharacteristicNotification(c, true);
                    }
                }
            }
            broadcast(writable != null ? ACTION_GATT_SERVICES_DISCOVERED : GATT_SERVICES_NO_DISCOVERED);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            // A failed write sends no broadcast at all.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcast(WRITE_SUCCESSFUL);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            // The broadcast carries no value, so receivers learn only that data arrived.
            broadcast(ACTION_DATA_AVAILABLE);
        }
    };
}
