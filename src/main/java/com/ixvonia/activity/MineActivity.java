/*
 * Builds the user's "mine" screen: a profile header showing name, address, a user-type icon and
 * avatar, and a list of menu entries that open other activities. The cached user is shown as soon
 * as the views are bound, and a fresh copy is fetched on each onResume and displayed when the
 * request succeeds. A scroll listener fades the status bar and title bar from transparent to
 * opaque over the first 32 dp of scrolling and switches the title colours at the end of that
 * range. Entries for family, records and visitors open only for a user who meets two status
 * checks. Other users get initUser with the cached house detail instead.
 */
package com.ixvonia.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import lib.common.util.EventTracker;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calnovia.ehome.activity.BaseActivity;
import com.calnovia.ehome.activity.VisitorCodeListActivity;
import com.calnovia.ehome.base.BaseResponse;
import com.calnovia.ehome.callback.HttpCallback;
import com.calnovia.ehome.http.HouseDetailResult;
import com.calnovia.ehome.service.LoginManager;
import com.calnovia.ehome.utils.DensityUtils;
import com.calnovia.ehome.view.StatusBarHelper;
import com.calnovia.ehome.view.StatusBarView;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.nnccom.opendoor.R;
import com.ixvonia.entity.NewUserBean;

public class MineActivity extends BaseActivity {
    /**
     * Despite its name this is an ImageView; showUserInfo gives it the icon from getUserTypeIcon
     * and makes it visible.
     */
    @Bind(R.id.tv_user_type)
    ImageView tvUserType;
    @Bind(com.nnccom.opendoor.R.id.scrollView)
    NestedScrollView scrollView;
    @Bind(R.id.iv_user)
    ImageView ivUser;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_address)
    TextView tvAddress;
    @Bind(R.id.statusBarView)
    StatusBarView statusBarView;

    @Bind(R.id.tv_family)
    TextView tvFamily;
    @Bind(R.id.tv_house)
    TextView tvHouse;
    @Bind(R.id.tv_msg)
    TextView tvMsg;
    @Bind(R.id.tv_record)
    TextView tvRecord;
    @Bind(R.id.tv_service)
    TextView tvService;
    @Bind(R.id.tv_smart_lock)
    TextView tvSmartLock;
    @Bind(R.id.tv_wallet)
    TextView tvWallet;
    @Bind(R.id.tv_visitor)
    TextView tvVisitor;

    private NewUserBean user;
    private HouseDetailResult houseDetail;

    /**
     * Reports whether any menu entry was tapped since the last onResume. It reads the clicked flag
     * below.
     */
    @Override
    protected boolean showFillDialog() {
        return clicked;
    }

    /**
     * Set in onViewClicked and cleared in onResume.
     */
    private boolean clicked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate and before the layout is inflated.
        StatusBarHelper.setTranslucentStatus(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_mine);
        ButterKnife.bind(this);

        initTitle(R.drawable.icon_title_back_white, getString(R.string.title_mine), R.drawable.icon_title_setting_white);
        // The house detail is read only once, in onCreate. The not-authenticated branches of
        // onViewClicked pass this copy to initUser.
        houseDetail = EventTracker.getHouseDetail();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting the flag and refetching here means the data is refreshed each time the user
        // comes back from a screen opened by a menu entry.
        clicked = false;
        initData();
    }

    private void initView() {
        // 0xfafafa has a zero alpha byte, so both bars start fully transparent until the first
        // scroll event.
        statusBarView.setBackgroundColor(0xfafafa);
        titleLayout.setBackgroundColor(0xfafafa);
        // Scroll distance, in pixels, over which the bars go from transparent to opaque.
        int scrollRange = DensityUtils.dp2px(this, 32.0F);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                int alpha;
                // Maps scroll position to alpha 0..255. If scrollRange were 64 px, scrollY 32
                // gives 32*255/64 = 127, and anything at or beyond 64 px reaches 255.
                int v1 = scrollY * 0xff / scrollRange;
                // At full opacity the back and setting icons turn dark grey and the title black.
                // Below that they stay white.
                if (v1 >= 0xff) {
                    alpha = 0xff;
                    ivLeft.setColorFilter(getResources().getColor(R.color.grey_dark));
                    ivRight.setColorFilter(getResources().getColor(R.color.grey_dark));
                    tvTitle.setTextColor(0xff000000);
                } else {
                    alpha = v1;
                    ivLeft.setColorFilter(getResources().getColor(R.color.white));
                    ivRight.setColorFilter(getResources().getColor(R.color.white));
                    tvTitle.setTextColor(0xffffffff);
                }
                // Builds an AARRGGBB string. The "00" prefix pads one-digit hex values and the
                // last 8 characters are kept: alpha 127 gives "007ffafafa", which becomes
                // #7ffafafa, and alpha 5 gives "005fafafa", which becomes #05fafafa.
                String color = "00" + Integer.toHexString(alpha) + "fafafa";
                int setColor = Color.parseColor("#" + color.substring(color.length() - 8));
                statusBarView.setBackgroundColor(setColor);
                titleLayout.setBackgroundColor(setColor);
            }
        });

        // Shows the locally cached user straight away, if there is one. The network copy from
        // initData replaces it when it arrives.
        user = EventTracker.getUser();
        if (user != null)
            showUserInfo(user);
    }


    /**
     * Fetches the current user through the inherited initUser. On success the result replaces the
     * user field and is redrawn.
     */
    protected void initData() {
        initUser(new HttpCallback.SimpleResponseCallback<NewUserBean>() {
            @Override
            public void onError(Throwable e, String msg) {
                super.onError(e, msg);
                // The error message is handed to LoginManager's auth-error handling with no extra
                // argument.
                LoginManager.getInstance().handleAuthError(msg, null);
            }

            @Override
            public void onSuccess(BaseResponse<NewUserBean> t) {
                user = t.getResult();
                showUserInfo(user);
            }
        });
    }

    @OnClick({R.id.iv_user, R.id.layout_right, R.id.layout_info, R.id.tv_family,
            R.id.tv_record, R.id.tv_smart_lock, R.id.tv_house, R.id.tv_visitor,
            R.id.tv_wallet, R.id.tv_service, R.id.tv_msg, R.id.iv_ctid})
    public void onViewClicked(View view) {
        // isFastClick returns early, so rapid repeat taps neither set clicked nor open a screen.
        if (isFastClick()) return;
        clicked = true;
        Intent intent;
        // The annotation also lists tv_smart_lock and iv_ctid, but they have no case here, so
        // tapping them only sets clicked.
        switch (view.getId()) {
            case R.id.iv_user:
            case R.id.layout_info:
                intent = new Intent(this, UserInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_right:
                intent = new Intent(this, SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_family:
                // With no user loaded yet the tap does nothing. Otherwise the screen opens only
                // when getIsAuthenticate is "1" and getStatus is "0". The same check guards
                // tv_record and tv_visitor.
                if (user == null) break;
                if (user.getIsAuthenticate().equals("1") && user.getStatus().equals("0")) {
                    intent = new Intent(this, MyFamilyActivity.class);
                    startActivity(intent);
                } else {
                    // Any other combination calls the two-argument initUser with the house detail
                    // cached in onCreate and a null second argument, instead of opening the
                    // screen.
                    initUser(houseDetail, null);
                }
                break;
            case R.id.tv_record:
                if (user == null) break;
                if (user.getIsAuthenticate().equals("1") && user.getStatus().equals("0")) {
                    intent = new Intent(this, OpenLogNewActivity.class);
                    startActivity(intent);
                } else {
                    initUser(houseDetail, null);
                }
                break;
            case R.id.tv_visitor:
                if (user == null) break;
                if (user.getIsAuthenticate().equals("1") && user.getStatus().equals("0")) {
                    intent = new Intent(this, VisitorCodeListActivity.class);
                    startActivity(intent);
                } else {
                    initUser(houseDetail, null);
                }
                break;
            case R.id.tv_house:
                intent = new Intent(this, MyHouseActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_wallet:
                intent = new Intent(this, UserWalletActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_msg:
                intent = new Intent(this, UserMsgNewActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_service:
                intent = new Intent(this, ServiceActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void updateMenu(NewUserBean user) {
        tvService.setVisibility(View.VISIBLE);

        // Family and record entries are shown only for user type "0" or "21". Every other value
        // hides them with GONE, so they also take no space.
        if (user.getUserType().equals("0") || user.getUserType().equals("21")) {
            tvFamily.setVisibility(View.VISIBLE);
            tvRecord.setVisibility(View.VISIBLE);
        } else {
            tvFamily.setVisibility(View.GONE);
            tvRecord.setVisibility(View.GONE);
        }

        tvVisitor.setVisibility(View.VISIBLE);
        tvWallet.setVisibility(View.VISIBLE);
        tvMsg.setVisibility(View.VISIBLE);
        // A null or "0" unread count hides the iv_point dot. Any other string, for example "3",
        // shows it.
        if (user.getReadNum() != null && !user.getReadNum().equals("0")) {
            findViewById(R.id.iv_point).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.iv_point).setVisibility(View.GONE);
        }
    }

    private void showUserInfo(NewUserBean userType) {
        updateMenu(userType);
        tvName.setText(userType.getName());
        // Village name and building are joined with one space. A null value is printed as "null"
        // by String.format.
        tvAddress.setText(String.format("%s %s", userType.getVillageName(), userType.getBuilding()));
        tvUserType.setImageResource(userType.getUserTypeIcon());
        tvUserType.setVisibility(View.VISIBLE);
        //显示用户头像
        if (userType.getHeadImage() != null) {
            // When getHeadImage is null no Glide request is made, so ivUser keeps whatever image
            // it already had.
            DrawableTypeRequest<String> requestBuilder = Glide.with(this).load(userType.getHeadImage());
            // The same default avatar drawable is passed to both placeholder and error.
            requestBuilder.placeholder(R.drawable.default_user_img_new);
            requestBuilder.error(R.drawable.default_user_img_new);
            requestBuilder.centerCrop();
            requestBuilder.into(ivUser);
        }
    }
}
