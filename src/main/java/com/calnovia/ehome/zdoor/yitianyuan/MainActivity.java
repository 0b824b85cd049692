/*
 * Runs an incoming door-intercom call screen: onCreate shows the window over the lock screen,
 * vibrates, loops a ringtone, starts a 60-second timeout and requests local weather. Buttons hang
 * up, open the door or answer; broadcast callbacks report screen, network and phone-call changes;
 * and a timer fires at timeout. All of these post message codes to a static Handler, whose
 * handleMessage runs on the main thread and changes the call state. That state lives in inCall,
 * openDoorAllowed and callAllowed; the last two block repeated taps until a delayed message sets
 * them back to true.
 */
package com.calnovia.ehome.zdoor.yitianyuan;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calnovia.ehome.entity.WeatherBo;
import com.calnovia.ehome.utils.ApiRequest;
import com.calnovia.ehome.utils.CommonUtils;
import com.calnovia.ehome.utils.DeviceInfo;
import com.calnovia.ehome.utils.LogUtils;
import com.calnovia.ehome.utils.NetworkUtils;
import com.calnovia.ehome.utils.PreferenceUtils;
import com.calnovia.ehome.utils.ToastUtils;
import com.dpower.dpsiplib.broadcast.MsgCallbackListener;
import com.dpower.dpsiplib.broadcast.MsgCallbackReceiver;
import com.nnccom.opendoor.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import intercom.call.event.core.CallEventManager;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MainActivity extends AppCompatActivity implements Handler.Callback, android.view.View.OnClickListener,
        MsgCallbackListener, CallEventManager.CallEventListener {
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Null until onCreate builds it around this activity's handleMessage; the timer task, clicks,
     * key events and broadcast callbacks all post to it, so none may run before onCreate.
     */
    public static Handler handler = null;
    /**
     * Set in initViews from the "login" extra and toggled by messages 2013 and 2014; answering
     * from the bottom button when not yet in a call needs it true.
     */
    public static boolean loginEnabled = false;
    public Context context;
    private LinearLayout rightImgLayout;
    private LinearLayout leftImgLayout;
    private LinearLayout bottomImgLayout;
    private LinearLayout videoLayout;
    private TextView temperatureView;
    private TextView weatherDescView;
    private TextView communityNameView;
    private TextView addressView;
    private ImageView weatherImageView;
    private ImageLoader imageLoader;

    private Timer timer = null;
    private TimerTask timerTask = null;
    /**
     * 60000 ms, so an unanswered call stops ringing after one minute via message 6.
     */
    private long timeoutMillis = 60000;
    private TextView handView;
    private TextView callTextView;
    private ScreenLockHelper callHelper = new ScreenLockHelper();
    /**
     * With repeat index 0 at onCreate the pattern loops: wait 800 ms, vibrate 50, wait 400,
     * vibrate 30, then again, until cancelTimers cancels the vibrator.
     */
    private long[] vibratePattern = {800, 50, 400, 30};
    private Vibrator vibrator = null;
    /**
     * True from the moment ringing starts, not only after answering; cleanup paths test it to
     * decide whether to restore audio and timers.
     */
    private boolean inCall = false;
    private String remoteAccount = null;
    private boolean speakerEnabled = true;
    private MediaPlayer ringPlayer = null;
    private AudioManager audioManager = null;
    /**
     * Both flags start true, are set false by a tap and set true again by message 2008 or 2009
     * after a delay.
     */
    private boolean openDoorAllowed = true;
    private boolean callAllowed = true;
    private String loginParam = null;
    private SurfaceView talkSurfaceView = null;

    private MsgCallbackReceiver msgReceiver;

    private void initViews() {
        // Only the exact string "false" disables login; a missing extra (null) or any other value
        // enables it.
        loginEnabled = (loginParam == null || !loginParam.equals("false"));
        imageLoader = ImageLoader.getInstance();

        addressView = (TextView) findViewById(R.id.address_tv);
        weatherImageView = (ImageView) findViewById(R.id.weather_img);
        temperatureView = (TextView) findViewById(R.id.temperature_tv);
        weatherDescView = (TextView) findViewById(R.id.weather_desc_tv);
        communityNameView = (TextView) findViewById(R.id.cm_name_tv);

        rightImgLayout = (LinearLayout) findViewById(R.id.right_img);
        leftImgLayout = (LinearLayout) findViewById(R.id.left_img);
        bottomImgLayout = (LinearLayout) findViewById(R.id.bottom_img);
        ImageButton infoBtn = (ImageButton) findViewById(R.id.close_img_btn);
        videoLayout = (LinearLayout) findViewById(R.id.video_lay);
        handView = (TextView) findViewById(R.id.hand_tv);
        callTextView = (TextView) findViewById(R.id.call_tv);
        callTextView.setText("\u5f53\u524d\u6709\u8bbf\u5ba2\u547c\u53eb\u4e2d...");
        rightImgLayout.setOnClickListener(this);
        leftImgLayout.setOnClickListener(this);
        bottomImgLayout.setOnClickListener(this);

        talkSurfaceView = (SurfaceView) findViewById(R.id.talkSurfaceView);
        // Hidden until startCall shows it for the video talk.
        talkSurfaceView.setVisibility(View.INVISIBLE);
    }

    /**
     * Moves from ringing to talking; it leaves the timeout and vibration running, which is why the
     * answer button calls cancelTimeout right after.
     */
    private void startCall() {

        stopRingtone();
        inCall = true;

        speakerEnabled = true;

        setSpeakerphone(true);

        talkSurfaceView.setVisibility(View.VISIBLE);
        talkSurfaceView.setRotation(0);
    }

    /** Stops and releases a ringtone that is playing, so a later startRingtone creates a new one. */
    private void stopRingtone() {
        // A player that exists but is not playing is kept here; onDestroy releases it.
        if (ringPlayer != null && ringPlayer.isPlaying()) {
            ringPlayer.stop();
            ringPlayer.release();
            ringPlayer = null;
        }
    }

    /**
     * Undoes the three window flags set in onCreate and releases the locks taken through
     * callHelper, so the screen may sleep and lock again.
     */
    private void resetWindowFlags() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        callHelper.releaseLocks();
    }

    /**
     * Asks the system to bring this task to the front, then reports whether the package's process
     * now has foreground importance.
     */
    private boolean ensureForeground() {
        ActivityManager mgr = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        mgr.moveTaskToFront(this.getTaskId(), 0);
        return isProcessForeground(this.getPackageName());
    }

    /**
     * Without a network it only shows a toast. Otherwise it posts to the weather endpoint with the
     * saved token header and the device coordinates, sending an empty string for any coordinate
     * that is unset.
     */
    private void loadWeather() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.showToast(context, R.string.ehome_not_network);
            return;
        }
        RequestParams params = ApiRequest.buildParams("/aapi/setting/weather");
        params.addHeader("tokenId", PreferenceUtils.getString2(context, "token_id", ""));
        params.addQueryStringParameter("longitude", TextUtils.isEmpty(DeviceInfo.longitude) ? "" : DeviceInfo.longitude);
        params.addQueryStringParameter("latitude", TextUtils.isEmpty(DeviceInfo.latitude) ? "" : DeviceInfo.latitude);
        x.http().post(params, new CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.printDebug("result", result);
                try {
                    WeatherBo weatherBo = new WeatherBo();
                    JSONObject jsonObject = new JSONObject(result);
                    String resultCode = jsonObject.getString("code");
                    // Only code "200" fills the views; any other code shows the server result
                    // through ToastUtils. A missing key makes getString throw, the exception is
                    // printed and the views keep their layout values.
                    if ("200".equals(resultCode)) {
                        JSONObject weatherObj = jsonObject.getJSONObject("result");
                        weatherBo.date = weatherObj.getString("date");
                        weatherBo.dayUrl = weatherObj.getString("dayPictureUrl");
                        weatherBo.nightUrl = weatherObj.getString("nightPictureUrl");
                        weatherBo.temperature = weatherObj.getString("temperature");
                        weatherBo.weather = weatherObj.getString("weather");
                        weatherBo.wind = weatherObj.getString("wind");
                        weatherBo.city = weatherObj.getString("city");
                        showWeather(weatherBo);
                    } else {
                        ToastUtils.showResult(context, jsonObject);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Reuses an existing player, so a ringtone that was stopped but not released restarts on the
     * same MediaPlayer.
     */
    private void startRingtone() {
        inCall = true;
        if (ringPlayer == null) {
            ringPlayer = MediaPlayer.create(this, R.raw.ringin);
        }
        ringPlayer.setLooping(true);
        ringPlayer.start();
    }

    /**
     * Both fields are nulled after cancelling because a cancelled Timer or TimerTask cannot be
     * scheduled again; startTimeout then builds fresh ones. It also stops the vibrator, so
     * clearing the timeout always ends the vibration.
     */
    private void cancelTimers() {
        PjLog.logInfo("stop time " + (timer == null) + ", " + (timerTask == null));
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }

        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    // Sends message 6 to end the ringing call once the timeout elapses
    private void startTimeout(long timeOutMS) {
        PjLog.logInfo("start time " + (timer == null) + ", " + (timerTask == null));
        // Clearing first means the null checks below always create a new Timer and task, and only
        // one timeout is ever pending.
        cancelTimers();

        if (timer == null) {
            timer = new Timer();
        }

        if (timerTask == null) {
            timerTask = new TimerTask() {

                @Override
                public void run() {
                    // Runs on the Timer's own thread, so it hands the work to the main-thread
                    // handler rather than touching views or the player here.
                    handler.sendEmptyMessage(6);
                }
            };
        }

        timer.schedule(timerTask, timeOutMS);
    }

    /**
     * True only turns the speaker on; false also routes audio to the earpiece, points volume keys
     * at the voice-call stream and sets in-call mode. Every call in this class passes true.
     */
    private void setSpeakerphone(boolean enable) {
        PjLog.logInfo("setSpeakerphoneOn " + enable);
        if (enable) {
            audioManager.setSpeakerphoneOn(true);
        } else {
            audioManager.setSpeakerphoneOn(false);
            audioManager.setRouting(AudioManager.MODE_NORMAL, AudioManager.ROUTE_EARPIECE, AudioManager.ROUTE_ALL);
            setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
            audioManager.setMode(AudioManager.MODE_IN_CALL);
        }
    }

    /**
     * Matches the package name against process names, which is the name of an app's main process
     * by default; null when no process matches.
     */
    private RunningAppProcessInfo findProcessInfo(String pkgName) {
        ActivityManager mgr = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> appProcesses = mgr.getRunningAppProcesses();
        for (RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(pkgName))
                return appProcess;
        }
        return null;
    }

    private boolean isProcessForeground(String pkgName) {
        RunningAppProcessInfo info = findProcessInfo(pkgName);
        if (info == null)
            return false;

        return RunningAppProcessInfo.IMPORTANCE_FOREGROUND == info.importance;
    }

    public void cancelTimeout() {
        cancelTimers();
    }

    /**
     * Restores the speaker and stops the timeout and vibration; it leaves inCall and the window
     * flags alone, so callers clear those themselves.
     */
    public void endCallCleanup() {
        setSpeakerphone(true);
        cancelTimers();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Consumes the back key's release, which is where the default back handling would finish
        // the activity, and sends message 7 after 50 ms so that cleanup runs before finish.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            handler.sendEmptyMessageDelayed(7, 50);
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Returns false, so the Handler's own handleMessage also runs; for a plain Handler that does
     * nothing.
     */
    @Override
    public boolean handleMessage(Message msg) {
        PjLog.logWithLevel(4, "handlermessage " + msg.what + ", arg1= " + msg.arg1);
        switch (msg.what) {
            // Re-runs initViews, which rebinds views and re-reads loginEnabled from loginParam.
            case 2000:
                initViews();
                break;
            // Only logs the door result that onMsgCallback sends: arg1 1 for success, 0 for
            // failure.
            case 2001: {
                PjLog.logInfo("recv instance openlock " + msg.arg1);
                break;
            }
            case 2100:
                Log.e(TAG, "handleMessage:   " + remoteAccount);
                ToastUtils.showToast(this, "\u5f00\u95e8\u6210\u529f");
                break;
            // 2008 and 2009 arrive delayed from taps and message handling and unlock the door and
            // call buttons.
            case 2008:
                openDoorAllowed = true;
                break;
            case 2009:
                callAllowed = true;
                break;
            // Back key or stop-service broadcast: a ringing call releases the player and clears
            // inCall; an answered call only gets audio and timer cleanup; both paths then reset
            // the window and finish.
            case 7:
                if (ringPlayer != null && ringPlayer.isPlaying()) {
                    ringPlayer.stop();
                    ringPlayer.release();
                    ringPlayer = null;

                    endCallCleanup();
                    inCall = false;
                } else if (inCall) {
                    endCallCleanup();
                }

                resetWindowFlags();
                finish();
                break;
            // Network lost: later answers are blocked, and an active call has its window, audio
            // and timers reset, though the activity stays open.
            case 2013: {
                loginEnabled = false;
                if (inCall) {
                    resetWindowFlags();
                    endCallCleanup();
                }
                break;
            }
            case 2014:
                loginEnabled = true;
                break;
            // Screen turned off or a phone call went off-hook: same cleanup as going offline,
            // without changing loginEnabled.
            case 2015:
                if (inCall) {
                    resetWindowFlags();
                    endCallCleanup();
                }
                break;
            // Timeout: stops ringing, vibration and timers and lets the screen lock, but does not
            // finish the activity.
            case 6:
                stopRingtone();
                endCallCleanup();
                resetWindowFlags();
                break;
            // Starts this activity again with the stored remoteAccount.
            case 1: {
                Intent intent = new Intent(getApplicationContext(),
                        MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                intent.putExtra("remoteAccount", remoteAccount);
                startActivity(intent);
                break;
            }
            // Answers and re-enables the call button 2 s later.
            case 2020: {
                startCall();
                handler.sendEmptyMessageDelayed(2009, 2000);

                break;
            }
            // Ends the call; a non-null obj also stops the ringtone. The call button is re-enabled
            // 2 s later.
            case 2021: {
                if (msg.obj != null) {
                    stopRingtone();
                }
                cancelTimers();
                inCall = false;

                inCall = false;
                resetWindowFlags();
                handler.sendEmptyMessageDelayed(2009, 2000);
                break;
            }
            case 2022: {
                Object times = msg.obj;
                break;
            }
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        PjLog.logInfo("click button " + view.getId());
        switch (view.getId()) {
            // Hang-up: blocked while callAllowed is false, so two taps within 2 s finish only
            // once.
            case R.id.left_img:
                if (!callAllowed) {
                    Toast.makeText(this, getString(R.string.main_click_later), Toast.LENGTH_SHORT).show();
                    break;
                }
                callAllowed = false;
                stopRingtone();
                if (inCall) {
                    PjLog.logInfo("hangupCall \u6b63\u5e38\u6302\u65ad");
                    endCallCleanup();
                }
                resetWindowFlags();
                handler.sendEmptyMessageDelayed(2009, 2000);
                inCall = false;
                finish();
                break;
            case R.id.right_img:
                Log.e(TAG, "onClick:  R.id.opendoor ");
                // Each tap blocks the button for 2 s through message 2008; message 2100 shows the
                // success toast at once.
                if (!openDoorAllowed) {
                    Toast.makeText(this, getString(R.string.main_click_later), Toast.LENGTH_SHORT).show();
                    break;
                }

                openDoorAllowed = false;
                handler.sendEmptyMessageDelayed(2008, 2000);
                handler.sendEmptyMessage(2100);

                break;
            case R.id.bottom_img:
                // Answer: the views switch to talk mode before the branches, even if no branch
                // then starts a call.
                if (!callAllowed) {
                    Toast.makeText(this, getString(R.string.main_click_later), Toast.LENGTH_SHORT).show();
                    break;
                }
                videoLayout.setVisibility(View.INVISIBLE);
                callTextView.setText("\u6b63\u5728\u89c6\u9891\u5bf9\u8bb2");
                handView.setText("\u6302\u65ad");
                talkSurfaceView.setBackgroundResource(R.color.transparent_color);
                // inCall is already true from onCreate while ringing, so this is the usual path:
                // start talking and stop the 60 s timeout and vibration.
                if (inCall) {
                    callAllowed = false;
                    handler.sendEmptyMessageDelayed(2009, 2000);

                    speakerEnabled = true;

                    startCall();
                    cancelTimeout();
                } else if (remoteAccount == null || remoteAccount.length() == 0) {
                    PjLog.logInfo("no record callin user!!");

                } else {
                    // Blocks the button for 10 s rather than 2 and takes the screen locks again.
                    if (loginEnabled) {
                        callAllowed = false;
                        handler.sendEmptyMessageDelayed(2009, 10000);
                        inCall = true;
                        callHelper.acquireLocks(this);
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maintest_new);

        context = this;
        remoteAccount = getIntent().getStringExtra("remoteAccount");
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Created before initViews and startTimeout, both of which lead to code that posts to it.
        handler = new Handler(this);
        loginParam = getIntent().getStringExtra("login");
        // Must come before setSpeakerphone, which uses audioManager.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        setSpeakerphone(true);

        // Registers for screen on, off and user-present on top of the actions the receiver already
        // holds; onDestroy unregisters it.
        msgReceiver = new MsgCallbackReceiver(this);
        msgReceiver.addAction(Intent.ACTION_SCREEN_ON);
        msgReceiver.addAction(Intent.ACTION_SCREEN_OFF);
        msgReceiver.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(msgReceiver, msgReceiver.getIntentFilter());

        CallEventManager.getInstance().addListener(this);

        initViews();

        // Keeps the screen on and shows the call over the lock screen; resetWindowFlags clears all
        // three.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        callHelper.acquireLocks(this);

        ensureForeground();
        // Repeat index 0 loops the pattern until cancelTimers runs.
        vibrator.vibrate(vibratePattern, 0);

        startRingtone();
        inCall = true;
        // The ring lasts timeoutMillis unless answered, hung up or ended by a message first.
        startTimeout(timeoutMillis);
        loadWeather();
    }

    @Override
    protected void onDestroy() {
        PjLog.logWithLevel(4, "app exit!");
        // Unlike the button paths, this always turns the speaker off and restores normal audio
        // mode.
        if (msgReceiver != null) {
            unregisterReceiver(msgReceiver);
        }

        // The speaker goes off and the audio mode goes back to normal.
        audioManager.setSpeakerphoneOn(false);
        audioManager.setMode(AudioManager.MODE_NORMAL);
        cancelTimers();
        // Releases the player even when it is not playing, which stopRingtone does not do.
        if (ringPlayer != null) {
            ringPlayer.release();
            ringPlayer = null;
        }
        super.onDestroy();
    }

    private void showWeather(WeatherBo weatherBo) {
        // Picks the day or night icon by CommonUtils.isDaytime; a null URL is passed as an empty
        // string.
        if (CommonUtils.isDaytime()) {
            imageLoader.displayImage(weatherBo.dayUrl == null ? "" : weatherBo.dayUrl, weatherImageView);
        } else {
            imageLoader.displayImage(weatherBo.nightUrl == null ? "" : weatherBo.nightUrl, weatherImageView);
        }
        addressView.setText(weatherBo.city);
        weatherDescView.setText(weatherBo.weather == null ? "" : weatherBo.weather);
        temperatureView.setText(weatherBo.temperature == null ? "" : weatherBo.temperature);

        communityNameView.setText(PreferenceUtils.getString2(this, "user_community", ""));
    }

    @Override
    public void onMsgCallback(Intent intent) {
        PjLog.logInfo("receive intent " + intent.getAction());

        // Maps each broadcast action to a handler message so all state changes happen in
        // handleMessage on the main thread.
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            handler.sendEmptyMessage(2015);
        } else if ("com.dpower.offline.pjsua2.noInternet".equals(intent.getAction())) {
            handler.sendEmptyMessage(2013);
        } else if ("com.dpower.online.pjsua2".equals(intent.getAction())) {
            handler.sendEmptyMessage(2014);
        } else if ("com.action.dpower.stopService".equals(intent.getAction())) {
            handler.sendEmptyMessage(7);
        } else if ("com.action.dpower.opendoor.success".equals(intent.getAction())) {
            Message msg = new Message();
            msg.what = 2001;
            msg.arg1 = 1;
            handler.sendMessage(msg);
        } else if ("com.action.dpower.opendoor.fail".equals(intent.getAction())) {
            Message msg = new Message();
            msg.what = 2001;
            msg.arg1 = 0;
            handler.sendMessage(msg);
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            int netType = NetworkTypeHelper.getNetworkType(this);

            if (netType == 0) {
                Toast.makeText(this, getString(R.string.login_network_none), Toast.LENGTH_SHORT).show();
            } else if (netType == 1) {
                Toast.makeText(this, getString(R.string.login_server_mobile), Toast.LENGTH_SHORT).show();
            } else if (netType == 2) {
                Toast.makeText(this, getString(R.string.login_server_wifi), Toast.LENGTH_SHORT).show();
            }

        } else {
            // Any unmatched action is treated as a possible phone-state change, read from
            // TelephonyManager.
            TelephonyManager phoneMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            switch (phoneMgr.getCallState()) {
                case TelephonyManager.CALL_STATE_IDLE:
                    PjLog.logInfo("incoming IDLE");
                    break;
                // A phone call going off-hook ends the intercom call through message 2015; idle
                // and ringing states are only logged.
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    handler.sendEmptyMessage(2015);

                    PjLog.logInfo("incoming ACCEPT :" + null);
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    PjLog.logInfo("RINGING :" + intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER));
                    break;
            }
        }
    }
}
