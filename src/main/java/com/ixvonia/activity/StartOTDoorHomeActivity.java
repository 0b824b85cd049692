/*
 * Runs the home screen for opening doors. It loads the user's houses and door list from the
 * server, keeps a per-village cached copy of the door list, and shows the doors in a gallery next
 * to a swipeable banner panel that mixes server banners with a native ad. A shake or tap on the
 * selected door posts a message to openHandler. The handler picks a path by the door's openType: a
 * password dialog, a server open request, or a Bluetooth LE path. The LE path scans for a device
 * whose advertisement hex contains the door's bluetoothName, binds BluetoothLeService and writes a
 * command in packets, driven by broadcasts. Shared flags (shakeEnabled, bleOpenPending,
 * openCancelled, openFailed, openAllowed) coordinate these asynchronous paths, and resetOpenState
 * ends an attempt by re-enabling shake and restoring the ring animation.
 */
package com.ixvonia.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import lib.common.util.EventTracker;
import app.common.util.ImageSaver;
import lib.common.util.MessageToaster;
import app.common.util.PermissionHelper;
import lib.log.core.LogHelper;
import app.sip.service.core.SipServiceStarter;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zalretro.adsuyi.ad.ADSuyiInterstitialAd;
import cn.zalretro.adsuyi.ad.ADSuyiNativeAd;
import cn.zalretro.adsuyi.ad.data.ADSuyiInterstitialAdInfo;
import cn.zalretro.adsuyi.ad.data.ADSuyiNativeAdInfo;
import cn.zalretro.adsuyi.ad.entity.ADSuyiAdSize;
import cn.zalretro.adsuyi.ad.entity.ADSuyiExtraParams;
import cn.zalretro.adsuyi.ad.error.ADSuyiError;
import cn.zalretro.adsuyi.ad.listener.ADSuyiInterstitialAdListener;
import cn.zalretro.adsuyi.ad.listener.ADSuyiNativeAdListener;
import cn.zalretro.adsuyi.util.ADSuyiAdUtil;

