/*
 * Sets up process-wide state when the application starts and keeps track of open activities for
 * the rest of the app. onCreate configures screen sizing and records screen metrics. On first
 * entry it only pre-initializes analytics; otherwise it runs initLibraries, which fills
 * DeviceInfo, logging, storage, image loading, analytics and album setup. It then registers
 * lifecycle callbacks, which clear destroyed activities from both activity stacks and use
 * lastPauseTime to send the user back to WelcomeActivity after a long absence.
 */
package com.calnovia.ehome;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.multidex.MultiDex;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;


import cn.zalretro.adsuyi.util.SuyiPackageStrategy;

import com.calnovia.ehome.activity.WelcomeActivity;
import com.calnovia.ehome.database.LiteOrmHelper;
import com.calnovia.ehome.image.ContextImageDownloader;
import com.calnovia.ehome.utils.DeviceInfo;
import com.calnovia.ehome.utils.LogUtils;
import com.calnovia.ehome.utils.AppPrefs;
import com.calnovia.ehome.utils.StorageUtils;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.nnccom.opendoor.R;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.CsvFormatStrategy;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.ixvonia.activity.StartOTDoorHomeActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.c;

import java.util.Stack;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import me.jessyan.autosize.AutoSize;
import me.jessyan.autosize.AutoSizeConfig;

import org.xutils.x;

public class App extends Application {
    public static String tempPath = "";
    public static String tempName = "";
    public static String appKey = "";
    public static String appSecret = "";
    public static String sessionId = null;
    public static String token = null;
    public static boolean debugMode = false;
    /**
     * Assigned at the start of onCreate, so getInstance returns null before that point.
     */
    private static App instance;
    /**
     * Shared pool of three threads; initAlbum runs its setup here so the database and album
     * configuration happen off the main thread.
     */
    public static ExecutorService executor = Executors.newFixedThreadPool(3);
    /**
     * Filled by addActivity; entries leave through removeAndFinish, finishActivityOfClass or the
     * destroyed callback, and the last element is treated as the top activity.
     */
    public Stack<Activity> activityStack = new Stack<>();// activity栈
    /**
     * 待关闭的Activity
     */
    public Stack<Activity> pendingActivities = new Stack<>();

    private static final String TAG = App.class.getSimpleName();

    /**
     * Passed to LiteOrmHelper.init when the album setup runs.
     */
    private String appDirName = "ehome";

    public static App getInstance() {
        return instance;
    }

    /**
     * Images are cached on disk only, because the display options turn memory caching off. The
     * not-found drawable is shown both while loading and on failure, and bitmaps are decoded as
     * RGB_565.
     */
    private static void configureImageLoader(Context context) {
        DisplayImageOptions options = (new DisplayImageOptions.Builder()).showImageOnLoading(R.drawable.umeng_comm_not_found).showImageOnFail(R.drawable.umeng_comm_not_found).cacheInMemory(false).cacheOnDisk(true).considerExifParams(true).resetViewBeforeLoading(false).bitmapConfig(Bitmap.Config.RGB_565).build();
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context);
        builder.threadPriority(3);
        builder.denyCacheImageMultipleSizesInMemory();

        builder.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        // 50 * 1024 * 1024 = 52,428,800 bytes of disk cache.
        builder.diskCacheSize(50 * 1024 * 1024);
        // LIFO means the most recently queued image request is served first.
        builder.tasksProcessingOrder(QueueProcessingType.LIFO);
        builder.defaultDisplayImageOptions(options);
        builder.imageDownloader(new ContextImageDownloader(context));
        if (!LogUtils.isReleaseBuild()) {
            builder.writeDebugLogs();
        }

