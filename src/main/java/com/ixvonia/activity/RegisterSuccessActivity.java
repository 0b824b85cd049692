/*
 * Shows the registration-success screen and keeps the phone number from the launching intent so it
 * can be passed on to the login screen. Pressing the left title area falls back to normal back
 * handling. The login button starts NewLoginActivity and then asks App to finish all tracked
 * activities.
 */
package com.ixvonia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calnovia.ehome.App;
import com.calnovia.ehome.activity.BaseActivity;
import com.nnccom.opendoor.R;

/**
 * 注册成功
 */
public class RegisterSuccessActivity extends BaseActivity {
    /**
     * Read from the "phone" extra in onCreate. If the launcher supplied none, it is null and is
     * forwarded as null.
     */
    private String phone;

    @OnClick({R.id.layout_left, R.id.btn_goto_login})
    @Override
    public void onClick(View v) {
        // Returns early when isFastClick reports true, so a rapid second tap runs neither branch.
        if (isFastClick()) return;

        switch (v.getId()) {
            case R.id.layout_left:
                onBackPressed();
                break;
            case R.id.btn_goto_login:
                Intent intent = new Intent(this, NewLoginActivity.class);
                intent.putExtra("phone", phone);
                startActivity(intent);
                // The login activity is started before App.finishAllActivities is called on the
                // current stack.
                App.getInstance().finishAllActivities();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_success);
        ButterKnife.bind(this);
        phone = getIntent().getStringExtra("phone");
    }
}
