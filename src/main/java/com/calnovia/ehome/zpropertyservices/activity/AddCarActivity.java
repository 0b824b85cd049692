/*
 * Lets the user add a new car plate number or change the plate of an existing car, then posts the
 * change to the property service. If the starting intent carries a "car" parcel, the screen is in
 * edit mode: the field is pre-filled and the request sends operateType upd with the car's id;
 * otherwise it sends add. The OK button runs the input checks before saveCar issues the request.
 * On a server code of 200 the activity returns RESULT_OK with the new plate string under "car" and
 * closes, and the button stays disabled while the request is in flight.
 */
package com.calnovia.ehome.zpropertyservices.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnovia.ehome.activity.BaseActivity;
import com.calnovia.ehome.listener.DebouncedClickListener;
import com.calnovia.ehome.service.LoginManager;
import com.calnovia.ehome.utils.ApiRequest;
import com.calnovia.ehome.utils.LogUtils;
import com.calnovia.ehome.utils.NetworkUtils;
import com.calnovia.ehome.utils.PreferenceUtils;
import com.calnovia.ehome.utils.ToastUtils;
import com.calnovia.ehome.zpropertyservices.entity.CarBo;
import com.nnccom.opendoor.R;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AddCarActivity extends BaseActivity{

    private EditText carNoInput;
    private TextView okButton;
    /**
     * Car being edited, taken from the intent; null means the screen adds a new car.
     */
    private CarBo car;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_car);
        if(getIntent().hasExtra("car")){
            car = getIntent().getParcelableExtra("car");
        }
        initTitle();
        titleTv.setText("车辆信息");
        RelativeLayout editLay = (RelativeLayout) findViewById(R.id.edit_lay);
        carNoInput = (EditText) findViewById(R.id.edit_content);
        TextView edit_title = (TextView) findViewById(R.id.edit_title);
        okButton = (TextView) findViewById(R.id.ok);
        if(car != null){
            // Pre-filled before addListener runs, so this setText does not pass through the text
            // watcher.
            carNoInput.setText(car.carNo);
            okButton.setText("修改");
        }else{
            okButton.setText("添加");
        }
        addListener();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private void addListener(){
        okButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {
                // Checks run in order on the trimmed text: empty, longer than 15 characters, then
                // unchanged from the existing plate in edit mode; the first failing check shows a
                // toast and stops. For example "  AB123 " becomes "AB123", length 5, and passes
                // the first two checks.
                String carNo = carNoInput.getText().toString().trim();
                if(TextUtils.isEmpty(carNo)){
                    ToastUtils.showToast(mContext,"请填写车牌号");
                    return;
                }
                if(carNo.length() > 15){
                    ToastUtils.showToast(mContext,"请输入15位以内的车牌号");
                    return;
                }
                if(car != null && TextUtils.equals(carNo,car.carNo)){
                    ToastUtils.showToast(mContext,"填写的车牌号与原车牌号相同");
                    return;
                }
                saveCar(carNo);
            }
        });

        carNoInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enables OK only while the field holds at least one character; whitespace-only
                // text still enables it, and the trim check on click then rejects it.
                if(carNoInput.getText() != null && carNoInput.getText().length()>0){
                    okButton.setEnabled(true);
                }else{
                    okButton.setEnabled(false);
                }
            }
        });
    }

    private void saveCar(final String carNo){
        // Without a network no request is made and the button is left enabled so the user can try
        // again.
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtils.showToast(mContext,R.string.ehome_not_network);
            okButton.setEnabled(true);
            return;
        }
        // Disabled to block repeat submits while the request runs; onFinished re-enables it once
        // the request ends.
        okButton.setEnabled(false);
        RequestParams params = ApiRequest.buildParams("/aapi/property/carUpdate");
        params.addHeader("tokenId", PreferenceUtils.getString2(mContext, "token_id", ""));
        params.addQueryStringParameter("carNo",carNo);
        // add creates a car; upd also sends carId so the server knows which record gets the new
        // plate.
        if(car == null){
            params.addQueryStringParameter("operateType","add");
        }else{
            params.addQueryStringParameter("operateType","upd");
            params.addQueryStringParameter("carId",car.id);
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException arg0) {
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                ToastUtils.showToast(mContext,"提交失败，请稍后重试");
            }

            @Override
            public void onSuccess(String arg0) {
                LogUtils.printDebug("result", arg0);
                try {
                    JSONObject jsonObject = new JSONObject(arg0);
                    // Success is signalled by the string code 200 inside the JSON body, not by the
                    // HTTP status.
                    if ("200".equals(jsonObject.getString("code"))) {
                        Intent i = new Intent();
                        i.putExtra("car",carNo);
                        // -1 is Activity.RESULT_OK; the caller receives only the new plate string,
                        // not an updated CarBo.
                        setResult(-1,i);
                        ToastUtils.showToast(mContext,"提交成功");
                        finish();
                    }else{
                        // Other codes go to showResponseMessage, which may call back reLogin; that
                        // starts the login flow with an empty success callback, so this screen
                        // does not resubmit afterwards.
                        ToastUtils.showResponseMessage(mContext, jsonObject, new ToastUtils.ReLoginCallback() {
                            @Override
                            public void reLogin() {
                                LoginManager.getInstance().startLogin(mContext, new LoginManager.SimpleLoginCallback() {
                                    @Override
                                    public void success() {
                                    }
                                }, false);
                            }
                        });
                    }
                } catch (Exception e) {
                    // A body that is not JSON or lacks code is only logged; no toast is shown and
                    // the screen stays open.
                    e.printStackTrace();
                }
            }
            @Override
            public void onFinished() {
                okButton.setEnabled(true);
            }
        });

    }

}