        ImageLoader.getInstance().init(builder.build());
    }


    /**
     * If the WindowManager is missing, width and height stay at the zero values of a fresh
     * DisplayMetrics, while density is still read from resources.
     */
    private void initScreenMetrics() {
        DisplayMetrics display = new DisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(display);
        }
        DeviceInfo.screenWidth = display.widthPixels;
        DeviceInfo.screenHeight = display.heightPixels;
        DeviceInfo.screenDensity = getResources().getDisplayMetrics().density;
    }


    /**
     * The device UUID is generated once, saved in AppPrefs and reused on later launches, so it
     * stays stable across restarts. The current time in milliseconds is used if the generated
     * string is empty.
     */
    private void initDeviceInfo() {
        if (TextUtils.isEmpty(AppPrefs.getUuidString())) {
            DeviceInfo.deviceUuid = UUID.randomUUID().toString();
            if (TextUtils.isEmpty(DeviceInfo.deviceUuid)) {
                DeviceInfo.deviceUuid = System.currentTimeMillis() + "";
            }
            AppPrefs.setUuidString(DeviceInfo.deviceUuid);
        } else {
            DeviceInfo.deviceUuid = AppPrefs.getUuidString();
        }
        ApplicationInfo info = null;
        try {
            DeviceInfo.userAgent = System.getProperty("http.agent");
            PackageManager pm = getPackageManager();
            info = pm.getApplicationInfo(getApplicationContext().getPackageName(), PackageManager.GET_META_DATA);
            DeviceInfo.appVersionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            DeviceInfo.appVersionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Kept in its own try so an exception reading the channel is logged without stopping the
        // Build fields from being filled.
        try {
            if (info.metaData != null) {
                DeviceInfo.channel = info.metaData.getString("UMENG_CHANNEL");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        DeviceInfo.manufacturer = android.os.Build.MANUFACTURER;
        DeviceInfo.model = android.os.Build.MODEL;
        DeviceInfo.osVersion = Build.VERSION.RELEASE;

        // TextUtils.isEmpty is also true for null, so a null Build value is stored as an empty
        // string.
        if (TextUtils.isEmpty(DeviceInfo.manufacturer)) {
            DeviceInfo.manufacturer = "";
        }
        if (TextUtils.isEmpty(DeviceInfo.model)) {
            DeviceInfo.model = "";
        }
        if (TextUtils.isEmpty(DeviceInfo.osVersion)) {
            DeviceInfo.osVersion = "";
        }
    }

    /**
     * Sets up Logger rather than any HTTP client. The second adapter prints using the CSV format
     * strategy.
     */
    private void initHttpConfig() {
        PrettyFormatStrategy.Builder formatBuilder = PrettyFormatStrategy.newBuilder();
        formatBuilder.showThreadInfo(false);
        PrettyFormatStrategy formatStrategy = formatBuilder.build();
        // log adapter that never prints
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy) {
            @Override
            public boolean isLoggable(int priority, @Nullable String tag) {
                return false;
            }
        });
        Logger.addLogAdapter(new AndroidLogAdapter(CsvFormatStrategy.newBuilder().build()));
    }

    /**
     * LiteOrmHelper.init runs before the album configuration inside the same task, so both happen
     * in that order on an executor thread.
     */
    private void initAlbum() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                LiteOrmHelper.init(App.this, appDirName);
                com.yanzhenjie.album.b_2.b_3 configBuilder = com.yanzhenjie.album.b_2.a(App.this);
                configBuilder.a(new c() {
                    @Override
                    public void a(ImageView imageView, AlbumFile albumFile) {
                        // Delegates to the String overload with the value of albumFile.d().
                        this.a(imageView, albumFile.d());
                    }

                    @Override
                    public void a(ImageView imageView, String url) {
                        // Loads the URL through Glide with a cross-fade into the given view.
                        DrawableTypeRequest<String> request = Glide.with(imageView.getContext()).load(url);
                        request.crossFade();
                        request.into(imageView);
                    }
                });
                Album.a(configBuilder.a());
            }
        });
    }

    /**
     * 注册生命周期监听器
     */
    private void registerLifecycleCallbacks() {
        // Only the resumed, paused and destroyed callbacks do any work; the others are empty.
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                // 从后台回到前台
                showWelcomeIfIdle(activity);
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                // Every pause overwrites the timestamp, so it holds the time of the most recent
                // pause.
                lastPauseTime = System.currentTimeMillis();
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                // Removing from both stacks keeps them from holding destroyed activities; neither
                // finish helper removes entries itself.
                activityStack.remove(activity);
                pendingActivities.remove(activity);
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so getInstance works for everything that runs afterwards.
        instance = this;
        AutoSize.checkAndInit(this);
        // Font scale is ignored and the full device size is used for screen adaptation; the next
        // line turns adaptation off for StartOTDoorHomeActivity.
        AutoSizeConfig.getInstance().setExcludeFontScale(true).setUseDeviceSize(true);
        AutoSizeConfig.getInstance().getExternalAdaptManager().addCancelAdaptOfActivity(StartOTDoorHomeActivity.class);

        initScreenMetrics();

        // When this AppPrefs flag is true, only the analytics pre-init runs and initLibraries is
        // skipped in onCreate.
        if (AppPrefs.isFirstEnterApp1()) {
            //友盟+App预初始化
            initAnalytics(true);
        } else {
            initLibraries();
        }

        // 注册生命周期监听器
        registerLifecycleCallbacks();
    }

    public void initLibraries() {
        // On API 28 and above, the WebView data directory suffix is set before any other library
        // setup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            setWebViewDataSuffix(this);
        }
        initDeviceInfo();
        initHttpConfig();
        //通过StorageUtils初始化文件目录.
        StorageUtils.initStorageDirs();
        x.Ext.init(this);
        x.Ext.setDebug(true);
        configureImageLoader(instance);

        //友盟App初始化
        initAnalytics(false);

        initAlbum();
        // Stores the version code read by initDeviceInfo; if that lookup failed, this stores
        // whatever value DeviceInfo held.
        AppPrefs.setAppVersionCode(DeviceInfo.appVersionCode);
    }

    /**
     * Without READ_PHONE_STATE it returns early, leaving imei and imsi unchanged and not
     * normalized. Otherwise any exception is logged, and a null or empty value becomes an empty
     * string.
     */
    public void initPhoneIdentifiers() {
        TelephonyManager tm = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
        try {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            DeviceInfo.imei = tm.getDeviceId();
            DeviceInfo.imsi = tm.getSubscriberId();
            if (TextUtils.isEmpty(DeviceInfo.imsi)) {
                DeviceInfo.imsi = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(DeviceInfo.imsi)) {
            DeviceInfo.imsi = "";
        }
        if (TextUtils.isEmpty(DeviceInfo.imei)) {
            DeviceInfo.imei = "";
        }
    }


    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext, so secondary dex files are installed before onCreate.
        MultiDex.install(this);
    }

    /**
     * add Activity
     */
    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void pushActivity(Activity activity) {
        // Entries leave pendingActivities once the activity is destroyed.
        pendingActivities.add(activity);
    }

    /**
     * Calls finish on each entry without removing it; entries are removed later, when the
     * destroyed callback fires.
     */
    public void finishPendingActivities() {
        try {
            for (Activity activity : pendingActivities) {
                if (null != activity) {
                    activity.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * get the first Activity on the stack
     */
    public Activity getTopActivity() {
        // Returns the most recently added activity. Returns null when the
        // stack is empty.
        Activity activity = null;
        if (activityStack.size() > 0) {
            activity = activityStack.lastElement();
        }
        return activity;
    }

    /**
     * finish the activity, and remove the activity on stack
     */
    public void removeAndFinish(Activity activity) {
        try {
            // Removal happens even for null, while finish is called only on a non-null activity.
            activityStack.remove(activity);
            if (null != activity) {
                activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * finish all activity
     */
    public void finishAllActivities() {
        try {
            for (Activity activity : activityStack) {
                if (null != activity) {
                    activity.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * finish specified activity
     */
    public void finishActivityOfClass(Class<?> cls) {
        // Only the first activity whose class exactly matches is finished. Returning right after
        // removeAndFinish means the loop never continues over the changed stack.
        for (Activity temp : activityStack) {
            if (temp.getClass().equals(cls)) {
                removeAndFinish(temp);
                return;
            }
        }
    }

    /**
     * Uses an exact class comparison, so an instance of a subclass does not count as open.
     */
    public boolean isActivityOpen(Class<?> cls) {
        for (int i = 0; i < activityStack.size(); i++) {
            Activity activity = activityStack.get(i);
            if (activity != null && activity.getClass().equals(cls)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getPackageName() {
        // Every getPackageName call on this object returns the value from SuyiPackageStrategy
        // instead of the default.
        return SuyiPackageStrategy.getSuyiPackageName(this);
    }

    /**
     * With preInit true, only UMConfigure.preInit runs. Otherwise it does the full init with
     * logging off, manual page collection and process events enabled.
     */
    private void initAnalytics(boolean preInit) {
        if (preInit) {
            UMConfigure.preInit(this, null, null);
        } else {
            UMConfigure.setLogEnabled(false);
            UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
            UMConfigure.setProcessEvent(true);
        }
    }


    /**
     * Gives WebView a separate data directory in processes other than the main one.
     */
    @RequiresApi(api = Build.VERSION_CODES.P)
    public void setWebViewDataSuffix(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

            String appProcessName = getProcessName(context);

            // The main process, whose name equals the package name, keeps the default directory;
            // any other process gets its own name as the suffix.
            if (!getApplicationContext().getPackageName().equals(appProcessName)) {
                WebView.setDataDirectorySuffix(appProcessName);
            }
        }
    }


    /**
     * Finds the entry whose pid matches the current process; returns null for a null context or
     * when no entry matches.
     */
    public String getProcessName(Context context) {
        if (context == null) return null;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName;
            }
        }
        return null;
    }


    /**
     * finish all activity on the stack
     */
    public void finishActivitiesSafely() {
        // Same loop as finishAllActivities; entries stay on the stack until their destroyed
        // callback removes them.
        try {
            for (Activity activity : activityStack) {
                if (null != activity) {
                    activity.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
        }
    }

    /**
     * Zero until the first pause, so the first resume can never redirect.
     */
    private long lastPauseTime;

    /**
     * 长时间在后台后回到前台时重新打开欢迎页
     */
    private void showWelcomeIfIdle(Activity activity) {
        // The gap is measured from the later of the last pause or last resume, because this method
        // also overwrites the timestamp. Example: a pause at T and a resume at T+200,000 ms
        // exceeds the 180,000 ms limit, so WelcomeActivity is started, unless the resumed activity
        // is itself a WelcomeActivity.
        long now = System.currentTimeMillis();
        // 这里是上一次暂停的时间与当前时间进行比较
        if (lastPauseTime > 0 && now - lastPauseTime > 3 * 60 * 1000 && !(activity instanceof WelcomeActivity)) {
            Intent intent = new Intent();
            intent.setClass(activity, WelcomeActivity.class);
            activity.startActivity(intent);
        }
        lastPauseTime = now;
    }
}
