/*
 * Shows the stored avatar and mobile number for a quick login. Tapping the avatar disables it,
 * lays a rotating track animation over it and asks the server which login method the stored mobile
 * uses; the reply opens face login or password login, and onFinished then removes the overlay and
 * re-enables the avatar. The other taps open the new-login, register or feedback screens, and back
 * clears the stored token before closing activities.
 */
package com.ixvonia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calnovia.ehome.App;
import com.calnovia.ehome.activity.BaseActivity;
import com.calnovia.ehome.activity.FeedBackActivity;
import com.calnovia.ehome.utils.ApiRequest;
import com.calnovia.ehome.utils.AppPrefs;
import com.calnovia.ehome.utils.CommonUtils;
import com.calnovia.ehome.utils.LogUtils;
import com.calnovia.ehome.utils.ToastUtils;
import com.calnovia.ehome.view.RoundImageView;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.nnccom.opendoor.R;
import com.ixvonia.widget.RotateTrackView;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AutoLoginActivity extends BaseActivity {

    @Bind(R.id.root_view)
    RelativeLayout rootView;
    @Bind(R.id.iv_head)
    RoundImageView ivHead;
    @Bind(R.id.tv_mobile)
    TextView tvMobile;
    @Bind(R.id.change_user)
    TextView changeUser;
    @Bind(R.id.go_to_register)
    TextView goToRegister;
    @Bind(R.id.question)
    TextView question;

    /**
     * Created on the first avatar tap and reused afterwards, so its bounds come from the avatar's
     * position at that first tap.
     */
    private RotateTrackView trackView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_login);
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        DrawableTypeRequest<String> requestBuilder = Glide.with(this)
                .load(AppPrefs.getHeadImage());
        // If the stored head image is missing or fails to load, this default picture is shown.
        requestBuilder.error(R.drawable.default_user_img_new_rect);
        requestBuilder.into(ivHead);

        tvMobile.setText(AppPrefs.getMobile());
    }

    @OnClick({R.id.iv_head, R.id.change_user, R.id.go_to_register, R.id.question})
    @Override
    public void onClick(View v) {
        if (isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_head:
                // The avatar stays disabled until onFinished, so a second tap cannot add trackView
                // while it is still attached; Android throws if a view that already has a parent
                // is added again.
                ivHead.setEnabled(false);

                // These coordinates are relative to the avatar's parent, which places the overlay
                // over the avatar inside rootView.
                int left = ivHead.getLeft();
                int top = ivHead.getTop();
                int width = ivHead.getWidth();
                int height = ivHead.getHeight();

                if(trackView==null){
                    trackView = new RotateTrackView(AutoLoginActivity.this);
                    trackView.setBounds(left, top, width, height, 8);
                    trackView.setLinesWidth(2);
                }

                rootView.addView(trackView);
                trackView.startAnimation();

                loadLoginWay();
                break;
            case R.id.change_user:
                startActivity(new Intent(this, NewLoginActivity.class));
                break;
            case R.id.go_to_register:
                startActivity(new Intent(this, NewRegisterActivity.class));
                break;
            case R.id.question:
                startActivity(new Intent(this, FeedBackActivity.class));
                break;
        }
    }

    private void loadLoginWay() {
        RequestParams params = ApiRequest.buildParams("/userClient/cuserV2/getLoginWayV2");
        // The stored mobile is Base64-encoded before it is sent as a query parameter.
        params.addQueryStringParameter("mobile", CommonUtils.encodeBase64(AppPrefs.getMobile()));
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.printDebug("getLoginWayV2", s);
                try {
                    JSONObject json = new JSONObject(s);
                    String code = json.getString("code");
                    JSONObject data;

                    // Code 417 is handled exactly like 200; any other code is passed to
                    // ToastUtils.showResult with the whole reply.
                    if ("200".equals(code) || "417".equals(code)) {
                        data = json.getJSONObject("result");
                        String hasFaceLogin = data.getString("hasFaceLogin");
                        String headPicNm = data.getString("headImage");

                        // Both values are saved before navigating, so the next initView shows the
                        // head image the server returned.
                        AppPrefs.setHasFaceLogin(hasFaceLogin);
                        AppPrefs.setHeadImage(headPicNm);

                        // Only "1" selects face login; any other value, including an empty one,
                        // goes to password login.
                        if (hasFaceLogin.equals("1")) {
                            Intent intent1 = new Intent(AutoLoginActivity.this, FaceLoginActivity.class);
                            intent1.putExtra("mobile", AppPrefs.getMobile());
                            startActivity(intent1);
                        } else {
                            Intent intent = new Intent(AutoLoginActivity.this,
                                    PwdLoginActivity.class);
                            intent.putExtra("mobile", AppPrefs.getMobile());
                            startActivity(intent);
                        }

                    } else {
                        ToastUtils.showResult(AutoLoginActivity.this, json);
                    }
                } catch (Exception e) {
                    // Parse failures are printed and shown as a toast. onFinished still restores the avatar.
                    e.printStackTrace();
                    ToastUtils.showToast(AutoLoginActivity.this, e.getMessage());
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                ToastUtils.showToast(AutoLoginActivity.this, throwable.getMessage());
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after success, error or cancel, so the overlay is
                // removed and the avatar re-enabled on every outcome.
                trackView.stopAnimation();
                trackView.invalidate();
                rootView.removeView(trackView);
                ivHead.setEnabled(true);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The token is cleared after the default back handling, and then finishActivitiesSafely
        // closes the remaining screens.
        AppPrefs.setTokenId("");
        App.getInstance().finishActivitiesSafely();
    }
}
