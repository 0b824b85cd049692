package com.ixvonia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnovia.ehome.activity.BaseActivity;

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
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        TextView title = new TextView(this);
        title.setText(screenTitle());
        title.setTextSize(22);
        editMobile = new EditText(this);
        editMobile.setHint("请输入手机号");
        editMobile.setInputType(InputType.TYPE_CLASS_PHONE);
        if (getIntent().getStringExtra("phone") != null) {
            editMobile.setText(getIntent().getStringExtra("phone"));
        }
        Button next = new Button(this);
        next.setText("获取验证码");
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
        layout.addView(title);
        layout.addView(editMobile);
        layout.addView(next);
        setContentView(layout);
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
