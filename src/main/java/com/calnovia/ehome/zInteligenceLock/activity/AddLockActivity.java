/*
 * Screen for adding a smart lock: the user types a name, fills the device number by scanning a
 * code, and submits. onCreate looks up the views and then calls addListener, so the fields are set
 * before any handler can run. Submitting checks both fields, and reqData then posts them with the
 * stored token. On a 200 code the activity returns RESULT_OK and closes; otherwise the server
 * message is shown and a re-login can be started.
 */
package com.calnovia.ehome.zInteligenceLock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnovia.ehome.activity.BaseActivity;
import com.calnovia.ehome.listener.DebouncedClickListener;
import com.calnovia.ehome.service.LoginManager;
import com.calnovia.ehome.utils.ApiRequest;
import com.calnovia.ehome.utils.LogUtils;
import com.calnovia.ehome.utils.NetworkUtils;
import com.calnovia.ehome.utils.PreferenceUtils;
import com.calnovia.ehome.utils.ToastUtils;
import com.google.zxing.client.android.CaptureActivity;
import com.nnccom.opendoor.R;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AddLockActivity extends BaseActivity {
    private Button submitBtn;

    private TextView deviceNoView;
    private EditText nameEt;

    /**
     * When true, reqData shows a toast and closes the screen instead of sending another request.
     */
    private boolean submitted = false;

    private void addListener() {
        nameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                TextUtils.isEmpty(nameEt.getText().toString().trim());
            }
        });

        // The name is checked before the device number, so with both blank only the name message
        // appears; whitespace-only input counts as empty because of trim.
        submitBtn.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View view) {
                if(TextUtils.isEmpty(nameEt.getText().toString().trim())) {
                    ToastUtils.showToast(mContext,"名称不能为空");
                    return;
                }

                if(TextUtils.isEmpty(deviceNoView.getText().toString().trim())) {
                    ToastUtils.showToast(mContext,"设备号不能为空");
                    return;
                }

                reqData();
            }
        });

        // Tapping the device-number view opens the scanner with request code 10001, and the
        // scanned text comes back through onActivityResult.
        deviceNoView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View view) {
                Intent intent = new Intent(mContext, CaptureActivity.class);
                AddLockActivity.this.startActivityForResult(intent, 10001);
            }
        });
    }

    private void reqData() {
        // With no network the method returns before the button is disabled, so the button stays
        // usable for a retry.
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtils.showToast(mContext, R.string.ehome_not_network);
            return;
        }

        if(submitted) {
            ToastUtils.showToast(mContext,"post");
            finish();
            return;
        }

        // The button stays disabled while the request runs; each callback turns it back on, and
        // onFinished covers any path the others miss.
        submitBtn.setEnabled(false);

        RequestParams params = ApiRequest.buildParams("/aapi/smartlock/addSmartlock");

        params.addHeader("tokenId", PreferenceUtils.getString2(mContext, "token_id", ""));

        // Both values are trimmed as in the click checks, so the values that were checked are the
        // values sent.
        params.addQueryStringParameter("code",deviceNoView.getText().toString().trim());
        params.addQueryStringParameter("name",nameEt.getText().toString().trim());

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                submitBtn.setEnabled(true);
                LogUtils.printDebug("result", result);
                JSONObject response;
                try {
                    response = new JSONObject(result);
                    // The code field is compared as a string, and getString converts a numeric 200
                    // to text, so that also matches; a parse error or missing key goes to the
                    // catch, which only prints the stack trace.
                    if ("200".equals(response.getString("code"))) {
                        ToastUtils.showToast(mContext,"添加成功");
                        // RESULT_OK tells the screen that launched this one that a lock was added.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        ToastUtils.showResponseMessage(mContext, response, new ToastUtils.ReLoginCallback() {
                            @Override
                            public void reLogin() {
                                // After a re-login this screen does nothing more, so the user has
                                // to submit again.
                                LoginManager.getInstance().startLogin(mContext, new LoginManager.SimpleLoginCallback() {
                                    @Override
                                    public void success() {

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
            public void onError(Throwable ex, boolean isOnCallback) {
                submitBtn.setEnabled(true);
                ToastUtils.showToast(mContext,"添加失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                submitBtn.setEnabled(true);

            }

            @Override
            public void onFinished() {
                submitBtn.setEnabled(true);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled scan returns early, which also skips the superclass call below.
        if (resultCode != RESULT_OK)
            return;

        if(requestCode == 10001 && data != null) {
            // The scanner returns the decoded text in the codedContent extra; if the extra is
            // missing, null is set and the view shows empty text.
            String deviceNo = data.getStringExtra("codedContent");
            deviceNoView.setText(deviceNo);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_location_family);
        initTitle();
        titleTv.setText("添加设备");

        nameEt = (EditText) findViewById(R.id.name_et);
        LinearLayout nameLayout = (LinearLayout) findViewById(R.id.name);
        deviceNoView = (TextView) findViewById(R.id.card_et);

        submitBtn = (Button) findViewById(R.id.btn);

        addListener();
    }
}
