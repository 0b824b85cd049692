package com.ixvonia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calnovia.ehome.activity.BaseActivity;
import com.nnccom.opendoor.R;

import lib.common.util.MessageToaster;
import lib.common.util.PhoneValidator;

/**
 * Login by mobile number: the user types the number and goes on to the SMS code screen, which can
 * switch to the password. Extra "phone" fills the number in.
 */
public class NewLoginActivity extends BaseActivity {
    protected EditText editMobile;

    /** The code screen's type: "3" logs in. */
    protected String codeType() {
        return "3";
    }

    protected String screenTitle() {
        return "手机号登录";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_login);
        ((TextView) findViewById(R.id.tv_title)).setText(screenTitle());
        editMobile = (EditText) findViewById(R.id.edit_mobile);
        if (getIntent().getStringExtra("phone") != null) {
            editMobile.setText(getIntent().getStringExtra("phone"));
        }
        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
    }

    void next() {
        String mobile = editMobile.getText().toString().trim();
        if (PhoneValidator.isEmpty(mobile)) {
            MessageToaster.show("请输入手机号");
        } else if (!PhoneValidator.isMobile(mobile)) {
            MessageToaster.show("请输入正确的手机号");
        } else {
            Intent intent = new Intent(this, VerificationCodeActivity.class);
            intent.putExtra("mobile", mobile);
            intent.putExtra("type", codeType());
            startActivity(intent);
        }
    }
}
