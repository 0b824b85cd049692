/*
 * Runs as a started Service that downloads an app update APK and shows its progress in a
 * notification, then offers and launches installation. onCreate prepares the notification channel
 * and a progress notification once. onStartCommand reads a VersionBo from the intent, builds the
 * target file path and starts the download through DownloadManager. ApkDownloadCallback updates
 * the shared progressNotification and AppStateManager while bytes arrive. On completion it swaps
 * the progress notification for an install notification and starts the package installer.
 */
package com.calnovia.ehome.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.widget.RemoteViews;

import com.calnovia.ehome.App;
import com.calnovia.ehome.download.DownloadCallback;
import com.calnovia.ehome.download.DownloadManager;
import com.calnovia.ehome.entity.VersionBo;
import com.calnovia.ehome.state.AppStateManager;
import com.calnovia.ehome.utils.CommonUtils;
import com.calnovia.ehome.utils.LogUtils;
import com.calnovia.ehome.utils.StorageUtils;
import com.nnccom.opendoor.R;

import java.io.File;

import org.xutils.ex.DbException;

public class UpdateService extends Service {

    private VersionBo apkInfo;
    /**
     * Used both as the progress notification id and, as a string, as the notification channel id.
     */
    private int notificationId = 19172439;
    /**
     * A separate id, so the completion notification is posted under its own id after the progress
     * one is cancelled.
     */
    private int completeNotificationId = 19172440;
    private NotificationManager notificationManager = null;
    private Notification.Builder notificationBuilder;
    private Notification progressNotification = null;
    private Notification completeNotification = null;
    private Intent launchIntent = null;
    private PendingIntent installPendingIntent = null;
    /**
     * Placeholder shown until the first progress callback supplies the total size, which is then
     * fixed for the rest of the download.
     */
    private String totalSize = "- -";

    public UpdateService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        launchIntent = new Intent("android.intent.action.MAIN");
        launchIntent.addCategory("android.intent.category.LAUNCHER");
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        // From Android O onward a builder must name a channel. The channel with this id is created
        // a few lines below, before anything is posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationBuilder = new Notification.Builder(this,
                    notificationId + "");
        } else {
            notificationBuilder = new Notification.Builder(this);
        }
        notificationBuilder.setSmallIcon(R.mipmap.logo_app)
                .setTicker("客户端升级…")
                .setContentTitle("客户端升级…")
                .setContentText("客户端升级…")
                .setNumber(1);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(notificationId +
                    "", "安卓10a", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.GREEN);
            notificationChannel.setShowBadge(false);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // Built once per service instance. onStartCommand replaces only its contentView, and the
        // callback updates that view in place.
        progressNotification = notificationBuilder.build();
        progressNotification.flags |= Notification.FLAG_AUTO_CANCEL;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            LogUtils.printDebug("startsever", "server");
            // A null intent throws here, and the catch returns without downloading or notifying.
            apkInfo = (VersionBo) intent.getParcelableExtra("bo");
        } catch (Exception e) {
            return super.onStartCommand(intent, flags, startId);
        }
        // For example, version 3 gives "v3_" followed by the name StorageUtils derives from the
        // download URL. The file is saved under StorageUtils.cacheDir.
        String fileName = "v" + apkInfo.version +
                "_" + StorageUtils.getFileNameFromUrl(apkInfo.downUrl);
        String saveFileName = StorageUtils.cacheDir + fileName;

        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.notification_update);
        contentView.setProgressBar(R.id.notificationProgress, 100, 0, false);
        contentView.setTextViewText(R.id.notificationProgressVal, "");
        progressNotification.contentView = contentView;
        try {
            // The download is registered under the key "zyj_apk" plus the version. If
            // DownloadManager throws DbException, the service returns before posting any
            // notification.
            DownloadManager.getInstance().startDownload(apkInfo.downUrl,
                    "zyj_apk" + apkInfo.version, saveFileName, true, false,
                    new ApkDownloadCallback());
        } catch (DbException e) {
            e.printStackTrace();
            return super.onStartCommand(intent, flags, startId);
        }
        // Shows "0%(0/- -)" until the first progress callback replaces it.
        this.progressNotification.contentView.setTextViewText(R.id.notificationProgressVal,
                0 + "%" + "(" + 0 + "/" + totalSize + ")");
        this.progressNotification.contentView.setProgressBar(R.id.notificationProgress, 100, 0,
                false);
        notificationManager.notify(notificationId, progressNotification);

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    private class ApkDownloadCallback extends DownloadCallback {
        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            super.onError(ex, isOnCallback);

        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {
            super.onLoading(total, current, isDownloading);
            // The multiply and division are done in long arithmetic before rounding. For example,
            // current 512 of total 2048 gives 100*512/2048 = 25.
            int curProgress = Math.round(100l * current / total);
            String cur = CommonUtils.formatFileSize(current);
            if (totalSize.equals("- -")) {
                totalSize = CommonUtils.formatFileSize(total);
            }
            // The app state receives every value, including 0. The notification is refreshed only
            // from 1% upward.
            AppStateManager.setDownloadProgress(curProgress);
            if (curProgress >= 1) {
                progressNotification.contentView.setTextViewText(R.id.notificationProgressVal,
                        curProgress + "%" + "(" + cur + "/" + totalSize + ")");
                progressNotification.contentView.setProgressBar(R.id.notificationProgress, 100,
                        curProgress, false);
                notificationManager.notify(notificationId, progressNotification);
            }
        }

        @Override
        public void onSuccess(final File file) {
            // A null file leaves the progress notification in place and starts no install.
            if (file == null) {
                return;
            }
            super.onSuccess(file);
            Intent installIntent = new Intent("android.intent.action.VIEW");
            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri data;
            if (Build.VERSION.SDK_INT >= 24) {
                data = FileProvider.getUriForFile(App.getInstance(), App.getInstance().getPackageName() + ".fileProvider", file);
                installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                data = Uri.fromFile(file);
            }
            installIntent.setDataAndType(data, "application/vnd.android.package-archive");
            installPendingIntent = PendingIntent.getActivity(UpdateService.this,
                    0, installIntent, 0);
            // Uses the channel id created in onCreate, so on Android O and later it posts to that
            // same channel.
            completeNotification = new NotificationCompat.Builder(UpdateService.this, notificationId + "")
                    .setSmallIcon(R.mipmap.logo_app)
                    .setTicker("下载完成,点击安装")
                    .setContentTitle(App.getInstance().getResources().getString(com.nnccom.opendoor.R.string.app_name))
                    .setContentText("下载完成,点击安装")
                    .setContentIntent(installPendingIntent)
                    .setNumber(1).build();
            completeNotification.flags |= Notification.FLAG_AUTO_CANCEL;
            // The progress notification is cancelled before the install notification is posted, so
            // only one update notification remains.
            notificationManager.cancel(notificationId);
            notificationManager.notify(completeNotificationId, completeNotification);
            // Besides the tappable notification, the installer is also started at once with the
            // same URI and type.
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= 24) intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(data, "application/vnd.android.package-archive");
            App.getInstance().startActivity(intent);
        }
    }

}
