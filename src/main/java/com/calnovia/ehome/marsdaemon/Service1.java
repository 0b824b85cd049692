/*
 * Unbound background service that logs each lifecycle callback and, on a start command when no
 * poller exists, launches a polling thread. Every two seconds the thread lists up to 40 running
 * services and calls startPushService when a service with the matching class name appears while
 * the started flag is clear. The thread and the started flag are shared between onStartCommand and
 * onDestroy, and onDestroy interrupts the thread to stop it.
 */
package com.calnovia.ehome.marsdaemon;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.calnovia.ehome.utils.LogUtils;

import java.util.List;

public class Service1 extends Service {
	@Override
	public void onCreate() {
        LogUtils.printDebug("Service1", "Service1 onCreate:   ");
		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startId) {
        LogUtils.printDebug("Service1", "Service1 onStart:   ");
		super.onStart(intent, startId);
	}

	/**
	 * Keeps startPushService from running again while the flag is set; it is cleared only when the
	 * running-service list comes back empty.
	 */
	private boolean pushServiceStarted = false;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtils.printDebug("Service1", " Service1 onStartCommand:   ");
		// The thread reference is static, so repeated start commands, even across service
		// instances, reuse one poller until onDestroy clears it.
		if (null == pushThread) {
			// Polls the running services and starts the push service once the push service is found
			pushThread = new Thread(new Runnable() {
				@Override
				public void run() {
					while (true) {
						try {
							Thread.sleep(2000);// sleep between each check
                            LogUtils.printDebug("Service1", "Service1  run:   ");
							ActivityManager activityMng = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
							List<ActivityManager.RunningServiceInfo> serviceList = activityMng.getRunningServices(40);
							if (serviceList.size() <= 0) {
								pushServiceStarted = false;
							}
							for (int i = 0; i < serviceList.size(); i++) {
								ActivityManager.RunningServiceInfo serviceInfo = serviceList.get(i);
								String serviceName = serviceInfo.service.getClassName();
								// Only need to start once.
								if (pushServiceStarted == false && serviceName.equals("com.tencent.android.tpush.service")) {
									startPushService();
									pushServiceStarted = true;
								}
							}
						} catch (InterruptedException e) {
							// An interrupt is logged and ends the loop; it is sent when the
							// service is destroyed.
							e.printStackTrace();
							// An interrupt that arrives outside sleep leaves the thread's
							// interrupt flag set, so the next sleep throws at once and still ends
							// the loop.
							return;
						}
					}
				}
			});
			pushThread.start();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onTaskRemoved(Intent rootIntent) {
        LogUtils.printDebug("Service1", "Service1  onTaskRemoved:   ");
		super.onTaskRemoved(rootIntent);
	}

	@Override
	public void onDestroy() {
		if (pushThread != null) {
			pushThread.interrupt();
			pushThread = null;
		}
		super.onDestroy();
	}

	private static Thread pushThread = null;

	private void startPushService() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
