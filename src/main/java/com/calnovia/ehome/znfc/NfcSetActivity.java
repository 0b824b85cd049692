/*
 * Works in one of two modes, chosen by whether the launching intent carries a scanned NFC tag.
 * Without a tag it loads the user's doors from the server, lets the user pick one from a dropdown
 * popup, and writes that door id as a JSON lock record onto any tag that foreground dispatch
 * delivers to onNewIntent. With a tag it reads the lock record, spins a ring image and asks the
 * server to open that door. It closes itself a second after success, or at once on failure.
 * onResume and onPause toggle the shared nfc preference that NfcDataService checks before writing.
 */
package com.calnovia.ehome.znfc;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.nfc.tag.ndef.helper.NfcDispatchConfig;
import app.nfc.NfcHelper;
import app.nfc.NfcResultCallback;

import com.calnovia.ehome.entity.DoorBo;
import com.calnovia.ehome.entity.ImgBo;
import com.calnovia.ehome.listener.DebouncedClickListener;
import com.calnovia.ehome.service.LoginManager;
import com.calnovia.ehome.utils.ApiRequest;
import com.calnovia.ehome.utils.LogUtils;
import com.calnovia.ehome.utils.NetworkUtils;
import com.calnovia.ehome.utils.PreferenceUtils;
import com.calnovia.ehome.utils.ToastUtils;
import com.calnovia.ehome.view.ArrowDrawable;
import com.calnovia.ehome.view.CircleImageView;
import com.nnccom.opendoor.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class NfcSetActivity extends Activity {

    public TextView titleTv;
    public ImageView backBtn;

    private ArrowDrawable loadingDrawable;
    private RelativeLayout topicLay;

    private TextView topicText;
    private TopicSelectorPopup doorPopup;


    /**
     * Door chosen in the popup; writeDoorLock refuses to write while it is null.
     */
    private DoorBo selectedDoor;
    /**
     * Filled by loadDoors, which clears it first so a reload never duplicates entries.
     */
    private ArrayList<DoorBo> doorList = new ArrayList<>();

    /**
     * Set from writeCallback's success flag; onResume and onPause touch foreground dispatch only
     * when it is true, so dispatch is enabled and disabled only after NfcHelper reported success.
     */
    private boolean foregroundEnabled = false;
    private NfcAdapter nfcAdapter = null;
    private NfcHelper nfcHelper = null;
    /**
     * Reopens this activity as single top, so tags found during foreground dispatch reach
     * onNewIntent instead of a new instance.
     */
    private PendingIntent pendingIntent = null;

    /**
     * Receives the write result as a Boolean in msg.obj and shows a success or failure toast; the
     * cast assumes every message carries that Boolean.
     */
    private Handler writeHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            boolean writeSuccess = (boolean) msg.obj;
            if (writeSuccess) {
                ToastUtils.showToast(NfcSetActivity.this,"写入成功");
            } else {
                ToastUtils.showToast(NfcSetActivity.this,"写入失败");
            }
        }
    };


    /**
     * Success turns on foreground dispatch handling; failure shows the helper's message as a
     * toast.
     */
    private NfcResultCallback writeCallback = new NfcResultCallback() {

        @Override
        public void onNfcResult(String result, boolean success) {
            foregroundEnabled = success;
            if(!foregroundEnabled) {
                Toast.makeText(NfcSetActivity.this, result, Toast.LENGTH_SHORT).show();
            }
        }
    };



    Handler finishHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            finish();
        }
    };
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Parcelable tag = getIntent().getParcelableExtra(NfcAdapter.EXTRA_TAG);
        if(tag == null) {
            // Opened normally: let the user pick a door to write to a tag
            setContentView(R.layout.activity_nfc_set);
            initViews();
            titleTv.setText("NFC设置");
            nfcAdapter = NfcAdapter.getDefaultAdapter(this);
            // FLAG_MUTABLE lets the system fill the tag extras into this intent when it dispatches
            // a scanned tag.
            pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, NfcSetActivity.class).
                    addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), PendingIntent.FLAG_MUTABLE);
            // The helper gets writeCallback, whose success flag decides whether onResume enables
            // foreground dispatch.
            nfcHelper = new NfcHelper(this, nfcAdapter, writeCallback);
            nfcHelper.reportNfcState();
            topicLay = (RelativeLayout) findViewById(R.id.topic_lay);
            topicText = (TextView) findViewById(R.id.text_topic);
            bindTopicClick();
            loadDoors();
        } else {
            // Launched by a scanned tag: read the door id from it and open that door
            setContentView(R.layout.activity_nfc_set_open);
            View ringImg = findViewById(R.id.ring_img);
            handleNfcTag(getIntent(),ringImg);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending delayed finish so it cannot fire after the activity is destroyed.
        finishHandler.removeMessages(0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // In write mode, foreground dispatch delivers each scanned tag here, and it is passed
            // on to be written with the selected door.
            writeDoorLock(intent);
        }
    }

    @Override
    protected void onPause() {
        // Dispatch must be disabled before super.onPause returns, and only when onResume enabled
        // it.
        if(foregroundEnabled) {
            nfcAdapter.disableForegroundDispatch(this);
        }
        super.onPause();
        // Clearing the shared flag stops NfcDataService from writing while this screen is not in
        // front.
        PreferenceUtils.putBoolean(this,"nfc",false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set as the screen comes to the front so NfcDataService writes tags only while this
        // screen is showing.
        PreferenceUtils.putBoolean(this,"nfc",true);
        if(foregroundEnabled) {
            nfcAdapter.enableForegroundDispatch(this, pendingIntent,
                    NfcDispatchConfig.filters, NfcDispatchConfig.techLists);
        }
    }

    private void bindTopicClick() {
        topicLay.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {
                // With doors loaded, the popup is shown under the topic row; with none, the tap
                // shows a toast and retries loadDoors.
                if (doorList != null && doorList.size() > 0) {
                    if (doorPopup == null) {
                        doorPopup = new TopicSelectorPopup(NfcSetActivity.this);
                        int width = topicLay.getWidth();
                        doorPopup.setWidth(width);
                        doorPopup.setOnDoorSelectedListener(new TopicSelectorPopup.OnDoorSelectedListener() {
                            @Override
                            public void onDoorSelected(DoorBo bo) {
                                // Picking a door stores it for writeDoorLock and shows its name in
                                // the row.
                                selectedDoor = bo;
                                topicText.setText(bo.name);
                            }
                        });
                        doorPopup.setDoors(doorList);

                    }
                    // Reapplied on every show so the popup marks the door picked last time.
                    doorPopup.setSelectedDoor(selectedDoor);
                    doorPopup.showAsDropDown(topicLay);
                } else {
                    ToastUtils.showToast(NfcSetActivity.this,"获取 门列表失败,请重试");
                    loadDoors();
                }
            }
        });
    }


    private void loadDoors() {
        if(!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToast(this,R.string.ehome_not_network);
            return;
        }
        RequestParams params = ApiRequest.buildParams("/aapi/door/getDoor");
        // The stored token goes in the tokenId header; if none is stored, an empty string is sent.
        params.addHeader("tokenId", PreferenceUtils.getString2(this,"token_id",""));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.printDebug("result", s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String resultCode = jsonObject.getString("code");
                    // Only code 200 fills the list; any other code goes to showResponseMessage
                    // with a re-login hook that requests the list again after login succeeds.
                    if ("200".equals(resultCode)) {
                        JSONArray array = jsonObject.getJSONObject("result").getJSONArray("doorList");
                        doorList.clear();
                        // Each entry needs name, doorId and an imageItem holding both image
                        // strings. A missing key throws, the catch below ends the loop, and
                        // doorList keeps only the entries read so far. For example, if the third
                        // of five doors lacks imageItem, two doors remain and the empty-list
                        // dialog is not shown.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            DoorBo bo = new DoorBo();
                            bo.name = object.getString("name");
                            bo.doorId = object.getString("doorId");
                            bo.image = new ImgBo();
                            JSONObject itemObject = object.getJSONObject("imageItem");
                            bo.image.originalImage = itemObject.getString("originalImage");
                            bo.image.compressImage = itemObject.getString("compressImage");
                            doorList.add(bo);
                        }
                        // An empty list means the user has no door to write, so the dialog closes
                        // the screen.
                        if(doorList.size() <= 0) {
                            showNoDoorDialog();
                        }
                    }  else {
                        ToastUtils.showResponseMessage(NfcSetActivity.this, jsonObject, new ToastUtils.ReLoginCallback() {
                            @Override
                            public void reLogin() {
                                LoginManager.getInstance().startLogin(NfcSetActivity.this, new LoginManager.SimpleLoginCallback() {
                                    @Override
                                    public void success() {
                                        loadDoors();
                                    }
                                },false);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void showNoDoorDialog() {
        // Fullscreen dialog whose message and button text are set here. Its button also finishes
        // the activity, while touching outside only closes the dialog.
        final Dialog dialog = new Dialog(this, R.style.umeng_comm_action_dialog_fullscreen);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.umeng_comm_report_reply_comment_dialog);
        TextView tv = (TextView) dialog.findViewById(R.id.umeng_comm_report_comment_tv);
        tv.setText("您没有可开的门,无法进行此操作");
        TextView okayView = (TextView) dialog.findViewById(R.id.umeng_comm_reply_comment_tv);
        okayView.setText("我知道了");
        okayView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {
                dialog.dismiss();
                NfcSetActivity.this.finish();
            }
        });
        dialog.show();
    }

    public void initViews() {
        RelativeLayout titleParentLay = (RelativeLayout) findViewById(com.nnccom.opendoor.R.id.title);
        RelativeLayout titleLay = (RelativeLayout) findViewById(R.id.selected_lay);
        titleTv = (TextView) findViewById(R.id.titile_tv);
        backBtn = (ImageView) findViewById(R.id.title_btn_back);
        TextView rightBtn = (TextView) findViewById(R.id.right_btn);
        RelativeLayout userParentLay = (RelativeLayout) findViewById(R.id.user_select_lay);
        CircleImageView headImg = (CircleImageView) findViewById(R.id.head_img);
        loadingDrawable = new ArrowDrawable(this, R.color.white_color, 4);
        backBtn.setImageDrawable(loadingDrawable);
        ImageView cheooseImg = (ImageView) findViewById(R.id.title_choose);
        backBtn.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {
                finish();
            }
        });
    }


    private void writeDoorLock(final Intent intent) {

        // Without a chosen door there is nothing to write, so the tag is ignored after a toast.
        if(selectedDoor ==null) {
            ToastUtils.showToast(this, "请选择要写入nfc的门");
            return;
        }
        writeHandler.post(new Runnable() {
            @Override
            public void run() {
                // The door id is spliced into the JSON unquoted: door id 12 gives [{"lock":12}],
                // the record handleNfcTag later reads from element 0 under lock. The write runs on
                // writeHandler's looper, and its result goes back to the same handler.
                boolean writeResult = NfcHelper.writeTextRecord("[{\"lock\":" + selectedDoor.doorId + "}]", intent, "com.ehome.nfc.demo/json");
                Message message = writeHandler.obtainMessage();
                message.obj = writeResult;
                writeHandler.sendMessage(message);
            }
        });
    }

    private void handleNfcTag(Intent intent,View ringImg) {
        // A launching intent without a tag leaves nothing to open, so the screen closes.
        Tag tag = NfcHelper.getTag(intent);
        if(tag == null) {
            finish();
            return;
        }
        NfcHelper.getTagIdHex(tag);
        // Any parse failure, such as an empty array or a missing lock key, lands in the catch and
        // closes the screen.
        String rawJson = NfcHelper.readNdefText(intent);
        try {
            JSONArray array = new JSONArray(rawJson);

            JSONObject object = array.getJSONObject(0);
            String doorId = object.getString("lock");
            // The ring starts spinning before the request so it turns while the server answers.
            spinView(ringImg);
            openDoor(doorId);

        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    private void openDoor(final String doorId) {
        // Without a network the method returns after a toast, and the screen stays open.
        if(!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToast(this,R.string.ehome_not_network);
            return;
        }
        RequestParams params = ApiRequest.buildParams("/aapi/door/openDoor");
        params.addHeader("tokenId", PreferenceUtils.getString2(this,"token_id",""));
        params.addQueryStringParameter("doorId",doorId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.printDebug("result", s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String resultCode = jsonObject.getString("code");
                    if ("200".equals(resultCode)) {
                        // Close the screen shortly after the door opened
                        finishHandler.sendEmptyMessageDelayed(0,1000);
                    }  else {
                        ToastUtils.showResponseMessage(NfcSetActivity.this, jsonObject, new ToastUtils.ReLoginCallback() {
                            @Override
                            public void reLogin() {
                                LoginManager.getInstance().startLogin(NfcSetActivity.this, new LoginManager.SimpleLoginCallback() {
                                    @Override
                                    public void success() {
                                        openDoor(doorId);
                                    }
                                },false);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast(NfcSetActivity.this, "开门失败");
                    finish();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Network or server errors close the screen after a failure toast, the same as a
                // malformed reply.
                ToastUtils.showToast(NfcSetActivity.this, "开门失败");
                finish();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void spinView(final View ringImg) {

        if(ringImg == null) {
            return;
        }

        // Rotates the view a full turn about its own centre, with both pivots at half its size.
        Animation animation = new RotateAnimation(0,360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        animation.setRepeatMode(Animation.RESTART);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(1000);
        // A repeat count of -1 is Animation.INFINITE, so with the linear interpolator and 1000 ms
        // per turn the ring spins at a steady one turn per second until the activity closes.
        animation.setRepeatCount(-1);
        ringImg.startAnimation(animation);
    }
}
