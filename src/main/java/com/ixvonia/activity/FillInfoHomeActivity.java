/*
 * Shows whether the current user has completed identity and face setup, and opens the screen for
 * each. initData reads the user from EventTracker and paints both status rows, and clicks on the
 * rows start the identity screens or face sign-up. Because isRegisterEvent returns true and
 * onEventMainThread is marked @Subscribe, a StateChangeEvent that reports a change reloads the
 * user and repaints.
 */
package com.ixvonia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import lib.common.util.EventTracker;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calnovia.ehome.state.StateChangeEvent;
import com.calnovia.ehome.activity.BaseActivity;
import com.calnovia.ehome.base.BaseResponse;
import com.calnovia.ehome.callback.HttpCallback;
import com.baidu.aip.fl.FaceSignUpIndexActivity;
import com.nnccom.opendoor.R;
import com.ixvonia.entity.NewUserBean;

import org.greenrobot.eventbus.Subscribe;

public class FillInfoHomeActivity extends BaseActivity {

    @Bind(R.id.tv_real_option)
    TextView tvRealOption;

    @Bind(R.id.tv_real_status)
    TextView tvRealStatus;

    @Bind(R.id.tv_face_status)
    TextView tvFaceStatus;

    /**
     * Refreshed by initData; it may be null when EventTracker has no user, and both the click code
     * and the status code allow for that.
     */
    NewUserBean user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_fill_home);
        ButterKnife.bind(this);
        initTitle(Integer.valueOf(R.drawable.icon_title_back_grey), getString(R.string.title_real_auth), null);
        initData();
    }


    @OnClick({R.id.layout_real_auth, R.id.layout_face_auth})
    public void onViewClicked(View view) {
        // Ignores taps that isFastClick reports as too quick a repeat.
        if(isFastClick()){
            return;
        }
        switch (view.getId()) {
            case R.id.layout_real_auth:
                // Users whose getAuthIsNeedImg is 1 go to AuthIdentityActivity; everyone else,
                // including a null user, goes to AuthIdentityInfoActivity.
                if(user != null && user.getAuthIsNeedImg().equals("1")) {
                    Intent intent = new Intent(mContext, AuthIdentityActivity.class);
                    intent.putExtra("commBo", user);
                    intent.putExtra("intentFlag","fillInfo");
                    mContext.startActivity(intent);
                }else{
                    Intent intent = new Intent(mContext, AuthIdentityInfoActivity.class);
                    intent.putExtra("intentFlag","fillInfo");
                    intent.putExtra("commBo",user);
                    mContext.startActivity(intent);
                }
                break;
            case R.id.layout_face_auth:
                Intent intent = new Intent(this, FaceSignUpIndexActivity.class);
                if (user != null)
                   intent.putExtra("commBo", user);
                startActivity(intent);
                break;
        }
    }

    protected void initData() {
        user = EventTracker.getUser();
        // A null user counts as face not registered here and as identity pending below, so both
        // rows show the blue pending text.
        if(user == null || user.isNotRegistFace()){
            tvFaceStatus.setText("待完善");
            tvFaceStatus.setTextColor(getResources().getColor(R.color.blue_aj_normal));
        }else{
            tvFaceStatus.setText("已完善");
            tvFaceStatus.setTextColor(getResources().getColor(R.color.black_666));
        }
        if(user != null && !user.isIdentityAuthPending()){
            tvRealStatus.setText("已完善");
            tvRealStatus.setTextColor(getResources().getColor(R.color.black_666));
            // Once authenticated, the row loses its compound drawables and is disabled, so it can
            // no longer be tapped.
            if(user.getIsAuthenticate().equals("1")){
                tvRealOption.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                findViewById(R.id.layout_real_auth).setEnabled(false);
            }
        }else{
            tvRealStatus.setText("待完善");
            tvRealStatus.setTextColor(getResources().getColor(R.color.blue_aj_normal));
        }
    }

    @Override
    protected boolean isRegisterEvent() {
        return true;
    }

    @Subscribe
    public void onEventMainThread(StateChangeEvent event) {
        if(event.isChanged()){
            // Only an event that reports a change triggers a reload; the callback saves the
            // returned string and calls initData to repaint.
            initUser(new HttpCallback.SimpleResponseCallback<NewUserBean>() {
                @Override
                public void onSuccess(BaseResponse<NewUserBean> response) {
                    // 保存最新的用户信息
                    EventTracker.put(1441794, response.getResultStr());
                    initData();
                }
            });
        }
    }


}
