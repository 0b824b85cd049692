/*
 * Shows a face enrollment or login result screen chosen by the faceWarnType extra. Type 1 shows
 * success, and its button just closes the screen. Types 2 to 4 show a warning and start a
 * countdown. The countdown opens password login, carrying the mobile extra, when it reaches zero
 * or when the button is pressed.
 */
package com.baidu.aip.fl;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calnovia.ehome.activity.BaseActivity;
import com.nnccom.opendoor.R;
import com.ixvonia.activity.PwdLoginActivity;
import com.ixvonia.entity.NewUserBean;

/**
 * 人脸录入/登录结果提示，部分情况下倒计时后跳回密码登录
 */
public class FaceWarnActivity extends BaseActivity {

    @Bind(R.id.iv_warn)
    ImageView ivWarn;
    @Bind(R.id.tv_warn)
    TextView tvWarn;
    @Bind(R.id.tv_confirm)
    TextView tvConfirm;
    /**
     * Any value other than 1 to 4, including the default 0, sets no image or label and leaves the
     * button with no action.
     */
    int warnType = 0;

    private String mobile;
    private NewUserBean newUserBean;

    /**
     * Seconds left in the countdown, starting at 10. delayRun decrements it and the labels print
     * it.
     */
    private int duration = 10;

    /**
     * Each tick, one second apart, decrements duration. The first tick shows 9, and the tenth,
     * about 10 seconds in, reaches 0 and opens password login instead of rescheduling.
     */
    private void delayRun(){
        tvConfirm.postDelayed(new Runnable() {
            @Override
            public void run() {
                tvConfirm.removeCallbacks(this);
                // The callback is posted on a view and can still fire after the activity is
                // destroyed, for example after a button press has already made the jump. This
                // check stops a second jump.
                if(isDestroyed())
                    return;
                duration--;
                if(duration == 0){
                    jumpPwdLogin();
                }else{
                    tvConfirm.setText(duration + " 秒后自动跳回密码登录");
                    tvConfirm.postDelayed(this, 1000);
                }
            }
        }, 1000);
    }

    private void jumpPwdLogin() {
        Intent intent = new Intent(this, PwdLoginActivity.class);
        intent.putExtra("mobile", mobile);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_warn);
        ButterKnife.bind(this);

        warnType = getIntent().getIntExtra("faceWarnType", 0);
        mobile = getIntent().getStringExtra("mobile");
        newUserBean = (NewUserBean) getIntent().getSerializableExtra("commBo");

        // Hidden unless the chosen case shows it; case 3 shows it with whatever text the layout
        // holds.
        tvWarn.setVisibility(View.GONE);
        switch (warnType) {
            case 1:
                ivWarn.setImageResource(R.drawable.icon_face_signup_success);
                tvWarn.setVisibility(View.VISIBLE);
                tvWarn.setTextSize(12f);
                tvWarn.setTextColor(0xFF333333);
                tvWarn.setText("恭喜您，将可使用人脸登录安心到家开门APP");
                tvConfirm.setText("确定");
                break;
            case 2:
                ivWarn.setImageResource(R.drawable.icon_face_warn_need_open);
                tvConfirm.setText(duration + " 秒后自动跳回密码登录");
                delayRun();
                break;
            case 3:
                tvWarn.setVisibility(View.VISIBLE);
                ivWarn.setImageResource(R.drawable.icon_face_warn_default);
                tvConfirm.setText(duration + " 秒后自动跳回密码登录");
                delayRun();
                break;
            case 4:
                ivWarn.setImageResource(R.drawable.icon_face_login_fail);
                tvConfirm.setText(duration + " 秒后自动跳回密码登录");
                delayRun();
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.tv_confirm)
    public void onViewClicked() {
        if (isFastClick())
            return;
        switch (warnType) {
            case 1:
                finish();
                break;
            case 2:
                jumpPwdLogin();
                break;
            case 3:
                jumpPwdLogin();
                break;
            case 4:
                jumpPwdLogin();
                break;
        }
    }

}
