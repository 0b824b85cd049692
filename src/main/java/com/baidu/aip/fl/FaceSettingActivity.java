/*
 * Lets the user turn face login on or off and start face enrollment. On creation it loads the user
 * record from the server. initDefault then sets the toggle from that record and installs a
 * listener that either sends the new value or, when no face is enrolled, redirects to enrollment
 * and turns the toggle back off. The record in userSerBo stays null until the first load succeeds,
 * so the click handler and the FaceStatusEvent subscriber check it.
 */
package com.baidu.aip.fl;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calnovia.ehome.event.FaceStatusEvent;
import com.calnovia.ehome.activity.BaseActivity;
import com.calnovia.ehome.activity.WebActivity;
import com.calnovia.ehome.base.BaseResponse;
import com.calnovia.ehome.callback.ResponseCallback;
import com.calnovia.ehome.entity.BannerBo;
import com.calnovia.ehome.entity.CommEntity;
import com.calnovia.ehome.http.RemoteApi;
import com.calnovia.ehome.utils.ToastUtils;
import com.calnovia.ehome.view.StatusBarHelper;
import com.nnccom.opendoor.R;
import com.ixvonia.entity.NewUserBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FaceSettingActivity extends BaseActivity {

    @Bind(R.id.notify_switch)
    ToggleButton notifySwitch;

    /**
     * Null until getUserInfo succeeds, and replaced on each successful load.
     */
    private NewUserBean userSerBo;

    /**
     * When needStartActitivy is true, the enrollment screen opens once the record arrives, so a
     * sign-up click made before loading still works.
     */
    private void getUserInfo(final boolean needStartActitivy) {
        showProgress("正在加载中");
        RemoteApi.getUserInfo(new ResponseCallback<NewUserBean>() {
            @Override
            public void onFinish() {
                super.onFinish();
                closeProgress();
            }

            @Override
            public void onSuccess(BaseResponse<NewUserBean> response) {
                userSerBo = response.getResult();
                initDefault();
                if (needStartActitivy) {
                    Intent intent = new Intent(FaceSettingActivity.this, FaceSignUpIndexActivity.class);
                    intent.putExtra("commBo", userSerBo);
                    startActivity(intent);
                }
            }
        });
    }

    private void updateUser(boolean isChecked) {
        RemoteApi.updateFaceLogin(isChecked ? "1" : "0", new ResponseCallback<CommEntity>() {

            @Override
            public void onSuccess(BaseResponse<CommEntity> response) {
                // The toast follows the switch's current state, not the isChecked argument. The
                // closing toast is skipped when no face is enrolled, because the revert to off in
                // the listener fires the listener again and sends a 0 the user never chose.
                if (notifySwitch.isChecked()) {
                    ToastUtils.showToast(FaceSettingActivity.this, "开启成功");
                } else {
                    if (!userSerBo.isNotRegistFace()) {
                        ToastUtils.showToast(FaceSettingActivity.this, "关闭成功");
                    }
                }
            }

        });
    }

    void initDefault() {
        // Setting the state before any listener is attached keeps the first load from sending an
        // update back to the server.
        notifySwitch.setChecked(userSerBo.isFaceLogin());
        notifySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked && userSerBo.isNotRegistFace()) {
                    ToastUtils.showToast(FaceSettingActivity.this, "您还未录入人脸信息，请先录入");
                    Intent intent = new Intent(FaceSettingActivity.this, FaceSignUpIndexActivity.class);
                    intent.putExtra("commBo", userSerBo);
                    startActivity(intent);
                    // Turning the switch back off re-enters this listener with false, which calls
                    // updateUser(false).
                    notifySwitch.setChecked(false);
                } else {
                    updateUser(isChecked);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarHelper.setTranslucentStatus(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_setting);
        ButterKnife.bind(this);
        // It is registered here and unregistered in onDestroy, so FaceStatusEvent posts reach this
        // screen only while it exists.
        EventBus.getDefault().register(this);
        getUserInfo(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * An enabled event marks the record as enrolled. If the switch is already on, the value is
     * sent again. Otherwise, checking the switch goes through the initDefault listener, which
     * sends the update unless the record still reports no face. Before the first load no listener
     * exists, so only the switch moves.
     */
    @Subscribe
    public void onEventMainThread(FaceStatusEvent event) {
        if (event.isEnabled()) {
            if (userSerBo != null) {
                userSerBo.setRegistFace(true);
            }
            if (notifySwitch.isChecked()) {
                updateUser(notifySwitch.isChecked());
            } else {
                notifySwitch.setChecked(true);
            }
        }
    }

    @OnClick({R.id.tv_back, R.id.tv_help, R.id.tv_face_sign_up})
    public void onViewClicked(View view) {
        if (isFastClick())
            return;
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_help:
                BannerBo bannerBo = new BannerBo();
                bannerBo.clickUrl = "https://api.example/html/faceHelp/index.html";
                bannerBo.name = "刷脸设置 帮助";
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("bo", bannerBo);
                startActivity(intent);
                break;
            case R.id.tv_face_sign_up:
                // Without a record, it fetches one and opens enrollment from the callback, leaving
                // this screen open. With a record, it opens enrollment and finishes this screen.
                if (userSerBo == null) {
                    getUserInfo(true);
                } else {
                    Intent intent1 = new Intent(FaceSettingActivity.this, FaceSignUpIndexActivity.class);
                    intent1.putExtra("commBo", userSerBo);
                    startActivity(intent1);
                    finish();
                }
                break;
            default:
                break;
        }
    }

}
