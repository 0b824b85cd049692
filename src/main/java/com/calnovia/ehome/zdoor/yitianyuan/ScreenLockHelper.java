/*
 * Wakes the screen, keeps it bright and turns off the keyguard, then undoes both. acquireLocks
 * must come before releaseLocks, and the two fields carry the locks between the calls.
 */
package com.calnovia.ehome.zdoor.yitianyuan;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;

public class ScreenLockHelper {

    private KeyguardManager.KeyguardLock keyguardLock = null;
    private PowerManager.WakeLock wakeLock = null;

    public ScreenLockHelper() {
    }

    public void acquireLocks(Context context){
        PowerManager powerMgr = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired, not just keeps it
        // on.
        wakeLock = powerMgr.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "SimpleTimer");
        wakeLock.acquire();
        KeyguardManager keyguardMgr = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        keyguardLock = keyguardMgr.newKeyguardLock("");
        keyguardLock.disableKeyguard();
    }

    /**
     * The null checks make a second call, or a call without acquireLocks, do nothing.
     */
    public void releaseLocks(){
        if (keyguardLock != null) {
            keyguardLock.reenableKeyguard();
            keyguardLock = null;
        }
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
    }
}