import com.calnovia.ehome.App;
import com.calnovia.ehome.activity.BaseActivity;
import com.calnovia.ehome.activity.WebActivity;
import com.calnovia.ehome.base.BaseResponse;
import com.calnovia.ehome.bluetooth.BluetoothLeService;
import com.calnovia.ehome.callback.HttpCallback;
import com.calnovia.ehome.callback.OnItemClickListener;
import com.calnovia.ehome.callback.ResponseCallback;
import com.calnovia.ehome.callback.StringCallback;
import com.calnovia.ehome.entity.BannerBo;
import com.calnovia.ehome.entity.BannerSerBean;
import com.calnovia.ehome.entity.DoorBo;
import com.calnovia.ehome.entity.ImgBo;
import com.calnovia.ehome.entity.OpenDoorResultBo;
import com.calnovia.ehome.entity.VersionBo;
import com.calnovia.ehome.event.DownloadProgressEvent;
import com.calnovia.ehome.event.RefreshDoorEvent;
import com.calnovia.ehome.http.HouseDetailResult;
import com.calnovia.ehome.http.RemoteApi;
import com.calnovia.ehome.listener.DebouncedClickListener;
import com.calnovia.ehome.listener.ShakeDetector;
import com.calnovia.ehome.offLine.OfflineOpenLogManager;
import com.calnovia.ehome.offLine.OpenCountEntity;
import com.calnovia.ehome.service.UpdateService;
import com.calnovia.ehome.utils.ApiRequest;
import com.calnovia.ehome.utils.AppPrefs;
import com.calnovia.ehome.utils.CommonUtils;
import com.calnovia.ehome.utils.ContactUtil;
import com.calnovia.ehome.utils.DensityUtils;
import com.calnovia.ehome.utils.DeviceInfo;
import com.calnovia.ehome.utils.LogUtils;
import com.calnovia.ehome.utils.NetworkUtils;
import com.calnovia.ehome.utils.PreferenceUtils;
import com.calnovia.ehome.utils.StorageUtils;
import com.calnovia.ehome.utils.ToastUtils;
import com.calnovia.ehome.view.AutoTextView;
import com.calnovia.ehome.view.BleWarnDialog;
import com.calnovia.ehome.view.StatusBarHelper;
import com.calnovia.ehome.view.StatusBarView;
import com.calnovia.ehome.view.VersionUpdateDialog;
import com.calnovia.ehome.viewmodel.UserModel;
import com.calnovia.ehome.widget.IBeaconDialog;
import com.calnovia.ehome.widget.ShowPwdDialog;
import com.calnovia.ehome.widget.downloadProDialog;
import com.calnovia.ehome.zdoor.yitianyuan.PjLog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.dpower.dpsiplib.broadcast.SipBroadcastListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.nnccom.opendoor.R;
import com.ixvonia.entity.NewUserBean;
import com.ixvonia.widget.DSWarnInfoDialog;
import com.ixvonia.widget.DoorGalleryHelper;
import com.ixvonia.widget.OpenSuccessDialog;
import com.ixvonia.widget.PrivacyUpdateDialog;
import com.ixvonia.widget.RedInfoDialog;
import com.ixvonia.widget.RedPacketDialog;
import com.ixvonia.widget.banner.CardSlidePanel;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.MD5;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class StartOTDoorHomeActivity extends BaseActivity implements SipBroadcastListener {
   
   private static final String TAG = StartOTDoorHomeActivity.class.getSimpleName();
   /**
    * Null as declared here, yet onBroadcastReceive sends SIP status messages to it
    * unconditionally, so it must be assigned before those broadcasts arrive or sendMessage throws
    * a NullPointerException.
    */
   public static Handler messageHandler = null;

   /**
    * ButterKnife fills these view fields during ButterKnife.bind in onCreate; before that call
    * every one of them is null.
    */
   @Bind(R.id.aj_banner)
   RelativeLayout bannerRV;
   @Bind(R.id.iv_banner_share)
   ImageView bannerShareIv;
   @Bind(R.id.image_slide_panel)
   CardSlidePanel bannerView;
   @Bind(R.id.center_lay)
   RelativeLayout centerLay;
   @Bind(R.id.main_door_name)
   TextView doorNameTv;
   @Bind(R.id.door_top_layout)
   RelativeLayout doorTopView;
   @Bind(R.id.doorPagerMain)
   RelativeLayout doorViewMain;
   @Bind(R.id.flick_lay)
   RelativeLayout flickLay;
   @Bind(R.id.iv_close_door)
   ImageView ivCloseDoor;
   @Bind(R.id.iv_mine)
   ImageView ivMine;
   @Bind(R.id.iv_open_door)
   ImageView ivOpenDoor;
   @Bind(R.id.layout_oc_door)
   LinearLayout layoutOcDoor;
   @Bind(R.id.lock_img)
   ImageView lockImg;
   @Bind(R.id.null_bg)
   View nullBg;
   @Bind(R.id.null_top_layout)
   RelativeLayout nullTopView;
   @Bind(R.id.open_time_tv)
   TextView openTimeTv;
   @Bind(R.id.point_lay_door)
   LinearLayout pointLayout;
   @Bind(R.id.ring_img)
   ImageView ringImg;
   @Bind(R.id.ring_img_default)
   ImageView ringImgDefault;
   @Bind(R.id.tv_sort)
   ImageView sortIv;
   @Bind(R.id.statusBarView)
   StatusBarView statusBarView;
   @Bind(R.id.tv_refresh)
   TextView tvRefresh;

   /**
    * Full banner list as last received from the server or read from the EventTracker cache;
    * onAdReceive rebuilds the displayed list from it once a native ad is available.
    */
   private List<BannerSerBean> bannerList;
   /**
    * Copy of bannerList that is actually handed to the card panel; when its first entry is an ad
    * slot (click type five) and no native ad is loaded yet, that slot is removed so the panel
    * never shows an empty ad card.
    */
   private List<BannerSerBean> bannerDisplayList;
   /**
    * Houses returned by getUserVillages; fetchHouses replaces the contents on each success and
    * selectCurrentHouse picks one of them.
    */
   private ArrayList<HouseDetailResult> houseList;
   /**
    * Starts as the "cm" intent extra and is replaced by selectCurrentHouse; parseDoorList uses it
    * to fill the village preferences when no village id is stored yet.
    */
   private HouseDetailResult currentHouse;
   private DoorBo currentDoor;
   private int houseIndex;
   private ImageView hintImg1, hintImg2, hintImg3;
   private DSWarnInfoDialog warnInfoDialog;
   private PrivacyUpdateDialog privacyDialog;
   private ShowPwdDialog pwdDialog;
   private OpenSuccessDialog openSuccessDialog;
   /**
    * Index of the card currently in front of the banner panel, kept by onCardChanged and read by
    * the share button to know which image to save.
    */
   private int bannerIndex;
   private RedPacketDialog redPacketDialog;
   private RedInfoDialog redInfoDialog;
   private DoorGalleryHelper doorAdapter;
   private ADSuyiNativeAd nativeAd;
   private ADSuyiNativeAdInfo nativeAdInfo;
   RecyclerView doorRecyclerView;
   /**
    * Door id used as the key for offline open logs on the Bluetooth path; only prepareBleOpen
    * assigns it, and it is empty when no server list is loaded.
    */
   private String currentDoorId;
   private VersionUpdateDialog versionDialog;
   private downloadProDialog downloadDialog;
   /**
    * Id of the last reward-type banner or open-result banner the user interacted with; only
    * written in this class.
    */
   private String lastOpenAdId;
   /**
    * Doors parsed from the latest server or cached response, sorted by local open count;
    * loadDoorList merges them into cachedDoorList.
    */
   private ArrayList<DoorBo> serverDoorList;
   /**
    * The list the gallery and every open path index with currentDoorIndex; it points either at
    * cachedDoorList or at serverDoorList, whichever loadDoorList chose.
    */
   private ArrayList<DoorBo> doorList;
   /**
    * User-ordered door list stored per village id in AppPrefs, refreshed with server fields and
    * pruned of doors the server no longer returns.
    */
   private ArrayList<DoorBo> cachedDoorList;
   /**
    * Door ids from the server list, filled while merging so loadDoorList can drop cached doors
    * that have disappeared.
    */
   private ArrayList<String> doorIdList;
   /**
    * Index into doorList of the door shown in the gallery; reset to 0 whenever the gallery is
    * rebuilt and set by selectDoor when the user swipes.
    */
   private int currentDoorIndex = 0;
   private ShakeDetector shakeDetector = null;
   private ADSuyiInterstitialAd interstitialAd;
   /**
    * True when no interstitial ad is on screen; resetOpenState re-enables shaking only while it
    * holds, so a shake cannot start an open behind an ad.
    */
   private boolean interstitialReady = true;
   /**
    * Time of the last interstitial load, or -1 when the next load may start at once;
    * loadInterstitialAd uses it to drop repeated loads inside 3000 ms.
    */
   private long lastInterstitialTime = -1L;
   private ADSuyiInterstitialAdInfo interstitialAdInfo;
   private MediaPlayer mediaPlayer;
   private AutoTextView autoText;
   /**
    * Gate for shake-to-open: cleared while an open attempt runs, while a dialog or ad is showing
    * and while paused, and set again by resetOpenState, dialog dismiss listeners and onResume.
    */
   private boolean shakeEnabled;
   private RotateAnimation rotateAnimation;
   
   /**
    * Receives the message that openCurrentDoor posts 100 ms after a shake or tap and chooses how
    * to open the bundled door; it runs on the main thread because it is created on the activity's
    * thread.
    */
   @SuppressLint("HandlerLeak") private Handler openHandler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
         super.handleMessage(msg);
         Bundle bundle = msg.getData();
         currentDoor = bundle.getParcelable("doorBo");
         String type = bundle.getString("type");
         bundle.getString("code");
         // Doors whose type is "yty", or that have no type, get no action here at all.
         if (type != null && !type.equals("yty")) {
            // Clears the previous scan's match so a server request that does not come from a fresh
            // scan sends no device name and the default RSSI of -120.
            matchedBluetoothName = "";
            openRssi = -120;
            // openType "2" doors are opened by showing their password; the dismiss listener of
            // that dialog ends the attempt.
            if (doorList.get(currentDoorIndex).openType != null && doorList.get(currentDoorIndex).openType.equals("2")) {
               showPwdDialog();
            } else if (doorList.get(currentDoorIndex).openType != null && doorList.get(currentDoorIndex).openType.equals("1")) {
               if (currentDoor.signalInt != null && currentDoor.signalInt.equals("2")) {
                  ToastUtils.showToast(StartOTDoorHomeActivity.this, "当前区域信号较弱，将等待较多时间");
               }
               bleOpenPending = false;
               // bleOpenPending is cleared first so postOpenRequest's callbacks do not hand a
               // failure over to the Bluetooth path.
               postOpenRequest(bundle.getString("doorId"), currentDoor.signalInt == null || "1".equals(currentDoor.signalInt));
            } else if (CommonUtils.isEmpty(currentDoor.bluetoothName)) {
               MessageToaster.show("当前门禁异常，无法开门");
               resetOpenState();
            } else if (currentDoor.isOpenTypeFour()) {
               openDoorViaBle(false);
            } else {
               prepareBleOpen();
            }
         }
      }
   };
   private BluetoothAdapter bluetoothAdapter;
   /**
    * Allows at most one open request in flight: postOpenRequest clears it before calling the
    * server and onFinish sets it again, so a second shake in between only re-registers the shake
    * detector.
    */
   private boolean openAllowed = true;
   private BluetoothLeScanner leScanner;
   private BluetoothAdapter.LeScanCallback leScanCallback;
   private ScanCallback scanCallback;
   /**
    * Devices seen during scans, each kept once; onDeviceFound walks this list looking for the
    * door's advertisement.
    */
   private ArrayList<BluetoothDevice> scannedDevices = new ArrayList<>();
   /**
    * Set once a matching device has been chosen; it stops further matching and disables the 10 s
    * not-found check in onDeviceFound.
    */
   private boolean bleDeviceFound;
   /**
    * Set by the services-discovered broadcast and cleared on disconnect or reconnect; the 10 s
    * connect timeout in onDeviceFound gives up only while it is false.
    */
   private boolean gattServicesDiscovered;
   private int enableBtRequestCode = 1;
   private IBeaconDialog beaconDialog;
   /**
    * Maps device address to the upper-case hex of its scan record, which is what the door's
    * bluetoothName is searched in.
    */
   private HashMap<String, String> deviceScanRecords = new HashMap<>();
   /**
    * Latest RSSI per device address, overwritten on every advertisement, so a type-four match uses
    * the most recent signal strength.
    */
   private HashMap<String, Integer> deviceRssiMap = new HashMap<>();
   private BluetoothLeService bleService;
   /**
    * onDeviceFound sets bluetoothAddress before binding, so onServiceConnected can connect to the
    * chosen device right away; a connection that arrives while the activity is finishing is
    * dropped without storing the service.
    */
   private final ServiceConnection bleServiceConnection = new ServiceConnection() {
      @Override
      public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
         if (isFinishing()) {
            return;
         }
         bleService = ((BluetoothLeService.LocalBinder) iBinder).getService();
         if (!bleService.initialize()) {
            LogHelper.debug(TAG + ": Unable to initialize Bluetooth");
         }
         // The connect is attempted even when initialize fails; the result then surfaces only
         // through the broadcasts handled by bleStatusReceiver.
         bleService.connect(bluetoothAddress);
      }

      @Override
      public void onServiceDisconnected(ComponentName componentName) {
         bleService = null;
      }
   };
   /**
    * Address of the matched door device, set in onDeviceFound and reused by every reconnect in
    * bleStatusReceiver.
    */
   private String bluetoothAddress;
   /**
    * When true, type-four doors are scanned with the Lollipop BluetoothLeScanner instead of the
    * legacy callback; the 3 s retry in startBleScan sets it, and startBleScan, stopBleScan and
    * openDoorViaBle must all agree on it.
    */
   boolean leScanFallback = false;
   /**
    * Reset to -120 before each open, replaced with the matched device's RSSI in onDeviceFound and
    * sent to the server as a string.
    */
   private int openRssi = -120;
   /**
    * Bluetooth name of the matched type-four door, sent with the open request; empty when the
    * request did not come from a scan match.
    */
   private String matchedBluetoothName;
   /**
    * Drives the GATT exchange from the broadcasts BluetoothLeService sends; it is registered only
    * by registerBleReceiver and unregistered in onDestroy.
    */
   private final BroadcastReceiver bleStatusReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
         // Broadcasts can still arrive while the activity finishes, and every branch below touches
         // views or the service, so they are only logged.
         if (isFinishing()) {
            logBleStatus("完成");
            return;
         }
         String action = intent.getAction();
         logBleStatus(action);
         if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
            logBleStatus("蓝牙设备已经连接");
         } else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
            logBleStatus("蓝牙（断开），准备重连…");
            gattServicesDiscovered = false;
            if (!openCancelled && bleService != null) {
               bleService.connect(bluetoothAddress);
            }
            if (!openCancelled && bleOpenPending) {
               OfflineOpenLogManager.getInstance().addOpenLog(currentDoorId, "3");
            }
         } else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
            logBleStatus("蓝牙连接成功，请求开门…");
            gattServicesDiscovered = true;
            if (bleOpenPending && bleService != null) {
               openCancelled = false;
               bleOpenPending = false;
               doorViewMain.postDelayed(new Runnable() {
                  @Override
                  public void run() {
                     doorViewMain.removeCallbacks(this);
                     buildOpenCommand();
                     sendNextBlePacket();
                  }
               }, 500L);
            }
         } else if ("com.example.bluetooth.le.GATT_SERVICES_NO_DISCOVERED".equals(action)) {
            logBleStatus("无法找到蓝牙服务，准备重连…");
            if (bleService != null) {
               bleService.connect(bluetoothAddress);
            }
            if (bleOpenPending) {
               OfflineOpenLogManager.getInstance().addOpenLog(currentDoorId, "2");
            }
         } else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
            logBleStatus("接收回调完成");
            if (!openCancelled) {
               finishBleSession(currentDoorId);
            }
         } else if ("com.example.bluetooth.le.WRITE_SUCCESSFUL".equals(action)) {
            logBleStatus("发送数据完成");
            if (!openCancelled) {
               finishBleSession(currentDoorId);
            }
            // While bytes remain, the next chunk is requested; sendNextBlePacket returns without
            // writing once bleService has been cleared.
            if (sendRemaining > 0) {
               Log.v("log", "Write OK,Send again");
               sendNextBlePacket();
            } else {
               Log.v("log", "Write Finish");
            }
         }
      }
   };
   /**
    * Result of the last remote open or close request, or of the last server open; handleOpenResult
    * and handleOpenResponse read it.
    */
   private OpenDoorResultBo openDoorResult;
   /**
    * True from prepareBleOpen until the services-discovered broadcast starts writing; while set,
    * server failures hand the attempt over to the Bluetooth path instead of ending it.
    */
   private boolean bleOpenPending;
   private boolean bleReceiverRegistered;
   /**
    * Set when a server open fails with anything but "-2"; it keeps startBleScan from sending
    * another server request for type-three doors and keeps onFinish from resetting a Bluetooth
    * attempt that is still running.
    */
   private boolean openFailed;
   /**
    * Server redFlag parsed as an int on open success; it selects the branch in handleOpenResponse.
    */
   private int openResultType;
   /**
    * True once a Bluetooth session has ended, either through finishBleSession or after a server
    * success; the write and connect timeouts and the reconnects check it before acting.
    */
   boolean openCancelled = false;
   /**
    * Command built by buildOpenCommand; sendOffset and sendRemaining track how much of it
    * sendNextBlePacket has written.
    */
   byte[] sendBuffer;
   int sendOffset = 0;
   int sendRemaining = 0;
   private long lastBackPressTime;
   private Vibrator vibrator;
   /**
    * Start time of the current scan window; onDeviceFound reports "not found" once a non-matching
    * advertisement arrives more than 10 s after it.
    */
   private long lastScanTime;
   /**
    * Prevents parallel native ad loads; every ad callback except click and expose sets it back to
    * false.
    */
   private boolean bannerAdLoading = false;
   /**
    * Built once and shared by every pulse of flickLay.
    */
   private AnimationSet ringAnimSet;

   /**
    * A denial stores the current time, so the request is skipped for two days after it (2 * 86400
    * * 1000 = 172,800,000 ms).
    */
   private void requestLocationPermission() {
      if (AppPrefs.getLongValue("ACCESS_FINE_LOCATION") + 2 * 86400 * 1000 < System.currentTimeMillis()) {
         XXPermissions permission = XXPermissions.with(this);
         permission.permission(Permission.Group.LOCATION);
         permission.request(new OnPermission() {
            @Override public void hasPermission(List<String> granted, boolean all) {
               // getLastKnownLocation returns null when the network provider has no cached fix, so
               // the location is stored only when one exists.
               Location last = ((LocationManager) getSystemService(LOCATION_SERVICE))
                     .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
               if (last != null) {
                  AppPrefs.setLocation(last.getLatitude(), last.getLongitude());
               }
            }

            @Override public void noPermission(List<String> denied, boolean never) {
               AppPrefs.setLongValue("ACCESS_FINE_LOCATION", System.currentTimeMillis());
            }
         });
      }
   }

   /**
    * For "pt" doors whose id contains "aio@", it writes the fixed header, a length byte and the
    * ASCII digits of the current Unix seconds; other doors get the ASCII text "Open01" followed by
    * those seconds. A 10-digit seconds value gives 16 bytes either way: 6 header bytes plus 10
    * digits, or 6 letters plus 10 digits. sendOffset and sendRemaining are reset so
    * sendNextBlePacket starts from byte 0.
    */
   private void buildOpenCommand() {
      sendOffset = 0;
      DoorBo door = doorList.get(currentDoorIndex);
      String data = "Open01" + System.currentTimeMillis() / 1000;
      if (door != null && door.type.equals("pt") && door.doorId.contains("aio@")) {
         byte[] temp = null;
         String add = String.valueOf(System.currentTimeMillis() / 1000);
         int add_length = add.length();
         temp = add.getBytes();
         // header bytes, payload length, then the timestamp digits
         sendBuffer = new byte[temp.length + 6];
         for (int i = 0; i < sendBuffer.length; i++) {
            if (i == 0) {
               sendBuffer[i] = Integer.valueOf(254).byteValue();
            } else if (i == 1) {
               sendBuffer[i] = Integer.valueOf(67).byteValue();
            } else if (i == 2) {
               sendBuffer[i] = Integer.valueOf(1).byteValue();
            } else if (i == 3) {
               sendBuffer[i] = Integer.valueOf(2).byteValue();
            } else if (i == 4) {
               sendBuffer[i] = Integer.valueOf(9).byteValue();
            } else if (i == 5) {
               // Byte 5 carries the digit count of the timestamp, for example 10 for a 10-digit
               // seconds value.
               sendBuffer[i] = Integer.valueOf(add_length).byteValue();
            } else {
               sendBuffer[i] = temp[i - 6];
            }
         }
      } else {
         sendBuffer = data.getBytes();
      }
      // Setting the full length here is what lets sendNextBlePacket and the write-success
      // broadcast keep sending until the whole buffer is out.
      sendRemaining = sendBuffer.length;
   }

   /**
    * Requests the device settings from the server; the response is ignored.
    */
   private void reportStatus() {
      postStatusReport();
   }

   /**
    * With one house it takes that house; otherwise it takes the first house with the normal flag,
    * and when none has it, houseIndex keeps its previous value (fetchHouses sets it to 0 first).
    * An empty list leaves currentHouse unchanged. The chosen village name is stored before the
    * user is loaded.
    */
   private void selectCurrentHouse() {
      if (houseList.size() == 1) {
         houseIndex = 0;
         currentHouse = houseList.get(0);
         PreferenceUtils.putString(mContext, "user_community",
               houseList.get(houseIndex).getVillageName());
         loadUser();
      } else {
         for (int i = 0; i < houseList.size(); i++) {
            if (houseList.get(i).isNormalFlag()) {
               houseIndex = i;
               break;
            }
         }
         if (houseList.size() > 0) {
            currentHouse = houseList.get(houseIndex);
            PreferenceUtils.putString(mContext, "user_community",
                  houseList.get(houseIndex).getVillageName());
         }
         loadUser();
      }
   }

   /** Loads the user of the current house; the unread dot follows the user's unread messages. */
   private void loadUser() {
      initUser(currentHouse, new HttpCallback.SimpleResponseCallback<NewUserBean>() {
         @Override public void onSuccess(BaseResponse<NewUserBean> response) {
            // Setting the LiveData value triggers the observer registered in observeUserRedPoint.
            ViewModelProviders.of(StartOTDoorHomeActivity.this).get(UserModel.class).getUserLiveData()
                  .setValue(response.getResult());
         }
      });
   }

   /**
    * Fire-and-forget call; success is not handled and errors are left to ResponseCallback.
    */
   private void postStatusReport() {
      RemoteApi.getDeviceSet(new ResponseCallback<Object>() {
         @Override public void onSuccess(BaseResponse<Object> response) {

         }
      });
   }

   /**
    * Builds doorList from the user-ordered cache and the fresh server list. Server fields
    * overwrite cached ones for matching ids while the cached order is kept, and cached doors whose
    * id the server no longer returns are removed. For example, a cache of [B, A, D] with a server
    * list of [A, B] becomes [B, A] carrying the server's names and types, and D is dropped. The
    * gallery is created on the first call and rebuilt only when DoorGalleryHelper reports the
    * doors changed.
    */
   private void loadDoorList() {
      String cache = AppPrefs.getSetting(AppPrefs.getVillageId());
      Gson gson = new Gson();
      cachedDoorList.clear();
      doorIdList.clear();
      // With no cache for the village nothing is merged and doorList falls back to the server list
      // below.
      if (!TextUtils.isEmpty(cache)) {
         cachedDoorList = gson.fromJson(cache, new TypeToken<List<DoorBo>>() {}.getType());
         // Each cached door is compared with every server door, so the work grows with the product
         // of both list sizes.
         for (DoorBo door : cachedDoorList) {
            for (DoorBo serverDoor : serverDoorList) {
               doorIdList.add(serverDoor.doorId);
               if (serverDoor.doorId.equals(door.doorId)) {
                  cachedDoorList.get(cachedDoorList.indexOf(door)).openType = serverDoor.openType;
                  cachedDoorList.get(cachedDoorList.indexOf(door)).name = serverDoor.name;
                  cachedDoorList.get(cachedDoorList.indexOf(door)).bluetoothName =
                        serverDoor.bluetoothName;
                  cachedDoorList.get(cachedDoorList.indexOf(door)).code = serverDoor.code;
                  cachedDoorList.get(cachedDoorList.indexOf(door)).image = serverDoor.image;
                  cachedDoorList.get(cachedDoorList.indexOf(door)).type = serverDoor.type;
                  cachedDoorList.get(cachedDoorList.indexOf(door)).deviceListStr =
                        serverDoor.deviceListStr;
                  cachedDoorList.get(cachedDoorList.indexOf(door)).isOpen = serverDoor.isOpen;
                  cachedDoorList.get(cachedDoorList.indexOf(door)).isVideo = serverDoor.isVideo;
                  cachedDoorList.get(cachedDoorList.indexOf(door)).pwd = serverDoor.pwd;
                  cachedDoorList.get(cachedDoorList.indexOf(door)).sceneType = serverDoor.sceneType;
                  cachedDoorList.get(cachedDoorList.indexOf(door)).signalInt = serverDoor.signalInt;
               }
            }
         }
         Iterator<DoorBo> iterator = cachedDoorList.iterator();
         while (iterator.hasNext()) {
            DoorBo item = iterator.next();
            if (!doorIdList.contains(item.doorId)) {
               iterator.remove();
            }
         }
         // Writes the merged and pruned list back so the next launch starts from the same order.
         String str = new Gson().toJson(cachedDoorList);
         AppPrefs.setSettingValue(AppPrefs.getVillageId(), str);
      }
      if (cachedDoorList.size() > 0) {
         doorList = cachedDoorList;
      } else {
         doorList = serverDoorList;
      }
      // With no doors the gallery is left as it was and shaking is not enabled.
      if (doorList.size() == 0) {
         return;
      }
      // Doors now exist, so shaking may start an open.
      shakeEnabled = true;
      System.out.println("onShakeinitDoor" + shakeEnabled);
      doorTopView.setVisibility(View.VISIBLE);
      doorViewMain.setVisibility(View.VISIBLE);
      nullTopView.setVisibility(View.GONE);
      // A new gallery always starts at index 0, and stopBleScan is called for that door; doorList
      // is non-empty here because of the earlier return.
      if (doorAdapter == null) {
         RecyclerView v = new RecyclerView(mContext);
         RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
         v.setLayoutParams(params);
         doorRecyclerView = v;
         doorViewMain.addView(v);
         doorAdapter = new DoorGalleryHelper(this, doorRecyclerView, doorList);
         doorAdapter.setOnDoorSelectedListener(
               new DoorGalleryHelper.OnDoorSelectedListener() {
                  @Override public void onDoorSelected(int position, DoorBo door) {
                     selectDoor(position);
                  }
               });
         currentDoorIndex = 0;
         stopBleScan();
      } else if (doorAdapter.hasDoorsChanged(doorList)) {
         doorViewMain.removeAllViews();
         RecyclerView v = new RecyclerView(mContext);
         RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
         v.setLayoutParams(params);
         doorRecyclerView = v;
         doorViewMain.addView(v);
         doorAdapter = new DoorGalleryHelper(this, doorRecyclerView, doorList);
         doorAdapter.setOnDoorSelectedListener(
               new DoorGalleryHelper.OnDoorSelectedListener() {
                  @Override public void onDoorSelected(int position, DoorBo door) {
                     selectDoor(position);
                  }
               });
         currentDoorIndex = 0;
         stopBleScan();
      }
   }

   /**
    * Runs a three-step tap-through guide while the "is_first_home2" preference is true; tapping
    * the third image clears it. When the guide was already built in this session, later calls only
    * keep shaking disabled and return.
    */
   private void showFirstHomeHints() {
      if (PreferenceUtils.getBoolean2(this, "is_first_home2", true)) {
         if (hintImg1 != null) {
            shakeEnabled = false;
            return;
         }
         // ARGB colour: black at alpha 0x90, which dims the screen behind the guide.
         nullBg.setBackgroundColor(0x90000000);
         nullBg.setVisibility(View.VISIBLE);
         hintImg1 = (ImageView) findViewById(R.id.iv_hint_1);
         hintImg2 = (ImageView) findViewById(R.id.iv_hint_2);
         hintImg3 = (ImageView) findViewById(R.id.iv_hint_3);
         hintImg1.setVisibility(View.VISIBLE);
         hintImg1.setImageResource(R.drawable.open_hint_1);
         hintImg2.setImageResource(R.drawable.open_hint_2);
         hintImg3.setImageResource(R.drawable.open_hint_3);
         hintImg1.setOnClickListener(new DebouncedClickListener() {
            @Override public void onClicks(View v) {
               v.setVisibility(View.GONE);
               hintImg2.setVisibility(View.VISIBLE);
            }
         });
         hintImg2.setOnClickListener(new DebouncedClickListener() {
            @Override public void onClicks(View v) {
               v.setVisibility(View.GONE);
               // Sizes the third hint from the gallery width. With a 1000 px gallery and 46 dp =
               // 138 px: width = 850 - 138 = 712, height = 712 * 74 / 61 = 863, and with 70 dp =
               // 210 px the bottom margin is 210 - (863 - 712) = 59.
               int mWidth = doorViewMain.getMeasuredWidth() * 34 / 40;
               int mOffsetWidth = DensityUtils.dp2px(StartOTDoorHomeActivity.this, 46);
               int hintWidth = mWidth - mOffsetWidth;
               int hintHeight = (mWidth - mOffsetWidth) * 74 / 61;
               RelativeLayout.LayoutParams params =
                     (RelativeLayout.LayoutParams) hintImg3.getLayoutParams();
               params.width = hintWidth;
               params.height = hintHeight;
               params.bottomMargin = DensityUtils.dp2px(StartOTDoorHomeActivity.this, 70) - (hintHeight - hintWidth);
               hintImg3.setVisibility(View.VISIBLE);
            }
         });
         // Only the last step clears the first-run flag, so leaving the screen mid-guide shows the
         // guide again next time.
         hintImg3.setOnClickListener(new DebouncedClickListener() {
            @Override public void onClicks(View v) {
               v.setVisibility(View.GONE);
               PreferenceUtils.putBoolean(StartOTDoorHomeActivity.this, "is_first_home2", false);
               shakeEnabled = true;
               nullBg.setBackgroundResource(R.color.transparency);
               nullBg.setVisibility(View.GONE);
            }
         });
      }
   }

   /**
    * Sets up the interstitial ad shown after a successful server open, with its sound on; the
    * listener keeps interstitialReady and shakeEnabled in step with the ad on screen.
    */
   private void initInterstitialAd() {
      interstitialAd = new ADSuyiInterstitialAd(this);
      ADSuyiExtraParams localExtraParams =
            new ADSuyiExtraParams.Builder().setVideoWithMute(false).build();
      interstitialAd.setLocalExtraParams(localExtraParams);
      interstitialAd.setListener(new ADSuyiInterstitialAdListener() {
         @Override public void onAdClick(ADSuyiInterstitialAdInfo adSuyiInterstitialAdInfo) {
            Log.d("ADSuyiInterstitialAd", "onAdClick...");
         }

         // Closing the ad re-enables shaking and clears the throttle, so the next open may load a
         // new ad at once.
         @Override public void onAdClose(ADSuyiInterstitialAdInfo adSuyiInterstitialAdInfo) {
            Log.d("ADSuyiInterstitialAd", "onAdClose...");
            interstitialReady = true;
            shakeEnabled = true;
            lastInterstitialTime = -1;
         }

         @Override public void onAdExpose(ADSuyiInterstitialAdInfo adSuyiInterstitialAdInfo) {
            Log.d("ADSuyiInterstitialAd", "onAdExpose...");
            MobclickAgent.onEvent(StartOTDoorHomeActivity.this, "openADShowSuccess");
         }

         // The ad is shown as soon as it arrives, and interstitialReady goes false so
         // resetOpenState leaves shaking off until onAdClose.
         @Override public void onAdReceive(ADSuyiInterstitialAdInfo adSuyiInterstitialAdInfo) {
            interstitialAdInfo = adSuyiInterstitialAdInfo;
            Log.d("ADSuyiInterstitialAd", "onAdReceive...");
            ADSuyiAdUtil.showInterstitialAdConvenient(StartOTDoorHomeActivity.this,
                  adSuyiInterstitialAdInfo);
            interstitialReady = false;
            MobclickAgent.onEvent(StartOTDoorHomeActivity.this, "openADLoad");
         }

         // When the ad fails, the plain success dialog is shown instead, so the user still sees
         // the open result.
         @Override public void onAdFailed(ADSuyiError adSuyiError) {
            if (adSuyiError != null) {
               Log.d("ADSuyiInterstitialAd", "onAdFailed..." + adSuyiError.toString());
            }
            showOpenSuccessDialog(true,"");
            lastInterstitialTime = -1L;
         }

         @Override public void onAdReady(ADSuyiInterstitialAdInfo adSuyiInterstitialAdInfo) {
            Log.d("ADSuyiInterstitialAd", "onAdReady...");
         }
      });
   }

   /**
    * The observer is bound to this activity's lifecycle; the dot is shown only when readNum is
    * present and not "0".
    */
   private void observeUserRedPoint() {
      ViewModelProviders.of(this).get(UserModel.class).getUserLiveData().observe(this, new Observer<NewUserBean>() {
         @Override public void onChanged(@Nullable NewUserBean userBean) {
             if (userBean != null && userBean.getReadNum() != null && !userBean.getReadNum().equals("0")) {
                findViewById(R.id.iv_point).setVisibility(View.VISIBLE);
             } else {
                findViewById(R.id.iv_point).setVisibility(View.GONE);
             }
         }
      });
   }

   /**
    * Drops loads within 3000 ms of the previous one. A load at t and another at t + 2000 ms starts
    * only the first; a close or failure resets the time to -1 so the next load goes through.
    */
   private void loadInterstitialAd() {
      long current = System.currentTimeMillis();
      if (lastInterstitialTime > 0 && current - lastInterstitialTime < 3000) {
         System.out.println("interStitialAdTag");
         return;
      }

      lastInterstitialTime = current;
      interstitialAd.loadAd("YOUR_INTERSTITIAL_AD_ID");
   }

   /**
    * nativeAdInfo is cleared before the loading check, so a stale ad is dropped even when a load
    * is already in flight.
    */
   private void loadBannerAd() {
      MobclickAgent.onEvent(this, "bannerAdShowNum");
      nativeAdInfo = null;
      if (bannerAdLoading) {
         return;
      }
      bannerAdLoading = true;
      nativeAd.loadAd("YOUR_NATIVE_AD_ID", 1);
   }

   /**
    * Lists exactly the six actions bleStatusReceiver handles; a new action needs adding in both
    * places.
    */
   private static IntentFilter createBleIntentFilter() {
      final IntentFilter intentFilter = new IntentFilter();
      intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
      intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
      intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
      intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
      intentFilter.addAction("com.example.bluetooth.le.WRITE_SUCCESSFUL");
      intentFilter.addAction("com.example.bluetooth.le.GATT_SERVICES_NO_DISCOVERED");
      return intentFilter;
   }

   // Writes the command in chunks of at most 20 bytes
   private void sendNextBlePacket() {
      if (bleService == null) {
         return;
      }
      // A 16-byte command fits in one write; a 26-byte buffer would go as 20 bytes and then 6, the
      // second chunk sent after the write-success broadcast.
      if (sendRemaining > 20) {
         byte[] bytes = new byte[20];
         for (int i = 0; i < 20; i++) {
            bytes[i] = sendBuffer[sendOffset + i];
         }
         sendOffset += 20;
         bleService.writeData(bytes);
         sendRemaining -= 20;
      } else {
         byte[] bytes = new byte[sendRemaining];
         for (int i = 0; i < sendRemaining; i++) {
            bytes[i] = sendBuffer[sendOffset + i];
         }
         bleService.writeData(bytes);
         sendRemaining = 0;
         sendOffset = 0;
      }
      // Each written packet starts its own 10 s timer; unless openCancelled is set by then, the
      // attempt is reported as failed, the state is reset and code "4" is logged for the door.
      doorViewMain.postDelayed(new Runnable() {
         @Override public void run() {
            if (!openCancelled) {
               logBleStatus("发送开门请求超时");
               ToastUtils.showToast(StartOTDoorHomeActivity.this, "开门失败，蓝牙无成功响应，请重试");
               resetOpenState();
               OfflineOpenLogManager.getInstance().addOpenLog(currentDoorId, "4");
            }
            if (doorViewMain != null) {
               doorViewMain.removeCallbacks(this);
            }
         }
      }, 10 * 1000);
   }

   /**
    * Marks the GATT command as pending so the services-discovered broadcast sends it, and sets
    * currentDoorId, the key for offline open logs, from serverDoorList at currentDoorIndex.
    */
   private void prepareBleOpen() {
      bleOpenPending = true;
      if (serverDoorList != null && serverDoorList.size() > 0) {
         currentDoorId = serverDoorList.get(currentDoorIndex).doorId;
      } else {
         currentDoorId = "";
      }
      openDoorViaBle(false);
   }

   /**
    * Ends an open attempt. Shaking is re-enabled only when none of the seven dialogs is showing
    * and no interstitial is up. The shake detector is re-registered after 3 s, and only if the
    * activity is still resumed. The touch-blocking overlay is hidden after 250 ms, and openFailed
    * is cleared for the next attempt.
    */
   private void resetOpenState() {
      if (redInfoDialog == null || !redInfoDialog.isShowing()) {
         if (redPacketDialog == null || !redPacketDialog.isShowing()) {
            if (pwdDialog == null || !pwdDialog.isShowing()) {
               if (versionDialog == null || !versionDialog.isShowing()) {
                  if (downloadDialog == null || !downloadDialog.isShowing()) {
                     if (fillInfoDialog == null || !fillInfoDialog.isShowing()) {
                        if (openSuccessDialog == null || !openSuccessDialog.isShowing()) {
                           if (interstitialReady) {
                              shakeEnabled = true;
                              System.out.println("onShakeopenfinish" + shakeEnabled);
                           }
                        }
                     }
                  }
               }
            }
         }
      }
      // The 3 s delay keeps the phone movement that just ended from immediately triggering another
      // open.
      if (shakeDetector != null) {
         openHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
               if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                  shakeDetector.register();
               }
            }
         }, 3000);
      }
      nullBg.postDelayed(new Runnable() {
         @Override
         public void run() {
            nullBg.removeCallbacks(this);
            nullBg.setVisibility(View.GONE);
         }
      }, 250);

      // Swaps the spinning ring back to the default image and restarts the pulse on flickLay.
      stopRingAnimation();
      openFailed = false;
   }

   /**
    * Refresh entry point, used by onCreate, the refresh button and RefreshDoorEvent. Cached doors
    * and banners are shown at once; when online, fetchHouses then loads houses, doors and banners
    * from the server. Offline without a cached door list it shows the "-2" empty state.
    */
   private void refreshBanners() {
      String deviceCache = AppPrefs.getDeviceSetting(AppPrefs.getVillageId());
      // Without a cached door list a progress indicator stands in, which fetchDoorList's
      // onFinished closes.
      if (NetworkUtils.isNetworkAvailable(this)) {
         if (!CommonUtils.isEmpty(deviceCache)) {
            parseDoorList(deviceCache);
         } else {
            showProgress();
         }
         List<BannerSerBean> bannerCache = EventTracker.getCachedBanners();
         if (bannerCache != null && bannerCache.size() > 0) {
            bannerList = bannerCache;
            bannerDisplayList.clear();
            for (BannerSerBean item : bannerList) {
               bannerDisplayList.add(item);
            }
            // The first banner may be an ad slot; with no native ad yet, a load is started and the
            // slot is removed, and onAdReceive puts it back once an ad arrives.
            if (bannerDisplayList.get(0).isClickTypeFive()) {
               if (nativeAdInfo == null) {
                  loadBannerAd();
                  bannerDisplayList.remove(0);
                  bannerView.setBanners(bannerDisplayList, null);
               } else {
                  bannerView.setBanners(bannerDisplayList, nativeAdInfo);
               }
            } else {
               bannerView.setBanners(bannerDisplayList, null);
            }
         }
         fetchHouses();
         reportStatus();
      } else {
         // Offline, only cached data is shown and nothing is requested from the server.
         if (!CommonUtils.isEmpty(deviceCache)) {
            parseDoorList(deviceCache);
         } else {
            showEmptyState("-2");
         }
         List<BannerSerBean> bannerCache = EventTracker.getCachedBanners();
         if (bannerCache != null && bannerCache.size() > 0) {
            bannerList = bannerCache;
            bannerDisplayList.clear();
            for (BannerSerBean item : bannerList) {
               bannerDisplayList.add(item);
            }
            if (bannerDisplayList.get(0).isClickTypeFive()) {
               if (nativeAdInfo == null) {
                  loadBannerAd();
                  bannerDisplayList.remove(0);
                  bannerView.setBanners(bannerDisplayList, null);
               } else {
                  bannerView.setBanners(bannerDisplayList, nativeAdInfo);
               }
            } else {
               bannerView.setBanners(bannerDisplayList, null);
            }
         }
      }
   }

   /**
    * Releases the sound player and nulls the field; later start calls then throw a
    * NullPointerException inside their try blocks and only print a stack trace.
    */
   private void releaseMediaPlayer() {
      try {
         if (ivMine != null) {
            // With ivMine available the release waits 1500 ms on the view's message queue;
            // otherwise it happens immediately.
            ivMine.postDelayed(new Runnable() {
               @Override public void run() {
                  try {
                     if (mediaPlayer != null) {
                        mediaPlayer.release();
                        mediaPlayer = null;
                     }
                     if (ivMine != null) {
                        ivMine.removeCallbacks(this);
                     }
                  } catch (Exception e) {
                     e.printStackTrace();
                  }
               }
            }, 1500);
         } else {
            if (mediaPlayer != null) {
               mediaPlayer.release();
               mediaPlayer = null;
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Calls getPrivacyVersion and, on code "200", shows the privacy dialog with the returned detail
    * and version; parse errors only print a stack trace.
    */
   private void checkAppVersion() {
      RemoteApi.getPrivacyVersion(new StringCallback() {
         @Override public void onSuccess(String result) {
            try {
               JSONObject jsonObject = new JSONObject(result);
               if ("200".equals(jsonObject.getString("code"))) {
                  String v = jsonObject.getJSONObject("result").getString("version");
                  String detail = jsonObject.getJSONObject("result").getString("detail");
                  showPrivacyDialog(detail, v);
               }
            } catch (JSONException e) {
               e.printStackTrace();
            }
         }
      });
   }

   /**
    * Loads banners, caches the raw result string through EventTracker under a fixed key and
    * rebuilds the displayed list, handling the ad slot as refreshBanners does.
    */
   private void fetchBanners() {
      RemoteApi.getBanners(new ResponseCallback<List<BannerSerBean>>() {
         // onFinish runs after success or failure, so the privacy check always follows the banner
         // request.
         @Override public void onFinish() {
            super.onFinish();
            checkAppVersion();
         }

         @Override public void onError(Throwable e, String code) {
         }

         @Override public void onSuccess(BaseResponse<List<BannerSerBean>> response) {
            EventTracker.put(1441795, response.getResultStr());
            bannerList = response.getResult();
            bannerDisplayList.clear();
            for (BannerSerBean item : bannerList) {
               bannerDisplayList.add(item);
            }
            // This path checks for an empty list, unlike the cached-banner path, which is only
            // reached with at least one cached banner.
            if (bannerDisplayList.size() > 0 && bannerDisplayList.get(0).isClickTypeFive()) {
               if (nativeAdInfo == null) {
                  loadBannerAd();
                  bannerDisplayList.remove(0);
                  bannerView.setBanners(bannerDisplayList, null);
               } else {
                  bannerView.setBanners(bannerDisplayList, nativeAdInfo);
               }
            } else {
               bannerView.setBanners(bannerDisplayList, null);
            }
         }
      });
   }

   /**
    * Offline it only shows a toast. On success it replaces houseList, stores the ids and names of
    * houses with the normal flag in AppPrefs (with several, the last one wins), selects the
    * current house and then loads doors and banners.
    */
   private void fetchHouses() {
      if (!NetworkUtils.isNetworkAvailable(mContext)) {
         ToastUtils.showToast(mContext, R.string.ehome_not_network);
         return;
      }
      RemoteApi.getUserVillages(new ResponseCallback<List<HouseDetailResult>>() {
         @Override public void onError(Throwable ex, String code) {
            super.onError(ex, code);
            // For codes "417" and "403" the user is reloaded without a callback and the server
            // message is shown.
            if ("417".equals(code) || "403".equals(code)) {
               initUser(currentHouse, null);
               MessageToaster.show(ex.getMessage(), Toast.LENGTH_SHORT);
            }
            // Doors and banners are still loaded after errors, except for codes "301" and "402".
            if (!"301".equals(code) && !"402".equals(code)) {
               fetchDoorList();
               fetchBanners();
            }
         }

         @Override public void onFinish() {
            super.onFinish();
         }

         @Override public void onSuccess(BaseResponse<List<HouseDetailResult>> response) {
            houseList.clear();
            houseIndex = 0;
            houseList.addAll(response.getResult());
            for (HouseDetailResult houseDetailResult : response.getResult()) {
               if (houseDetailResult.isNormalFlag()) {
                  AppPrefs.setVillageId(houseDetailResult.getVillageId());
                  AppPrefs.setClientUserVillageId(houseDetailResult.getId());
                  AppPrefs.setVillageName(houseDetailResult.getVillageName());
                  AppPrefs.setBuildingName(houseDetailResult.getBuilding());
               }
            }
            selectCurrentHouse();
            fetchDoorList();
            fetchBanners();
         }
      });
   }

   /**
    * Posts the door request with the stored token and a 4000 ms connect timeout and passes the
    * response to parseDoorList; onFinished closes the progress that refreshBanners may have shown.
    */
   private void fetchDoorList() {
      if (!NetworkUtils.isNetworkAvailable(mContext)) {
         ToastUtils.showToast(mContext, R.string.ehome_not_network);
         return;
      }
      RequestParams params = ApiRequest.buildParams("/aapi/door/getDoor");
      params.addHeader("tokenId", PreferenceUtils.getString2(mContext, "token_id", ""));
      params.setConnectTimeout(4000);
      LogHelper.debug(params.toString());
      x.http().post(params, new Callback.CommonCallback<String>() {
         @Override
         public void onCancelled(Callback.CancelledException arg0) {
         }

         // On failure the cached response is parsed only when no server list is loaded yet and a
         // cache exists; otherwise a network toast is shown.
         @Override
         public void onError(Throwable ex, boolean arg1) {
            if ((serverDoorList != null && serverDoorList.size() != 0)
                  || CommonUtils.isEmpty(AppPrefs.getDeviceSetting(AppPrefs.getVillageId()))) {
               MessageToaster.show("当前网络不佳，请检查");
            } else {
               parseDoorList(AppPrefs.getDeviceSetting(AppPrefs.getVillageId()));
            }
         }

         @Override
         public void onFinished() {
            closeProgress();
         }

         @Override
         public void onSuccess(String result) {
            LogHelper.debug(result);
            parseDoorList(result);
         }
      });
   }

   /**
    * Skipped when offline or while UpdateService is already running; a "200" response becomes a
    * VersionBo for showUpdateDialog, and request errors are ignored.
    */
   private void checkUpdate() {
      if (!NetworkUtils.isNetworkAvailable(mContext)) {
         return;
      }
      if (DensityUtils.isServiceRunning(this,
            "com.calnovia.ehome.service.UpdateService")) {
         return;
      }
      RequestParams params = ApiRequest.buildParams("/aapi/setting/vUpdate");
      params.addHeader("tokenId", PreferenceUtils.getString2(mContext, "token_id", ""));
      LogHelper.debug(params.toString());
      x.http().post(params, new Callback.CommonCallback<String>() {
         @Override public void onCancelled(Callback.CancelledException cex) {
         }

         @Override public void onError(Throwable ex, boolean isOnCallback) {
         }

         @Override public void onFinished() {
         }

         @Override public void onSuccess(String result) {
            LogHelper.debug("/aapi/setting/vUpdate");
            LogHelper.debug(result);
            try {
               JSONObject jsonObject = new JSONObject(result);
               if ("200".equals(jsonObject.getString("code"))) {
                  VersionBo versionBo = new VersionBo();
                  JSONObject object = jsonObject.getJSONObject("result");
                  versionBo.size = object.getString("size");
                  versionBo.isForce = object.getString("isForce");
                  versionBo.downUrl = object.getString("downUrl");
                  versionBo.content = object.getString("content");
                  versionBo.name = object.getString("name");
                  versionBo.version = object.getString("version");
                  showUpdateDialog(versionBo);
               }
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      });
   }

   /**
    * Wires every click, shake and card listener; onCreate must call it after creating
    * shakeDetector, whose listener is set here.
    */
   private void onClick() {
      sortIv.setOnClickListener(new DebouncedClickListener() {
         @Override public void onClicks(View v) {
            Intent intent = new Intent(StartOTDoorHomeActivity.this, SortDoorActivity.class);
            startActivity(intent);
         }
      });
      ivMine.setOnClickListener(new DebouncedClickListener() {
         @Override
         public void onClicks(View v) {
            startActivity(new Intent(StartOTDoorHomeActivity.this, MineActivity.class));
         }
      });
      bannerShareIv.setOnClickListener(new DebouncedClickListener() {
         @Override
         public void onClicks(View v) {
            // Saves the image of the card currently in front to the gallery: ".png" when the URL
            // ends in ".png" or ".PNG", otherwise ".jpg". The share is reported with type "2".
            if (bannerDisplayList != null && bannerDisplayList.size() > bannerIndex) {
               final String imageUrl = bannerDisplayList.get(bannerIndex).getImageItem().getUrl();
               if (CommonUtils.isEmpty(imageUrl)) {
                  return;
               }
               showProgress();
               Glide.with(mContext).load(imageUrl)
                     .downloadOnly(new SimpleTarget<File>() {
                        @Override public void onResourceReady(File resource,
                              GlideAnimation<? super File> glideAnimation) {
                           String fileType = ".jpg";
                           if (imageUrl.endsWith(".PNG") || imageUrl.endsWith(".png")) {
                              fileType = ".png";
                           }
                           closeProgress();
                           ImageSaver.saveToGallery(mContext, resource, fileType);
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                           super.onLoadFailed(e, errorDrawable);
                           closeProgress();
                        }
                     });
               // The click is reported as soon as the download starts, before the file is saved.
               reportBannerClick(bannerDisplayList.get(bannerIndex).getId(),
                     bannerDisplayList.get(bannerIndex).getName(),
                     AppPrefs.getVillageName(), "2");
            }
         }
      });
      // The empty listener makes the overlay consume taps, so the views behind it cannot be used
      // while an open is running.
      nullBg.setOnClickListener(new DebouncedClickListener() {
         @Override
         public void onClicks(View v) {

         }
      });
      // A shake opens the current door with vibration, but only while shakeEnabled is set.
      shakeDetector.setListener(new ShakeDetector.ShakeListener() {
         @Override
         public void onShake() {
            System.out.println("onShake1" + shakeEnabled);
            if (!shakeEnabled) {
               return;
            }
            // The gate is cleared before the scroll check, so a shake during scrolling leaves it
            // false until resetOpenState, a dialog dismissal or onResume sets it again.
            shakeEnabled = false;
            System.out.println("onShakeonshake" + shakeEnabled);
            // Scroll state 0 is RecyclerView's idle state; a moving gallery could otherwise open a
            // door other than the one the user is looking at.
            if (doorRecyclerView != null && doorRecyclerView.getScrollState() != 0) {
               return;
            }
            MobclickAgent.onEvent(mContext, "shake_open_door");
            startRingAnimation();
            openCurrentDoor(true);
         }
      });
      // The share icon is hidden for the ad slot card, which has no banner image to save.
      bannerView.setCardSwitchListener(new CardSlidePanel.OnCardSwitchListener() {
         @Override
         public void onCardChanged(int index) {
            bannerIndex = index;
            if (bannerDisplayList != null && bannerDisplayList.size() > 0
                  && bannerDisplayList.get(bannerIndex).isClickTypeFive()) {
               bannerShareIv.setVisibility(View.GONE);
            } else {
               bannerShareIv.setVisibility(View.VISIBLE);
            }
         }

         // Reports the click with type "1" and acts on its click type: "1" opens the URL, "3"
         // opens a mini program, "6" only records the banner id, and "0" opens the URL in
         // WebActivity. Any other type does nothing beyond the report.
         @Override
         public void onCardClicked(View view, int index) {
            MobclickAgent.onEvent(mContext, "banner_click", AppPrefs.getVillageName());
            if (bannerDisplayList != null && bannerDisplayList.size() > index) {
               final BannerSerBean tempBanner = bannerDisplayList.get(index);
               reportBannerClick(tempBanner.getId(), tempBanner.getName(),
                     AppPrefs.getVillageName(), "1");
               String clickType = tempBanner.getClickType();
               switch (clickType) {
                  case "1":
                     if (!CommonUtils.isEmpty(tempBanner.getClickUrl())) {
                        // URLs on the recharge host are replaced with an authorization URL
                        // carrying the user's mobile number.
                        if (tempBanner.getClickUrl().contains("https://www.recharge.example")) {
                           tempBanner.setClickUrl(
                                 "https://www.recharge.example/rechargeapi/oauth2/authorize?code="
                                       + AppPrefs.getMobile() + "&uniqueNo=YOUR_UNIQUE_NO");
                        }
                        ContactUtil.openUrl(mContext, tempBanner.getClickUrl());
                     }
                     break;
                  case "3":
                     ContactUtil.openMiniProgram(mContext, tempBanner.getAppId(), tempBanner.getXcxLink());
                     break;
                  case "6":
                     MobclickAgent.onEvent(mContext, "bannerRewardClick");
                     lastOpenAdId = tempBanner.getId();
                     break;
                  case "0": {
                     if (!CommonUtils.isEmpty(tempBanner.getClickUrl())) {
                        final Intent intent = new Intent(mContext, WebActivity.class);
                        final BannerBo bean = new BannerBo();
                        // Shop URLs are rebuilt with the mobile number, channel "10" and an MD5
                        // sign of "mobile&10&key"; the first time, a warning dialog must be
                        // accepted (position 1) before the page opens and the flag is stored.
                        if (tempBanner.getClickUrl().contains("https://shop.example")) {
                           if (!AppPrefs.isFirstClickDoorwayShop()) {
                              if (warnInfoDialog == null) {
                                 warnInfoDialog = new DSWarnInfoDialog(StartOTDoorHomeActivity.this);
                              }
                              warnInfoDialog.setItemClickListener(new OnItemClickListener() {
                                 @Override public void onItemClick(View view, View view01,
                                       int position) {
                                    warnInfoDialog.dismiss();
                                    switch (position) {
                                       case 1:
                                          AppPrefs.setFirstClickDoorwayShop(true);
                                          String sign = MD5.md5(
                                                AppPrefs.getMobile() + "&" + "10" + "&"
                                                      + "YOUR_SIGN_KEY");
                                          String clicLUrl =
                                                "https://shop.example/#/service/index?phone="
                                                      + AppPrefs.getMobile() + "&channel=" + "10"
                                                      + "&sign=" + sign;
                                          tempBanner.setClickUrl(clicLUrl);
                                          bean.clickUrl = tempBanner.getClickUrl();
                                          bean.clickType = tempBanner.getClickType();
                                          bean.name = tempBanner.getName();
                                          intent.putExtra("bo", bean);
                                          mContext.startActivity(intent);
                                          break;
                                       default:
                                          break;
                                    }
                                 }
                              });
                              warnInfoDialog.show();
                           } else {
                              String sign = MD5.md5(
                                    AppPrefs.getMobile() + "&" + "10" + "&" + "YOUR_SIGN_KEY");
                              String clicLUrl =
                                    "https://shop.example/#/service/index?phone=" + AppPrefs
                                          .getMobile() + "&channel=" + "10" + "&sign=" + sign;
                              tempBanner.setClickUrl(clicLUrl);
                              bean.clickUrl = tempBanner.getClickUrl();
                              bean.clickType = tempBanner.getClickType();
                              bean.name = tempBanner.getName();
                              intent.putExtra("bo", bean);
                              mContext.startActivity(intent);
                           }
                        } else {
                           bean.clickUrl = tempBanner.getClickUrl();
                           bean.clickType = tempBanner.getClickType();
                           bean.name = tempBanner.getName();
                           intent.putExtra("bo", bean);
                           mContext.startActivity(intent);
                        }
                     }
                     break;
                  }
               }
            }
         }

         @Override
         public void onCardSwiping(int index, int type) {
         }
      });
      // A tap opens the current door without vibration, unless the gallery is scrolling. When
      // PermissionHelper.check is true for the location group and AppPrefs.isOpenLocation is set,
      // a non-cancelable dialog leads to the settings instead of opening.
      flickLay.setOnClickListener(new DebouncedClickListener() {
         @Override
         public void onClicks(View v) {
            if (doorRecyclerView != null && doorRecyclerView.getScrollState() != 0) {
               return;
            }
            if (PermissionHelper.check(mContext, Permission.Group.LOCATION)) {
               if (AppPrefs.isOpenLocation()) {
                  AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                  builder.setTitle("开启权限引导");
                  builder.setMessage("被您禁用的权限为应用必要权限，为了不影响您开门请手动设置开启位置权限");
                  builder.setCancelable(false);
                  builder.setPositiveButton("去设置",
                        new DialogInterface.OnClickListener() {
                           @Override public void onClick(DialogInterface dialog, int which) {
                              // One manufacturer, matched by Build.MANUFACTURER, is sent to the
                              // app-details settings page; other devices use XXPermissions'
                              // settings page.
                              if (Build.MANUFACTURER.equals("HUAWEI")) {
                                 final Intent intent =
                                       new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                                 intent.setData(Uri.fromParts("package", mContext.getPackageName(),
                                       null));
                                 try {
                                    mContext.startActivity(intent);
                                 } catch (Exception e) {
                                    e.printStackTrace();
                                 }
                              } else {
                                 XXPermissions.gotoPermissionSettings(mContext);
                              }
                           }
                        });
                  builder.show();
               } else {
                  startRingAnimation();
                  openCurrentDoor(false);
                  MobclickAgent.onEvent(mContext, "open_door");
               }
            } else {
               startRingAnimation();
               openCurrentDoor(false);
               MobclickAgent.onEvent(mContext, "open_door");
            }
         }
      });
      // The open and close buttons shown for controllable doors send commands "01" and "02"
      // through requestDoorAction rather than the shake path.
      ivOpenDoor.setOnClickListener(new DebouncedClickListener() {
         @Override
         public void onClicks(View v) {
            if (doorRecyclerView != null && doorRecyclerView.getScrollState() != 0) {
               return;
            }
            requestDoorAction("01");
         }
      });
      ivCloseDoor.setOnClickListener(new DebouncedClickListener() {
         @Override
         public void onClicks(View v) {
            if (doorRecyclerView != null && doorRecyclerView.getScrollState() != 0) {
               return;
            }
            requestDoorAction("02");
         }
      });
      tvRefresh.setOnClickListener(new DebouncedClickListener() {
         @Override public void onClicks(View v) {
            refreshBanners();
         }
      });
   }

   /**
    * Shows the password of the current door; dismissing the dialog ends the open attempt. The
    * dismiss listener is set again on each call.
    */
   private void showPwdDialog() {
      if (pwdDialog == null) {
         pwdDialog = new ShowPwdDialog(this);
      }
      pwdDialog.showPassword(doorList, currentDoorIndex);
      pwdDialog.show();
      pwdDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
         @Override public void onDismiss(DialogInterface dialog) {
            resetOpenState();
         }
      });
   }

   /**
    * Stops whichever scanner startBleScan used; the condition must mirror the one there, or the
    * wrong API is stopped and the scan keeps running. It also restarts the not-found window and
    * needs a non-empty doorList.
    */
   private void stopBleScan() {
      lastScanTime = System.currentTimeMillis();
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
            && (doorList.get(currentDoorIndex).isOpenTypeThree()
            || doorList.get(currentDoorIndex).isOpenTypeFour() && leScanFallback)) {
         if (leScanner != null && scanCallback != null) {
            leScanner.stopScan(scanCallback);
         }
      } else {
         if (bluetoothAdapter != null && leScanCallback != null) {
            bluetoothAdapter.stopLeScan(leScanCallback);
         }
      }
   }

   /**
    * Swaps to the spinning ring for the duration of an open attempt.
    */
   public void startRingAnimation() {
      stopViewAnimation(flickLay);
      ringImg.setVisibility(View.VISIBLE);
      ringImgDefault.setVisibility(View.INVISIBLE);
      startRotateAnimation(ringImg);
   }

   public void stopRingAnimation() {
      stopViewAnimation(ringImg);
      startPulseAnimation(flickLay);
      ringImg.setVisibility(View.INVISIBLE);
      ringImgDefault.setVisibility(View.VISIBLE);
   }

   /**
    * When the user refuses the enable-Bluetooth request, the attempt ends; any other result,
    * including other request codes, retries the Bluetooth open.
    */
   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      if (requestCode == enableBtRequestCode && resultCode == RESULT_CANCELED) {
         ToastUtils.showToast(this, "蓝牙开启失败");
         resetOpenState();
         NetworkUtils.isNetworkAvailable(this);
         return;
      }
      super.onActivityResult(requestCode, resultCode, data);
      openDoorViaBle(false);
   }

   @Override
   public void onBackPressed() {
      // Two presses within 2000 ms exit. Presses at 0 and 1500 ms exit; presses at 0 and 2500 ms
      // show the toast again and restart the window.
      if ((System.currentTimeMillis() - lastBackPressTime) > 2 * 1000) {
         Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
         lastBackPressTime = System.currentTimeMillis();
      } else {
         releaseMediaPlayer();
         App.getInstance().finishActivitiesSafely();
      }
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      // The translucent status bar is applied before super.onCreate and setContentView.
      StatusBarHelper.setTranslucentStatus(this);
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_open_door_home);
      ButterKnife.bind(this);
      checkUpdate();
      // The open sound is prepared asynchronously from a raw resource referenced by its numeric
      // id; until preparation finishes, start calls fail inside their try blocks.
      try {
         mediaPlayer = new MediaPlayer();
         mediaPlayer.setDataSource(this, Uri.parse(
               "android.resource://" + this.getPackageName() + "/2131755018"));
         mediaPlayer.prepareAsync();
      } catch (Exception e) {
         e.printStackTrace();
      }
      // The lists must exist before onClick, the shake detector listener and refreshBanners, which
      // all use them.
      houseList = new ArrayList<>();
      serverDoorList = new ArrayList<>();
      bannerDisplayList = new ArrayList<>();
      cachedDoorList = new ArrayList<>();
      doorIdList = new ArrayList<>();
      shakeDetector = new ShakeDetector(this);
      vibrator = (Vibrator) getApplication().getSystemService((Context.VIBRATOR_SERVICE));
      onClick();
      observeUserRedPoint();
      // The house passed by the previous screen is used until fetchHouses selects one from the
      // server.
      currentHouse = getIntent().getParcelableExtra("cm");
      System.out.println("CardItemView0:" + DeviceInfo.screenWidth + ":" + DeviceInfo.screenHeight);
      // Card height is the screen height minus the status bar, 40 dp and 230 dp, plus 30 dp for
      // the negative banner margin, and the ad area is 19 dp shorter. On a 1080 x 2340 screen at
      // density 3 with a 72 px status bar: itemWidth = 1080 - 240 = 840, itemHeight = 2340 - 72 -
      // 120 - 690 + 90 = 1548, adItemHeight = 1548 - 57 = 1491.
      int topHeight = statusBarView.getStatusBarHeight(mContext);
      int bannerMargin = -DensityUtils.dp2px(mContext, 30);
      int itemWidth = DeviceInfo.screenWidth - DensityUtils.dp2px(mContext, 80);
      int itemHeight = DeviceInfo.screenHeight - topHeight - DensityUtils.dp2px(mContext, 40)
            - DensityUtils.dp2px(mContext, 230) - bannerMargin;
      int adItemHeight = itemHeight - DensityUtils.dp2px(mContext, 19);
      double width = itemWidth;
      double phoneScale = adItemHeight * 1.0 / width;
      int cardMargin;
      // keep the ad card close to a 9.5:16 ratio
      if (phoneScale > 1.6842105263157894) {
         adItemHeight = (int) (width * 16.0 / 9.5);
         int tempValue = DensityUtils.dp2px(mContext, 19) + adItemHeight;
         cardMargin = itemHeight - tempValue;
         itemHeight = tempValue;
      } else if (phoneScale < 1.6842105263157894) {
         cardMargin = -DensityUtils.dp2px(mContext, 30);
         itemHeight -= cardMargin;
         adItemHeight = itemHeight - DensityUtils.dp2px(mContext, 19);
         double height = adItemHeight;
         double newScale = 1.0 * height / width;
         if (newScale > 1.6842105263157894) {
            adItemHeight = (int) (width * 16.0 / 9.5);
            int tempValue = DensityUtils.dp2px(mContext, 19) + adItemHeight;
            cardMargin = tempValue - itemHeight;
            itemHeight = tempValue;
         } else if (newScale < 1.6842105263157894) {
            itemWidth = (int) (height * 9.5 / 16.0);
         }
      } else {
         cardMargin = 0;
      }
      // The banner card is placed between the profile icon and the door area and overlaps the door
      // area by its negative bottom margin.
      RelativeLayout.LayoutParams up_banner_params =
            new RelativeLayout.LayoutParams(itemWidth, itemHeight);
      up_banner_params.setMargins(0, cardMargin, 0, bannerMargin);
      up_banner_params.addRule(RelativeLayout.BELOW, R.id.iv_mine);
      up_banner_params.addRule(RelativeLayout.ABOVE, R.id.door_bg);
      up_banner_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
      bannerRV.setLayoutParams(up_banner_params);
      RelativeLayout.LayoutParams imageParams =
            new RelativeLayout.LayoutParams(DensityUtils.dp2px(mContext, 47),
                  DensityUtils.dp2px(mContext, 47));
      imageParams.setMargins(0, -DensityUtils.dp2px(mContext, 30), 0, -DensityUtils.dp2px(mContext, 30));
      imageParams.addRule(RelativeLayout.BELOW, R.id.aj_banner);
      imageParams.addRule(RelativeLayout.RIGHT_OF, R.id.aj_banner);
      imageParams.setMargins(-DensityUtils.dp2px(mContext, 25), 0, 0, 0);
      bannerShareIv.setLayoutParams(imageParams);
      bannerShareIv.setVisibility(View.GONE);
      requestLocationPermission();
      initInterstitialAd();
      // The native ad is requested with the final card width after the ratio adjustment above.
      initNativeBannerAd(itemWidth, adItemHeight);
      refreshBanners();
   }

   /**
    * Stops the rotating text, closes the download dialog, releases the sound player and tears down
    * the Bluetooth receiver and service.
    */
   @Override
   protected void onDestroy() {
      super.onDestroy();
      if (autoText != null) {
         autoText.stop();
         autoText = null;
      }
      if (downloadDialog != null && downloadDialog.isShowing()) {
         downloadDialog.dismiss();
      }
      releaseMediaPlayer();
      // The receiver is registered only when a Bluetooth open was tried, and unregistering an
      // unknown receiver throws IllegalArgumentException, hence the try block.
      try {
         unregisterReceiver(bleStatusReceiver);
      } catch (Exception e) {
         e.printStackTrace();
      }
      // The service is still bound only when no session reached finishBleSession.
      if (bleService != null) {
         bleService.disconnect();
         unbindService(bleServiceConnection);
         bleService = null;
      }
   }

   /**
    * EventBus handler; a refresh event reloads doors and banners through refreshBanners.
    */
   @Subscribe
   public void onEventMainThread(final RefreshDoorEvent event) {
      if (event.isRefresh()) {
         refreshBanners();
      }
   }

   /**
    * Shaking stays off and the banner stops auto-playing while the screen is not in front.
    */
   @Override
   protected void onPause() {
      super.onPause();
      if (shakeDetector != null) {
         shakeDetector.unregister();
      }
      if (bannerView != null) {
         bannerView.stopAutoPlay();
      }
      shakeEnabled = false;
      System.out.println("onShakeonapuse" + shakeEnabled);
   }

   @Override
   protected void onRestart() {
      super.onRestart();
      NewUserBean user = EventTracker.getUser();
      // Houses are reloaded on return only when the cached user is not authenticated or has update
      // flag "1".
      if (user != null && (!"1".equals(user.getIsAuthenticate()) || "1".equals(user.getUpdateFlag()))) {
         fetchHouses();
      }
   }

   /**
    * Resuming re-enables shake, restarts the banner and, when the sort flag is set, rebuilds
    * doorList from the cache. Offline open logs are uploaded when online.
    */
   @Override
   protected void onResume() {
      super.onResume();
      shakeEnabled = true;
      System.out.println("onShakeonresume" + shakeEnabled);
      shakeDetector.register();
      if (bannerView != null) {
         bannerView.startAutoPlay();
      }
      // The fill-info dialog blocks shaking while it is shown and re-enables it on dismiss.
      if (fillInfoDialog != null) {
         fillInfoDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override public void onShow(DialogInterface dialog) {
               shakeEnabled = false;
            }
         });
         fillInfoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override public void onDismiss(DialogInterface dialog) {
               shakeEnabled = true;
            }
         });
      }
      // The flag is cleared before reloading, so the reload happens once per change of order.
      if (AppPrefs.isSortDoorList()) {
         AppPrefs.setSortDoorList(false);
         loadDoorList();
      }
      if (NetworkUtils.isNetworkAvailable(mContext)) {
         OfflineOpenLogManager.getInstance().uploadOpenLogs();
      }
   }

   @Override
   protected void onStart() {
      super.onStart();
   }

   /**
    * Must only be called while bleService is bound. It marks the session cancelled so pending
    * timeouts and reconnects stop, reports success without a server result, logs code "0" for the
    * door, then disconnects and unbinds.
    */
   private void finishBleSession(String doorId) {
      openCancelled = true;
      handleOpenResponse(false, null);
      OfflineOpenLogManager.getInstance().addOpenLog(doorId, "0");
      bleService.disconnect();
      unbindService(bleServiceConnection);
      bleService = null;
   }

   /**
    * Shows a transparent overlay that swallows taps and stops shake detection for the duration of
    * an open.
    */
   private void showOpeningFeedback(boolean vibrate) {
      nullBg.setBackgroundResource(R.color.transparency);
      nullBg.setVisibility(View.VISIBLE);
      shakeDetector.unregister();
      if (vibrate) {
         // Pattern of off/on times in ms: wait 500, vibrate 200, wait 500, vibrate 200; -1 means
         // no repeat.
         vibrator.vibrate(new long[] { 500, 200, 500, 200 }, -1);
      }
   }

   /**
    * Sends a remote open ("01") or close ("02") for the current door with its signal value; the
    * progress text and the result dialog label follow the command.
    */
   private void requestDoorAction(final String cmd) {
      if(cmd.equals("01")){
         showProgress("     开门中");
      }else{
         showProgress("     关门中");
      }
      RemoteApi.controlDoor(doorList.get(currentDoorIndex).doorId,cmd,doorList.get(currentDoorIndex).signalInt,
            new HttpCallback<OpenDoorResultBo>() {
         @Override public void onError(Throwable ex, String code) {
            super.onError(ex, code);
            // Errors "301" and "402" show no failure dialog.
            if (!"301".equals(code) && !"402".equals(code)) {
               if(cmd.equals("01")){
                  showOpenResultDialog(false,"","开门");
               }else{
                  showOpenResultDialog(false,"","关门");
               }
            }
         }

         @Override public void onFinish() {
            super.onFinish();
            closeProgress();
         }

         @Override public void onSuccess(BaseResponse<OpenDoorResultBo> response) {
            openDoorResult = response.getResult();
            handleOpenResult(cmd);
         }
      });
   }

   private void logBleStatus(String message) {
      LogHelper.debug("ble_open" + message);
   }

   /**
    * Registers the receiver at most once per activity; the flag is never cleared, so onDestroy is
    * the only place that unregisters it.
    */
   private void registerBleReceiver() {
      if (!bleReceiverRegistered) {
         registerReceiver(bleStatusReceiver, createBleIntentFilter());
         bleReceiverRegistered = true;
      }
   }

   /**
    * Download progress from UpdateService reaches the dialog only while it is showing.
    */
   @Subscribe
   public void onEventMainThread(final DownloadProgressEvent event) {
      if (downloadDialog != null && downloadDialog.isShowing()) {
         downloadDialog.setProgress(event.getProgress());
      }
   }

   /**
    * Follows the same scan path as openDoorViaBle, but with Bluetooth off it never sends a server
    * request. postOpenRequest calls it after a server failure, so a failure cannot loop back into
    * another server request.
    */
   private void initBleAndOpen(final boolean fromVoice) {
      if (bluetoothAdapter == null) {
         final BluetoothManager bluetoothManager =
               (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
         bluetoothAdapter = bluetoothManager.getAdapter();
      }
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
            && (doorList.get(currentDoorIndex).isOpenTypeThree()
            || doorList.get(currentDoorIndex).isOpenTypeFour() && leScanFallback)) {
         leScanner = bluetoothAdapter.getBluetoothLeScanner();
      }
      // With Bluetooth off, a voice-triggered open stops silently; otherwise a dialog offers to
      // turn it on or gives up.
      if (!bluetoothAdapter.isEnabled()) {
         if (!fromVoice) {
            final BleWarnDialog bleWarnDialog = new BleWarnDialog(StartOTDoorHomeActivity.this);
            bleWarnDialog.setItemClickListener(new OnItemClickListener() {
               @Override public void onItemClick(View view, View view01, int position) {
                  bleWarnDialog.dismiss();
                  switch (position) {
                     case 0:
                        ToastUtils.showToast(StartOTDoorHomeActivity.this, "蓝牙开启失败");
                        resetOpenState();
                        NetworkUtils.isNetworkAvailable(StartOTDoorHomeActivity.this);
                        break;
                     default:
                        Intent enableBtIntent =
                              new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(enableBtIntent, enableBtRequestCode);
                        break;
                  }
               }
            });
            bleWarnDialog.show();
         }
      } else {
         // Starts a new match; type-four doors open through the server, so they need neither the
         // GATT receiver nor the overlay here.
         bleDeviceFound = false;
         startBleScan(fromVoice);
         if (!doorList.get(currentDoorIndex).isOpenTypeFour()) {
            registerBleReceiver();
            if (!bleOpenPending) {
               showOpeningFeedback(false);
            }
         }
      }
   }

   /**
    * Drops the gallery, clears the cached door order for the village and shows the empty view;
    * code "413", "-2", "412" or any other code selects the message, and "412" also changes the
    * button label.
    */
   private void showEmptyState(String code) {
      doorAdapter = null;
      doorViewMain.removeAllViews();
      shakeEnabled = false;
      System.out.println("onShakecreateempty" + shakeEnabled);
      // Clearing the cache means the next door list starts from the server order again.
      AppPrefs.setSettingValue(AppPrefs.getVillageId(), "");
      doorTopView.setVisibility(View.GONE);
      doorViewMain.setVisibility(View.GONE);
      nullTopView.setVisibility(View.VISIBLE);
      if ("413".equals(code)) {
         doorNameTv.setText("没有可以远程开门的门");
         tvRefresh.setText("刷新");
      } else if ("-2".equals(code)) {
         doorNameTv.setText("数据加载失败");
         tvRefresh.setText("刷新");
      } else if ("412".equals(code)) {
         doorNameTv.setText("很抱歉，您暂无开门权限");
         tvRefresh.setText("查看原因");
      } else {
         doorNameTv.setText("");
         tvRefresh.setText("刷新");
      }
   }

   /**
    * Does nothing but stop the ring when there are no doors or the current door is controllable,
    * because those use the open and close buttons. Otherwise it shows the opening feedback
    * (vibrating when checkType1 is true) and hands the door to openHandler.
    */
   private void openCurrentDoor(boolean checkType1) {
      if (doorList == null
            || doorList.size() == 0
            || doorList.get(currentDoorIndex).isControllable()) {
         stopRingAnimation();
         return;
      }
      DoorBo door = doorList.get(currentDoorIndex);
      if (checkType1 && door.isControllable()) {
         stopRingAnimation();
         return;
      }
      if (!PermissionHelper.check(this, Permission.Group.LOCATION)) {
         placeholderStep();
      }
      // The overlay and shake lock go up before the handler runs, so repeated shakes cannot queue
      // more opens.
      showOpeningFeedback(checkType1);
      Message message = new Message();
      Bundle data = new Bundle();
      data.putString("type", door.type);
      data.putString("doorId", door.doorId);
      data.putString("code", door.code);
      data.putParcelable("doorBo", door);
      message.setData(data);
      // The 100 ms delay lets the overlay and vibration start before the open logic runs.
      openHandler.sendMessageDelayed(message, 100);
   }

   private void placeholderStep() {
   }

   /**
    * True shows the open and close buttons; false shows the ring, stops its spin and restarts the
    * pulse.
    */
   public void setCenterLayoutMode(boolean provisioning) {
      if (provisioning) {
         layoutOcDoor.setVisibility(View.VISIBLE);
         centerLay.setVisibility(View.GONE);
      } else {
         layoutOcDoor.setVisibility(View.GONE);
         centerLay.setVisibility(View.VISIBLE);
         ringImg.setVisibility(View.INVISIBLE);
         ringImgDefault.setVisibility(View.VISIBLE);
         stopViewAnimation(ringImg);
         startPulseAnimation(flickLay);
      }
   }

   /**
    * Only the width is given to the ad size; the listener adds the ad slot card to the panel or
    * removes it as ads load, fail or close.
    */
   private void initNativeBannerAd(int w, int h) {
      System.out.println("CardItemView1:" + w + ":" + h);
      nativeAd = new ADSuyiNativeAd(this);
      ADSuyiExtraParams localExtraParams =
            new ADSuyiExtraParams.Builder().adSize(new ADSuyiAdSize(w, 0)).build();
      nativeAd.setLocalExtraParams(localExtraParams);
      nativeAd.setListener(new ADSuyiNativeAdListener() {
         @Override public void onAdClick(ADSuyiNativeAdInfo adSuyiNativeAdInfo) {
            Log.d("ADSuyiNativeAd", "onAdClick: " + adSuyiNativeAdInfo.hashCode());
         }

         // A closed or failed ad removes the slot card so the panel shows only server banners.
         @Override public void onAdClose(ADSuyiNativeAdInfo adSuyiNativeAdInfo) {
            Log.d("ADSuyiNativeAd", "onAdClose: " + adSuyiNativeAdInfo.hashCode());
            bannerAdLoading = false;
            nativeAdInfo = null;
            if (bannerDisplayList.size() > 0 && bannerDisplayList.get(0).isClickTypeFive()) {
               bannerDisplayList.remove(0);
               bannerView.setBanners(bannerDisplayList, null);
            }
         }

         @Override public void onAdExpose(ADSuyiNativeAdInfo adSuyiNativeAdInfo) {
            MobclickAgent.onEvent(StartOTDoorHomeActivity.this, "bannerAdSuccess");
            Log.d("ADSuyiNativeAd", "onAdExpose: " + adSuyiNativeAdInfo.hashCode());
         }

         @Override public void onAdFailed(ADSuyiError adSuyiError) {
            if (adSuyiError != null) {
               Log.d("ADSuyiNativeAd", "onAdFailed: " + adSuyiError.toString());
            }
            bannerAdLoading = false;
         }

         // Only the first ad is used; when the first server banner is an ad slot, the displayed
         // list is rebuilt from the full bannerList so the slot comes back with the ad.
         @Override public void onAdReceive(List<ADSuyiNativeAdInfo> list) {
            MobclickAgent.onEvent(StartOTDoorHomeActivity.this, "bannerAdLoad");
            Log.d("ADSuyiNativeAd", "onAdReceive: " + list.size());
            nativeAdInfo = list.get(0);
            bannerAdLoading = false;
            if (bannerList != null
                  && bannerList.size() > 0
                  && bannerList.get(0).isClickTypeFive()) {
               bannerDisplayList.clear();
               for (BannerSerBean item : bannerList) {
                  bannerDisplayList.add(item);
               }
               bannerView.setBanners(bannerDisplayList, nativeAdInfo);
            }
         }

         @Override public void onRenderFailed(ADSuyiNativeAdInfo adSuyiNativeAdInfo,
               ADSuyiError adSuyiError) {
            Log.d("ADSuyiNativeAd", "onRenderFailed: " + adSuyiError.toString());
            nativeAdInfo = null;
            bannerAdLoading = false;
            if (bannerDisplayList.size() > 0 && bannerDisplayList.get(0).isClickTypeFive()) {
               bannerDisplayList.remove(0);
               bannerView.setBanners(bannerDisplayList, null);
            }
         }
      });
   }

   /**
    * Handles a remote open or close result: it plays the sound and counts the open, then shows the
    * red-packet dialog for redFlag "1", the banner info dialog for "3", an interstitial and a
    * toast when the ad flag is on, or the result dialog otherwise.
    */
   private void handleOpenResult(final String type) {
      try {
         mediaPlayer.start();
      } catch (Exception e) {
         e.printStackTrace();
      }
      if (doorList != null && currentDoorIndex < doorList.size()) {
         OfflineOpenLogManager.getInstance()
               .incrementOpenCount(doorList.get(currentDoorIndex).doorId);
      }
      // redFlag is compared as a string here, whereas the Bluetooth and server path in
      // handleOpenResponse parses it into openResultType.
      if ("1".equals(openDoorResult.getRedFlag())) {
         if (redPacketDialog == null) {
            redPacketDialog = new RedPacketDialog(this);
         }
         redPacketDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
               shakeEnabled = true;
            }
         });
         redPacketDialog.showWithResult(openDoorResult);
      } else if ("3".equals(openDoorResult.getRedFlag())) {
         if (redInfoDialog == null) {
            redInfoDialog = new RedInfoDialog(this, this);
         }
         redInfoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
               shakeEnabled = true;
            }
         });
         lastOpenAdId = openDoorResult.getBannerPd().getId();
         redInfoDialog.showRedInfo(openDoorResult, new RedInfoDialog.OnConfirmListener() {
            @Override public void onConfirm(OpenDoorResultBo openDoorResultBo) {
               reportBannerClick(openDoorResultBo.getBannerPd().getId(), openDoorResultBo.getBannerPd().getName(), AppPrefs.getVillageName(), "1");
            }
         });
      } else if (openDoorResult.isCsjEnabled()) {
         MobclickAgent.onEvent(this, "openADShowNum");
         loadInterstitialAd();
         Toast toast;
         if (type.equals("01")) {
            toast = Toast.makeText(mContext, "开门成功", Toast.LENGTH_SHORT);
         }else{
            toast = Toast.makeText(mContext, "关门成功", Toast.LENGTH_SHORT);
         }
         toast.setGravity(Gravity.TOP, 0, 200);
         toast.show();
      } else {
         if(type.equals("01")){
            showOpenResultDialog(true,"","开门");
         }else{
            showOpenResultDialog(true,"","关门");
         }
      }
   }

   /**
    * Scans for the current door, sets the scan window start and picks the scanner. Type-four doors
    * show the beacon dialog unless the open came from voice. Online type-three doors that have not
    * failed also send a server request while the scan runs.
    */
   private void startBleScan(final boolean fromVoice) {
      currentDoor = doorList.get(currentDoorIndex);
      if (currentDoor.isOpenTypeFour()) {
         if (!fromVoice) {
            if (beaconDialog == null) {
               beaconDialog = new IBeaconDialog(this);
            }
            beaconDialog.show();
         }
      } else if (currentDoor.isOpenTypeThree() && NetworkUtils.isNetworkAvailable(this) && !openFailed) {
         postOpenRequest(currentDoor.doorId, true);
      }
      lastScanTime = System.currentTimeMillis();
      // The Lollipop scanner is used for type-three doors, and for type-four doors once
      // leScanFallback is set; everything else uses the legacy callback.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
            && (currentDoor.isOpenTypeThree()
            || (currentDoor.isOpenTypeFour() && leScanFallback))) {
         if (scanCallback == null) {
            scanCallback = new ScanCallback() {
               @Override public void onScanFailed(int errorCode) {
                  super.onScanFailed(errorCode);
               }

               @TargetApi(Build.VERSION_CODES.LOLLIPOP)
               @Override
               public void onScanResult(int callbackType, ScanResult result) {
                  super.onScanResult(callbackType, result);
                  BluetoothDevice device = result.getDevice();
                  LogHelper.debug(
                        TAG + ": isIbeacon" + device.getName() + "-" + device.getAddress());
                  byte[] bytes = result.getScanRecord().getBytes();
                  onDeviceFound(device, bytes, result.getRssi());
               }
            };
         }
         leScanner.startScan(scanCallback);
      } else {
         // Legacy callbacks may arrive on a binder thread, so they are moved to the UI thread
         // before touching the shared lists and views.
         if (leScanCallback == null) {
            leScanCallback = new BluetoothAdapter.LeScanCallback() {
               @Override
               public void onLeScan(final BluetoothDevice device, final int rssi,
                     final byte[] scanRecord) {
                  runOnUiThread(new Runnable() {
                     @Override
                     public void run() {
                        onDeviceFound(device, scanRecord, rssi);
                     }
                  });
               }
            };
         }
         bluetoothAdapter.startLeScan(leScanCallback);
         // nothing found with the legacy scan: retry with the LE scanner
         openHandler.postDelayed(new Runnable() {
            @Override public void run() {
               if (isFinishing()) {
                  return;
               }
               // After 3 s, on Lollipop or later, an empty device list or record map switches to
               // the LE scanner and restarts the open; the retry is skipped if the activity is
               // finishing.
               if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && (
                     scannedDevices == null
                           || scannedDevices.size() == 0
                           || deviceScanRecords == null
                           || deviceScanRecords.size() == 0)
               ) {
                  leScanFallback = true;
                  openDoorViaBle(fromVoice);
               }
            }
         }, 3000);
      }
   }

   /**
    * Created once; its dismiss listener re-enables shaking, and shaking stays off while it shows.
    */
   private void showOpenSuccessDialog(boolean result,String msg) {
      if (openSuccessDialog == null) {
         openSuccessDialog = new OpenSuccessDialog(this);
         openSuccessDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override public void onDismiss(DialogInterface dialog) {
               shakeEnabled = true;
            }
         });
      }
      shakeEnabled = false;
      openSuccessDialog.showOpenResult(result,msg);
   }

   /**
    * Pulses alpha from 1.0 to 0.8 and scale from 1.0 to 1.18 around the view's centre, reversing
    * forever; the set is built once and reused.
    */
   private void startPulseAnimation(final View view) {
      if (view == null) {
         return;
      }
      if (ringAnimSet == null) {
         ringAnimSet = new AnimationSet(true);
         Animation alphaAnim = new AlphaAnimation(1.0f, 0.8f);
         alphaAnim.setDuration(300);
         alphaAnim.setInterpolator(new AccelerateInterpolator());
         alphaAnim.setRepeatCount(Animation.INFINITE);
         alphaAnim.setRepeatMode(Animation.REVERSE);
         Animation scaleAnim =
               new ScaleAnimation(1.0f, 1.18f, 1.0f, 1.18f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                     ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
         scaleAnim.setRepeatMode(Animation.REVERSE);
         scaleAnim.setInterpolator(new AccelerateInterpolator());
         scaleAnim.setDuration(500);
         scaleAnim.setRepeatCount(Animation.INFINITE);
         ringAnimSet.addAnimation(alphaAnim);
         ringAnimSet.addAnimation(scaleAnim);
         ringAnimSet.setDuration(500);
         ringAnimSet.setInterpolator(new AccelerateInterpolator());
      }
      view.startAnimation(ringAnimSet);
   }

   /**
    * Sends an open request for the door with the current RSSI and matched name. Offline it shows a
    * toast, tries Bluetooth if a command is pending, stops vibration and resets. While another
    * request is in flight it only stops vibration and re-registers shake.
    */
   private void postOpenRequest(final String doorId, final boolean needRssi) {
      LogHelper.debug("postOpen: " + doorId);
      if (!NetworkUtils.isNetworkAvailable(this)) {
         ToastUtils.showToast(this, R.string.ehome_not_network);
         if (bleOpenPending) {
            openDoorViaBle(false);
         }
         vibrator.cancel();
         resetOpenState();
         return;
      }
      long now = System.currentTimeMillis() / 1000;
      // The gate is checked after the offline branch, so the offline reset happens even while a
      // request is in flight.
      if (!openAllowed) {
         vibrator.cancel();
         shakeDetector.register();
         return;
      }
      openAllowed = false;
      RemoteApi.openDoor(doorId,
            String.valueOf(openRssi), matchedBluetoothName, needRssi,
            new HttpCallback<OpenDoorResultBo>() {
               // Status "-2" only shows a toast, and not for type-three doors, whose scan is still
               // running.
               @Override public void onError(Throwable e, final String status) {
                  if ("-2".equals(status)) {
                     if (isFinishing()) {
                        return;
                     }
                     if (!doorList.get(currentDoorIndex).isOpenTypeThree()) {
                        ToastUtils.showToast(StartOTDoorHomeActivity.this, "当前网络异常，请稍后重试");
                     }
                  } else {
                     // Any other failure marks the attempt failed and, when a command is pending,
                     // continues through initBleAndOpen.
                     openFailed = true;
                     if (bleOpenPending) {
                        initBleAndOpen(false);
                     }
                     if (currentDoor != null && currentDoor.isOpenTypeThree()) {
                     }
                  }
               }

               // The gate always reopens; the state is reset unless a Bluetooth attempt is still
               // running after a failed request.
               @Override public void onFinish() {
                  openAllowed = true;
                  if (isFinishing()) {
                     return;
                  }
                  if (doorList != null && doorList.get(currentDoorIndex) != null) {
                     if (bleOpenPending && openFailed) {
                        return;
                     }
                     resetOpenState();
                  }
                  openAllowed = true;
               }

               @Override public void onSuccess(BaseResponse<OpenDoorResultBo> response) {
                  OpenDoorResultBo result = response.getResult();
                  // A redFlag that is not numeric makes Integer.valueOf throw
                  // NumberFormatException before the result is handled.
                  openResultType = Integer.valueOf(result.getRedFlag());
                  handleOpenResponse(true, result);
                  // A server success ends any parallel Bluetooth session, and openCancelled stops
                  // its timeouts.
                  if (bleOpenPending && bleService != null) {
                     bleService.disconnect();
                     openCancelled = true;
                  }
                  openFailed = false;
               }
            });
   }

   /**
    * Rotates 360 degrees around the view's centre every 1000 ms with linear speed, forever; built
    * once and reused.
    */
   private void startRotateAnimation(final View view) {
      if (view == null) {
         return;
      }
      if (rotateAnimation == null) {
         rotateAnimation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f,
               Animation.RELATIVE_TO_SELF, 0.5f);
         rotateAnimation.setRepeatMode(Animation.RESTART);
         rotateAnimation.setInterpolator(new LinearInterpolator());
         rotateAnimation.setDuration(1000);
         rotateAnimation.setRepeatCount(Animation.INFINITE);
      }
      view.startAnimation(rotateAnimation);
   }

   /**
    * Linear search by door id; a missing door gets a new entity with count 0 that is not added to
    * the list.
    */
   private OpenCountEntity findOpenCount(List<OpenCountEntity> openCounts, String doorId) {
      for (int i = 0; i < openCounts.size(); i++) {
         if (openCounts.get(i).getDoorID().equals(doorId)) {
            return openCounts.get(i);
         }
      }
      OpenCountEntity openCountEntity = new OpenCountEntity();
      openCountEntity.setDoorID(doorId);
      openCountEntity.setNum(0);
      return openCountEntity;
   }

   /**
    * Parses a door response into serverDoorList, sorts it by local open count and caches the raw
    * string per village. A non-"200" code shows the "412" empty state, and an empty list shows
    * "413". Parse errors only print a stack trace.
    */
   private void parseDoorList(String listStr) {
      serverDoorList.clear();
      try {
         JSONObject jsonObject = new JSONObject(listStr);
         if ("200".equals(jsonObject.getString("code"))) {
            JSONArray array;
            // Accepts both response shapes: result.doorList, or result as the array itself.
            try {
               array = jsonObject.getJSONObject("result").getJSONArray("doorList");
            } catch (Exception e) {
               array = jsonObject.getJSONArray("result");
            }
            // name, doorId, isOpen, code and imageItem are required; a missing key throws, and the
            // outer catch abandons the rest, leaving the doors read so far in serverDoorList.
            for (int i = 0; i < array.length(); i++) {
               JSONObject object = array.getJSONObject(i);
               DoorBo bo = new DoorBo();
               bo.name = object.getString("name");
               bo.doorId = object.getString("doorId");
               bo.isOpen = object.getString("isOpen");
               // A missing type becomes "", which buildOpenCommand compares against; the other
               // optional fields keep the DoorBo defaults.
               if (object.has("type")) {
                  bo.type = object.getString("type");
               } else {
                  bo.type = "";
               }
               bo.code = object.getString("code");
               if (object.has("openType")) {
                  bo.openType = object.getString("openType");
               }
               if (object.has("pwd")) {
                  bo.pwd = object.getString("pwd");
               }
               if (object.has("bluetoothName")) {
                  bo.bluetoothName = object.getString("bluetoothName");
               }
               if (object.has("signalInt")) {
                  bo.signalInt = object.getString("signalInt");
               }
               if (object.has("sceneType")) {
                  bo.sceneType = object.getString("sceneType");
               }
               if (object.has("isVideo")) {
                  bo.isVideo = object.getString("isVideo");
               }
               if (object.has("deviceList")) {
                  bo.setDeviceListStr(object.getString("deviceList"));
               }
               if (object.has("controlDoor")) {
                  bo.controlDoor = object.getString("controlDoor");
               }
               bo.image = new ImgBo();
               JSONObject imageObject = object.getJSONObject("imageItem");
               bo.image.originalImage = imageObject.getString("originalImage");
               bo.image.compressImage = imageObject.getString("compressImage");
               serverDoorList.add(bo);
            }
            if (serverDoorList.size() > 0) {
               final List<OpenCountEntity> openCounts =
                     OfflineOpenLogManager.getInstance().getOpenCounts();
               if (openCounts.size() > 0) {
                  // most used doors first
                  Collections.sort(serverDoorList, new Comparator<DoorBo>() {
                     // Descending by open count. With counts A = 5 and B = 2 and none for C, the
                     // order is A, B, C; each comparison searches the counts list twice.
                     @Override public int compare(DoorBo first, DoorBo second) {
                        return findOpenCount(openCounts, second.doorId).getNum()
                              - findOpenCount(openCounts, first.doorId).getNum();
                     }
                  });
               }
               loadDoorList();
               showFirstHomeHints();
            } else {
               showEmptyState("413");
            }
            // With no stored village id, the response is cached under the current house's village
            // and that house becomes the stored village; without a current house it is not cached.
            if (TextUtils.isEmpty(AppPrefs.getVillageId())) {
               if (currentHouse != null && currentHouse.getVillageId() != null) {
                  AppPrefs.putDeviceSetting(currentHouse.getVillageId(), listStr);
                  AppPrefs.setVillageId(currentHouse.getVillageId());
                  AppPrefs.setClientUserVillageId(currentHouse.getId());
                  AppPrefs.setVillageName(currentHouse.getVillageName());
                  AppPrefs.setBuildingName(currentHouse.getBuilding());
               }
            } else {
               AppPrefs.putDeviceSetting(AppPrefs.getVillageId(), listStr);
            }
         } else {
            showEmptyState("412");
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Shared result handler for Bluetooth and server opens. A Bluetooth finish passes hasLogAccess
    * false and a null response, so it only plays the sound, counts the open and resets before
    * returning. A server response is shown according to openResultType.
    */
   private void handleOpenResponse(boolean hasLogAccess, OpenDoorResultBo response) {
      openDoorResult = response;
      shakeEnabled = false;
      System.out.println("onShakeopendoorResult" + shakeEnabled);
      try {
         mediaPlayer.start();
      } catch (Exception e) {
         e.printStackTrace();
      }
      if (doorList != null && currentDoorIndex < doorList.size()) {
         OfflineOpenLogManager.getInstance()
               .incrementOpenCount(doorList.get(currentDoorIndex).doorId);
      }
      if (!hasLogAccess) {
         resetOpenState();
      }
      // Type-three and type-four doors also stop their scan, since a result arrived while
      // scanning.
      if (currentDoor != null && (currentDoor.isOpenTypeThree() || currentDoor.isOpenTypeFour())) {
         resetOpenState();
         stopBleScan();
      }
      // The null check comes before the switch, so a stale openResultType from an earlier server
      // open is never used for a Bluetooth result.
      if (response == null) {
         return;
      }

      switch (openResultType) {
         case 1:
            if (redPacketDialog == null) {
               redPacketDialog = new RedPacketDialog(this);
            }
            redPacketDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
               @Override public void onDismiss(DialogInterface dialog) {
                  shakeEnabled = true;
               }
            });
            redPacketDialog.showWithResult(response);
            break;
         case 3:
            if (redInfoDialog == null) {
               redInfoDialog = new RedInfoDialog(this, this);
            }
            redInfoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
               @Override public void onDismiss(DialogInterface dialog) {
                  shakeEnabled = true;
               }
            });
            new Gson();
            lastOpenAdId = response.getBannerPd().getId();
            redInfoDialog.showRedInfo(response, new RedInfoDialog.OnConfirmListener() {
               @Override public void onConfirm(OpenDoorResultBo openDoorResultBo) {
                  reportBannerClick(openDoorResultBo.getBannerPd().getId(), openDoorResultBo.getBannerPd().getName(), AppPrefs.getVillageName(), "1");
               }
            });
            break;
         default:
            if (response.isCsjEnabled()) {
               MobclickAgent.onEvent(this, "openADShowNum");
               loadInterstitialAd();
               Toast toast = Toast.makeText(mContext, "开门成功", Toast.LENGTH_SHORT);
               toast.setGravity(Gravity.TOP, 0, 200);
               toast.show();
            } else {
               showOpenSuccessDialog(true,"");
            }
            break;
      }
   }

   /**
    * Shows the update dialog only when the server version, parsed as an int, is above the app's
    * version code and is not the ignored version. With app code 40, "42" is shown unless 42 was
    * ignored, and "40" is skipped. A version that is not numeric throws NumberFormatException,
    * which checkUpdate's catch prints.
    */
   private void showUpdateDialog(final VersionBo version) {
      int v = Integer.valueOf(version.version);
      if (DeviceInfo.appVersionCode >= v) {
         return;
      }
      if (v == PreferenceUtils.getInt2(mContext, "ignore_version", 0)) {
         return;
      }
      // The dialog and its listeners are created once and reused on later calls.
      if (versionDialog == null) {
         versionDialog = new VersionUpdateDialog(mContext, version, true);
         // For forced updates the key listener consumes Back, so the dialog cannot be dismissed
         // that way.
         if (version.isForceUpdate()) {
            versionDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
               @Override
               public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                  return keyCode == KeyEvent.KEYCODE_BACK;
               }
            });
         }
         versionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override public void onDismiss(DialogInterface dialog) {
               shakeEnabled = true;
            }
         });
         versionDialog.setListener(new VersionUpdateDialog.VersionUpdateListener() {
            @Override
            public void onUpdate() {
               shakeEnabled = true;
               App.getInstance().finishActivitiesSafely();
            }

            @Override
            public void onConfirm() {
               downloadUpdate(version);
            }

            @Override
            public void cancel(boolean selected) {
               // Ticking the option stores this version as ignored, so later checks skip it.
               if (selected) {
                  PreferenceUtils.putInt(mContext, "ignore_version",
                        Integer.valueOf(version.version));
                  shakeEnabled = true;
               }
            }
         });
      }
      if (!versionDialog.isShowing()) {
         versionDialog.show();
         shakeEnabled = false;
      }
   }

   private void stopViewAnimation(final View view) {
      if (view == null) {
         return;
      }
      view.clearAnimation();
   }

   /**
    * Same dialog as showOpenSuccessDialog, with a label naming the action, such as open or close.
    */
   private void showOpenResultDialog(boolean showToast, String key, String type) {
      if (openSuccessDialog == null) {
         openSuccessDialog = new OpenSuccessDialog(this);
         openSuccessDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override public void onDismiss(DialogInterface dialog) {
               shakeEnabled = true;
            }
         });
      }
      shakeEnabled = false;
      openSuccessDialog.showNamedOpenResult(showToast, key, type);
   }

   /**
    * Requests storage permission, then starts UpdateService with the version; progress reaches the
    * dialog through DownloadProgressEvent. A denial stores the time under "STORAGE".
    */
   private void downloadUpdate(final VersionBo version) {
      XXPermissions permission = XXPermissions.with(this);
      permission.permission(Permission.Group.STORAGE);
      permission.request(new OnPermission() {
         @Override public void hasPermission(List<String> granted, boolean all) {
            // Storage directories are created only when write access is among the granted
            // permissions, but the service starts in any case.
            if (granted.contains("android.permission.WRITE_EXTERNAL_STORAGE")) {
               StorageUtils.initStorageDirs();
            }
            Intent intent = new Intent(App.getInstance(), UpdateService.class);
            intent.putExtra("bo", version);
            App.getInstance().startService(intent);
            // The forced update dialog gets no confirm label; the optional one gets a confirm
            // button that closes it.
            if (version.isForceUpdate()) {
               if (downloadDialog == null) {
                  downloadDialog = new downloadProDialog(StartOTDoorHomeActivity.this);
               }
               downloadDialog.updateContent("", "正在下载更新，请不要关闭应用", null, null);
               downloadDialog.setItemClickListener(new OnItemClickListener() {
                  @Override public void onItemClick(View view, View view01, int position) {
                     downloadDialog.dismiss();
                     shakeEnabled = true;
                  }
               });
               downloadDialog.show();
               shakeEnabled = false;
            } else {
               if (downloadDialog == null) {
                  downloadDialog = new downloadProDialog(StartOTDoorHomeActivity.this);
               }
               downloadDialog.updateContent("", "正在下载更新,请不要关闭应用", null, "确定");
               downloadDialog.setItemClickListener(new OnItemClickListener() {
                  @Override public void onItemClick(View view, View view01, int position) {
                     downloadDialog.dismiss();
                     shakeEnabled = true;
                  }
               });
               downloadDialog.show();
               shakeEnabled = false;
            }
         }

         @Override public void noPermission(List<String> denied, boolean quick) {
            AppPrefs.setLongValue("STORAGE", System.currentTimeMillis());
            if (denied.contains("android.permission.WRITE_EXTERNAL_STORAGE")) {
               MessageToaster.show("未正确获取存储权限，无法下载更新包");
            }
         }
      });
   }

   /**
    * Starts a Bluetooth open for the current door. With Bluetooth off, an online door that is not
    * type four falls back to the server; otherwise a dialog offers to enable Bluetooth unless
    * silent. With Bluetooth on it scans and, for doors that are not type four, registers the GATT
    * receiver.
    */
   private void openDoorViaBle(final boolean silent) {
      if (bluetoothAdapter == null) {
         final BluetoothManager bluetoothManager =
               (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
         bluetoothAdapter = bluetoothManager.getAdapter();
      }
      if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
            && (doorList.get(currentDoorIndex).isOpenTypeThree()
            || doorList.get(currentDoorIndex).isOpenTypeFour() && leScanFallback))) {
         leScanner = bluetoothAdapter.getBluetoothLeScanner();
      }
      if (!bluetoothAdapter.isEnabled()) {
         if (NetworkUtils.isNetworkAvailable(this) && !doorList.get(currentDoorIndex).isOpenTypeFour()) {
            postOpenRequest(doorList.get(currentDoorIndex).doorId, true);
         } else {
            if (!silent) {
               final BleWarnDialog bleWarnDialog = new BleWarnDialog(StartOTDoorHomeActivity.this);
               bleWarnDialog.setItemClickListener(new OnItemClickListener() {
                  @Override public void onItemClick(View view, View view01, int position) {
                     bleWarnDialog.dismiss();
                     switch (position) {
                        case 0:
                           ToastUtils.showToast(StartOTDoorHomeActivity.this, "蓝牙开启失败");
                           resetOpenState();
                           NetworkUtils.isNetworkAvailable(StartOTDoorHomeActivity.this);
                           break;
                        default:
                           Intent enableBtIntent =
                                 new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                           startActivityForResult(enableBtIntent, enableBtRequestCode);
                           break;
                     }
                  }
               });
               bleWarnDialog.show();
            }
         }
      } else {
         // Scanning restarts the match state; the overlay is shown here only when no GATT command
         // is pending, because prepareBleOpen's callers have shown it already.
         bleDeviceFound = false;
         startBleScan(silent);
         if (!doorList.get(currentDoorIndex).isOpenTypeFour()) {
            registerBleReceiver();
            if (!bleOpenPending) {
               showOpeningFeedback(false);
            }
         }
      }
   }

   /**
    * Updates the centre controls, name and open-time label for the door the gallery settled on,
    * and stops any scan meant for the previous door.
    */
   private void selectDoor(int index) {
      currentDoorIndex = index;
      DoorBo door = doorList.get(index);
      setCenterLayoutMode(door.isControllable());
      sortIv.setVisibility(View.VISIBLE);
      doorNameTv.setText(door.name);
      // isOpen must be non-null; parseDoorList always sets it from the required key.
      if (door.isOpen.equals("1")) {
         openTimeTv.setVisibility(View.VISIBLE);
      } else {
         openTimeTv.setVisibility(View.INVISIBLE);
      }
      stopBleScan();
   }

   /**
    * Two upper-case hex digits per byte, for example {0x0A, 0xFF} gives "0AFF"; null input throws
    * IllegalArgumentException.
    */
   public static final String bytesToHex(byte[] bytes) {
      if (bytes == null) {
         throw new IllegalArgumentException("Argument b ( byte array ) is null! ");
      }
      String str = "";
      for (int i = 0; i < bytes.length; i++) {
         String tmp = Integer.toHexString(bytes[i] & 0xFF);
         if (tmp.length() == 1) {
            str += "0" + tmp;
         } else {
            str += tmp;
         }
      }
      return str.toUpperCase();
   }

   /**
    * Called for each advertisement on the UI thread. It records the device and picks the first
    * whose scan-record hex contains the door's bluetoothName.
    */
   private void onDeviceFound(BluetoothDevice device, byte[] scanRecord, int rssi) {
      DoorBo door = doorList.get(currentDoorIndex);
      // The not-found check runs only when some advertisement arrives: more than 10 s after
      // lastScanTime without a match, it stops the scan, logs code "1" and reports the failure.
      if (!bleDeviceFound && System.currentTimeMillis() - lastScanTime > 10 * 1000) {
         logBleStatus("未找到目标设备");
         stopBleScan();
         OfflineOpenLogManager.getInstance().addOpenLog(currentDoorId, "1");
         if (!NetworkUtils.isNetworkAvailable(this)) {
            resetOpenState();
            showOpenSuccessDialog(false,"");
         } else {
            MessageToaster.show("未找到蓝牙设备");
            if (door.isOpenTypeFour()) {
               showOpenSuccessDialog(false,"");
            }
            resetOpenState();
         }
         return;
      }
      // Each device is recorded once with its scan record; its RSSI below is updated on every
      // advertisement.
      if (!scannedDevices.contains(device)) {
         logBleStatus("正在搜寻设备，找到新设备" + device.getAddress());
         String hex = bytesToHex(scanRecord);
         deviceScanRecords.put(device.getAddress(), hex);
         scannedDevices.add(device);
         LogUtils.logDebug(device.getAddress());
      }
      deviceRssiMap.put(device.getAddress(), rssi);
      final DoorBo door2 = doorList.get(currentDoorIndex);
      if (CommonUtils.isEmpty(door2.bluetoothName)) {
         return;
      }
      for (int i = 0; i < scannedDevices.size(); i++) {
         BluetoothDevice device2 = scannedDevices.get(i);
         String scanRecordBytes = deviceScanRecords.get(device2.getAddress());
         if (bleDeviceFound || device2.getAddress() == null || scanRecordBytes == null) {
            continue;
         }
         // The name is upper-cased and searched in the hex text, so it only matches when it is
         // written as hex digits; for example "a1b2" matches a record containing "A1B2".
         if (scanRecordBytes.contains(door2.bluetoothName.toUpperCase())) {
            // Type-four doors open through the server only at -65 dBm or stronger; -70 is ignored
            // and the scan continues, -60 opens. The loop stops at the first matching device
            // either way.
            if (door2.isOpenTypeFour()) {
               if (NetworkUtils.isNetworkAvailable(this)) {
                  matchedBluetoothName = door2.bluetoothName;
                  openRssi = deviceRssiMap.get(device2.getAddress());
                  if (openRssi >= -65) {
                     bleDeviceFound = true;
                     stopBleScan();
                     showOpeningFeedback(false);
                     postOpenRequest(door2.doorId, true);
                  }
               } else {
                  openRssi = deviceRssiMap.get(device2.getAddress());
                  if (openRssi >= -65) {
                     resetOpenState();
                     stopBleScan();
                     ToastUtils.showToast(this, "网络未连接，开门失败");
                  }
               }
               break;
            }
            // Other doors connect over GATT to the matched device, binding the service the first
            // time or reconnecting an existing one.
            bleDeviceFound = true;
            stopBleScan();
            logBleStatus("找到目标设备，正在请求连接…");
            bluetoothAddress = device2.getAddress();
            if (bleService == null) {
               Intent gattServiceIntent = new Intent(StartOTDoorHomeActivity.this, BluetoothLeService.class);
               bindService(gattServiceIntent, bleServiceConnection, BIND_AUTO_CREATE);
            } else {
               gattServicesDiscovered = false;
               logBleStatus("蓝牙连接返回值" + bleService.connect(bluetoothAddress));
            }
            // After 10 s without discovered services and without cancellation, it disconnects and
            // falls back to a server open when online, or shows the failure dialog.
            doorViewMain.postDelayed(new Runnable() {
               @Override public void run() {
                  doorViewMain.removeCallbacks(this);
                  if (isDestroyed()) {
                     return;
                  }
                  if (!gattServicesDiscovered && !openCancelled) {
                     if (bleService != null) {
                        bleService.disconnect();
                        logBleStatus("蓝牙连接超时…");
                        if (NetworkUtils.isNetworkAvailable(StartOTDoorHomeActivity.this)) {
                           DoorBo door23 = doorList.get(currentDoorIndex);
                           postOpenRequest(door23.doorId, true);
                        } else {
                           resetOpenState();
                           showOpenSuccessDialog(false,"");
                        }
                     }
                  }
               }
            }, 10 * 1000);
            break;
         }
      }
   }

   /**
    * Position 0 closes the dialog and finishes the activity; any other choice stores the accepted
    * version. The dialog is created once and only its content changes on later calls.
    */
   private void showPrivacyDialog(String content, final String version) {
      if (privacyDialog == null) {
         privacyDialog = new PrivacyUpdateDialog(this);
         privacyDialog.setItemListener(new OnItemClickListener() {
            @Override public void onItemClick(View view, View view01, int position) {
               if (position == 0) {
                  privacyDialog.dismiss();
                  finish();
               } else {
                  AppPrefs.setAppPrivacyVersion(version);
                  privacyDialog.dismiss();
               }
            }
         });
         privacyDialog.showContent(content);
      } else {
         privacyDialog.showContent(content);
      }
   }

   /**
    * Callers pass "1" for card clicks and info-dialog confirms and "2" for image shares; the
    * response is only printed.
    */
   private void reportBannerClick(String id, String name, String villageName, String type) {
      RemoteApi.addBannerClick(id, name, villageName, type, new StringCallback() {
         @Override public void onSuccess(String result) {
            System.out.println("addBannerClick" + result);
         }
      });
   }

   /**
    * SIP broadcasts are forwarded to messageHandler: the no-internet action sends what 2002 with
    * the reason, the online action sends 2001, and the start action launches the SIP service.
    */
   @Override
   public void onBroadcastReceive(Intent intent) {
      PjLog.logInfo("recv action " + intent.getAction());
      if ("com.dpower.offline.pjsua2.noInternet".equals(intent.getAction())) {
         Message message = new Message();
         message.what = 2002;
         message.obj = intent.getStringExtra("reason");
         messageHandler.sendMessage(message);
      } else if ("com.dpower.online.pjsua2".equals(intent.getAction())) {
         messageHandler.sendEmptyMessage(2001);
      } else if ("com.action.dpower.startService".equals(intent.getAction())) {
         SipServiceStarter.start();
      }
   }

   @Override
   protected boolean isRegisterEvent() {
      return true;
   }

   @Override
   protected boolean showFillDialog() {
      return true;
   }
}
