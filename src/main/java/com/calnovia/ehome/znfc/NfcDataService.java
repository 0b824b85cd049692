/*
 * Writes a fixed JSON lock record to an NFC tag delivered in the service's start intent. onCreate
 * builds an NfcHelper around the default adapter; onStartCommand then writes only while the shared
 * preference flag nfc is true, which NfcSetActivity sets in onResume and clears in onPause.
 * Failures reported through writeCallback show a toast.
 */
package com.calnovia.ehome.znfc;

import android.app.Service;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import app.nfc.NfcHelper;
import app.nfc.NfcResultCallback;

import com.calnovia.ehome.App;
import com.calnovia.ehome.utils.PreferenceUtils;

public class NfcDataService extends Service {
    private NfcHelper nfcHelper = null;
    private NfcAdapter nfcAdapter = null;
    private boolean writeSuccess;
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    private NfcResultCallback writeCallback = new NfcResultCallback() {

        @Override
        public void onNfcResult(String result, boolean success) {
            writeSuccess = success;
            if (!success) {
                Toast.makeText(NfcDataService.this, result, Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        nfcAdapter = NfcAdapter.getDefaultAdapter(App.getInstance());
        nfcHelper = new NfcHelper(App.getInstance(), nfcAdapter, writeCallback);
        nfcHelper.reportNfcState();
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // A null intent, as when the system restarts the service, carries no tag, so nothing is
        // written.
        boolean nfc = PreferenceUtils.getBoolean2(this, "nfc", false);
        if(nfc && intent != null) {
            writeDoorLock(intent);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void writeDoorLock(final Intent intent) {
        // The write runs on resultHandler's looper, the thread that created the service, and its
        // boolean result is sent back to the same handler as the message obj.
        resultHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean writeResult = NfcHelper.writeTextRecord("[{\"lock\":1}]", intent, "com.ehome.nfc.demo/json");
                Message message = resultHandler.obtainMessage();
                message.obj = writeResult;
                resultHandler.sendMessage(message);
            }
        });
    }
}
