/*
 * Collects a name and a device code for a new device, ties it to one family member, and posts all
 * three to the add-location endpoint. onCreate reads the preset member ("bo") and the optional
 * member list ("bolist") from the intent extras. The device code is only filled in when a QR scan
 * started from deviceTv comes back through onActivityResult. The submit button checks the name,
 * then the code, then the member before calling reqData. reqData keeps the button disabled while
 * the request is in flight, and on a "200" reply returns RESULT_OK and closes the screen.
 */
package com.calnovia.ehome.zlocation.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnovia.ehome.activity.BaseActivity;
import com.calnovia.ehome.entity.UserBo;
import com.calnovia.ehome.listener.DebouncedClickListener;
import com.calnovia.ehome.service.LoginManager;
import com.calnovia.ehome.utils.ApiRequest;
import com.calnovia.ehome.utils.LogUtils;
import com.calnovia.ehome.utils.NetworkUtils;
import com.calnovia.ehome.utils.PreferenceUtils;
import com.calnovia.ehome.utils.ToastUtils;
import com.calnovia.ehome.zlocation.adapter.ChooseFamilyAdapter;
import com.google.zxing.client.android.CaptureActivity;
import com.nnccom.opendoor.R;

import java.util.ArrayList;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CreateSmartDeviceActivity extends BaseActivity {
    private static final String TAG = CreateSmartDeviceActivity.class.getSimpleName();
    private EditText editText;
    private TextView deviceTv;
    private TextView familyTv;
    private LinearLayout mFamilyLay;
    private Button btn;
    /**
     * The family member whose mobile is sent with the request; it comes from the "bo" extra or is
     * replaced by a pick in the dialog, and a null value blocks submission.
     */
    private UserBo userBo;
    /**
     * Members offered in the selection dialog; when null the selector row is hidden.
     */
    private ArrayList<UserBo> userBoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_location_family);
        initTitle();
        titleTv.setText("添加设备");

        editText = (EditText) this.findViewById(R.id.name_et);
        deviceTv = (TextView) this.findViewById(R.id.card_et);
        mFamilyLay = (LinearLayout) this.findViewById(R.id.family_lay);
        familyTv = (TextView) this.findViewById(R.id.choose_family);

        btn = (Button) this.findViewById(R.id.btn);
        Bundle bundle = getIntent().getExtras();
        userBo = bundle.getParcelable("bo");
        userBoList = bundle.getParcelableArrayList("bolist");
        // Without a list the user cannot pick anyone, so submission then depends on the caller
        // having passed a member in "bo".
        if (userBoList != null) {
            mFamilyLay.setVisibility(View.VISIBLE);
        } else {
            mFamilyLay.setVisibility(View.GONE);
        }
        addListener();
    }

    //不进行控件布局之前不能调用此方法
    private void addListener() {
        mFamilyLay.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {
                showFamilyDialog();
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String name = editText.getText().toString().trim();
                TextUtils.isEmpty(name);
            }
        });
        btn.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {
                // Checks run in order and stop at the first failure, so an empty name is reported
                // even if the code and member are also missing.
                String name = editText.getText().toString().trim();
                String card = deviceTv.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showToast(mContext, "名称不能为空");
                    return;
                }
                if (TextUtils.isEmpty(card)) {
                    ToastUtils.showToast(mContext, "设备号不能为空");
                    return;
                }
                if (userBo == null) {
                    ToastUtils.showToast(mContext, "请选择家人");
                    return;
                }
                reqData();
            }
        });
        deviceTv.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {
                Intent intent = new Intent(CreateSmartDeviceActivity.this, CaptureActivity.class);
                // The scanner's result returns to onActivityResult under ACTION_QRCODE, which
                // writes it into deviceTv.
                startActivityForResult(intent, ACTION_QRCODE);
            }
        });

    }


    private void reqData() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, R.string.ehome_not_network);
            return;
        }
        // Disabling the button stops repeat taps from sending duplicate add requests while one is
        // pending; each callback below enables it again.
        btn.setEnabled(false);
        // All three values go as query parameters on a POST, and the code is whatever text
        // deviceTv currently shows.
        RequestParams params = ApiRequest.buildParams("/aapi/location/addLocation");
        params.addHeader("tokenId", PreferenceUtils.getString2(this, "token_id", ""));
        params.addQueryStringParameter("code", deviceTv.getText().toString().trim());
        params.addQueryStringParameter("name", editText.getText().toString().trim());
        params.addQueryStringParameter("mobile", userBo.mobile);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                btn.setEnabled(true);
                LogUtils.printDebug("result", result);
                try {
                    JSONObject json = new JSONObject(result);
                    // Success is decided by the "code" field read as a string, so a numeric 200 in
                    // the JSON also matches.
                    if ("200".equals(json.getString("code"))) {
                        ToastUtils.showToast(mContext, "提交成功");
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        // Any other code is handed to showResponseMessage; if it asks for a new
                        // login, the login callbacks do nothing afterwards, so the user must tap
                        // submit again.
                        ToastUtils.showResponseMessage(mContext, json, new ToastUtils.ReLoginCallback() {
                            @Override
                            public void reLogin() {
                                LoginManager.getInstance().startLogin(mContext, new LoginManager.SimpleLoginCallback() {
                                    @Override
                                    public void success() {
                                    }

                                    public void cancel() {
                                    }
                                }, false);
                            }
                        });

                    }

                } catch (Exception e) {
                    // A malformed reply is only logged; the button was already enabled again at
                    // the top of onSuccess.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                btn.setEnabled(true);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                btn.setEnabled(true);
            }

            @Override
            public void onFinished() {
                // onFinished follows the other callbacks in xUtils, so the button is enabled here
                // again as well.
                btn.setEnabled(true);
            }
        });
    }

    private void showFamilyDialog() {
        // Opens full screen, so tapping root_lay (the area around the list) is what dismisses it.
        final Dialog selectDialog = new Dialog(this, R.style.umeng_comm_action_dialog_fullscreen);
        selectDialog.setCanceledOnTouchOutside(true);
        selectDialog.setContentView(R.layout.dialog_choose_family);
        ListView listView = (ListView) selectDialog.findViewById(R.id.listview);
        RelativeLayout rootLay = (RelativeLayout) selectDialog.findViewById(R.id.root_lay);
        ChooseFamilyAdapter adapter = new ChooseFamilyAdapter(this, userBoList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                selectDialog.dismiss();
                // The position indexes userBoList directly, because the adapter is built from that
                // same list.
                userBo = userBoList.get(i);
                familyTv.setText(userBoList.get(i).name);
            }
        });
        rootLay.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {
                selectDialog.dismiss();
            }
        });
        selectDialog.show();
    }

    /**
     * Request code that marks the QR scanner's result in onActivityResult.
     */
    public static final int ACTION_QRCODE = 10001;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled scan returns early and keeps the previously shown code; super is then not
        // called either.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case ACTION_QRCODE:
                if (data != null) {
                    // The scanner puts its decoded text in the "codedContent" extra.
                    String codedContent = data.getStringExtra("codedContent");
                    deviceTv.setText(codedContent);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

}
