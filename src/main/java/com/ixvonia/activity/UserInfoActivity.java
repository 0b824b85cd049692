/*
 * Shows a user's profile and lets the signed-in user change the avatar. onCreate either binds the
 * family-member and user objects passed in the intent, hiding the fill-in section, or calls
 * loadUser. loadUser uses the user cached in EventTracker or fetches it through initUser. A new
 * avatar goes through album pick, Luban compression and Durban cropping; onActivityResult then
 * posts the cropped file as a multipart upload and reloads the user on success. A
 * UserInfoRefreshEvent with isRefresh true also forces a reload.
 */
package com.ixvonia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import lib.common.util.EventTracker;
import lib.log.core.LogHelper;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calnovia.ehome.activity.BaseActivity;
import com.calnovia.ehome.base.BaseResponse;
import com.calnovia.ehome.callback.HttpCallback;
import com.calnovia.ehome.event.UserInfoRefreshEvent;
import com.calnovia.ehome.http.HomeUserResult;
import com.calnovia.ehome.utils.ApiRequest;
import com.calnovia.ehome.utils.AppPrefs;
import com.calnovia.ehome.utils.CommonUtils;
import com.calnovia.ehome.utils.StorageUtils;
import com.calnovia.ehome.view.CircleImageView;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.nnccom.opendoor.R;
import com.ixvonia.entity.NewUserBean;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.f.c;
import com.yanzhenjie.album.f.e;
import com.yanzhenjie.durban.Controller;
import com.yanzhenjie.durban.Durban;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class UserInfoActivity extends BaseActivity {

    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_mobile)
    TextView tvMobile;
    @Bind(R.id.tv_village_name)
    TextView tvVillageName;
    @Bind(R.id.tv_building)
    TextView tvBuilding;
    @Bind(R.id.tv_user_type)
    TextView tvUserType;
    @Bind(R.id.iv_user)
    CircleImageView ivUser;
    @Bind(R.id.tv_fill_info)
    TextView tvFillInfo;
    @Bind(R.id.tv_fill_status)
    TextView tvFillStatus;

    /**
     * Set only from the "familyUserBo" extra; when it is non-null the avatar click does nothing.
     */
    private HomeUserResult homeUser;
    /**
     * Starts from the "commBo" extra and is replaced by loadUser with the cached or fetched user.
     */
    private NewUserBean user;

    @Override
    protected boolean isRegisterEvent() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_new);
        ButterKnife.bind(this);
        initTitle(R.drawable.icon_title_back_grey, getString(R.string.title_user_info), null);

        homeUser = (HomeUserResult) getIntent().getSerializableExtra("familyUserBo");
        user = (NewUserBean) getIntent().getSerializableExtra("commBo");
        // With neither extra, the signed-in user is shown from cache first (refresh false);
        // otherwise the passed objects are shown and the fill-in section is hidden.
        if(homeUser == null && user == null) {
            loadUser(false);
        } else {
            findViewById(R.id.layout_fill).setVisibility(View.GONE);
            bindHomeUser(homeUser, user);
        }
    }

    @Subscribe
    public void onEventMainThread(UserInfoRefreshEvent event) {
        // Events with isRefresh false are ignored; true ones bypass the cache and refetch.
        if (event.isRefresh()) {
            loadUser(true);
        }
    }


    @OnClick({R.id.iv_user, R.id.tv_fill_info, R.id.layout_address})
    public void onViewClicked(View view) {
        if (isFastClick()) {
            return;
        }
        // layout_address is bound to this handler but has no case, so clicks on it pass the
        // fast-click check and do nothing.
        switch (view.getId()) {
            case R.id.iv_user:
                // A family member's avatar (homeUser set) cannot be changed here; otherwise the
                // picker flow starts.
                if (homeUser != null) {
                    //Do nothing
                } else {
                    c selectChooseMode = (e) Album.b(this).a();
                    selectChooseMode.a(true);
                    selectChooseMode.a(3);
                    ((e) selectChooseMode).b(new com.yanzhenjie.album.a_2<ArrayList<AlbumFile>>() {
                                @Override
                                public void a(@NonNull ArrayList<AlbumFile> result) {
                                    // Only the first selection is used; an empty selection starts
                                    // no progress.
                                    if (result.size() > 0) {
                                        showProgress("正在处理");
                                        Luban.Builder builder = Luban.with(UserInfoActivity.this);
                                        builder.load(result.get(0).d());
                                        builder.ignoreBy(100);
                                        builder.setTargetDir(StorageUtils.imgDir);
                                        builder.setCompressListener(new OnCompressListener() {
                                            @Override
                                            public void onStart() {

                                            }

                                            @Override
                                            public void onSuccess(File file) {
                                                // The compressed file's path and StorageUtils.imgDir
                                                // are passed to the Durban builder along with theme
                                                // colours from R.color, and the builder is launched
                                                // at the end.
                                                Durban durban = Durban.a(UserInfoActivity.this);
                                                durban.b("头像裁剪");
                                                durban.f(ContextCompat.getColor(UserInfoActivity.this, com.nnccom.opendoor.R.color.colorPrimaryDark));
                                                durban.g(ContextCompat.getColor(UserInfoActivity.this,com.nnccom.opendoor.R.color.colorPrimary));
                                                durban.d(ContextCompat.getColor(UserInfoActivity.this, com.nnccom.opendoor.R.color.colorPrimaryDark));
                                                durban.a(new String[]{file.getAbsolutePath()});
                                                durban.a(StorageUtils.imgDir);
                                                durban.a(500, 500);
                                                durban.a(1.0F, 1.0F);
                                                durban.a(0);
                                                durban.b(90);
                                                durban.c(1);
                                                Controller.b_2 controller = Controller.f();
                                                controller.a(true);
                                                controller.c(true);
                                                controller.e(true);
                                                controller.b(true);
                                                controller.d(true);
                                                durban.a(controller.a());

                                                durban.e(6);
                                                durban.a();
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                // On compression failure the progress is closed and
                                                // no cropper opens.
                                                closeProgress();
                                            }
                                        });
                                        builder.launch();
                                    }
                                }
                            });
                    ((e) selectChooseMode).a(new com.yanzhenjie.album.a_2<String>() {
                                @Override
                                public void a(@NonNull String result) {

                                }
                            });
                    ((e) selectChooseMode).a();
                }
                break;
            case R.id.tv_fill_info:
                // Starts FillInfoHomeActivity without asking for a result.
                startActivity(new Intent(this, FillInfoHomeActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 6 with RESULT_OK and non-null data uploads; any other result,
        // including a cancelled crop, just closes the progress left open by the avatar flow.
        if (requestCode == 6 && resultCode == RESULT_OK && data != null) {
            showProgress("正在上传");

            // Only the first returned path is uploaded, as the multipart "image" part, with the
            // token from AppPrefs sent as a query parameter.
            ArrayList<String> resultPaths = Durban.a(data);
            RequestParams params = ApiRequest.buildParams("/userClient/cuserV2/changeHeadImageV2");
            params.addBodyParameter("image", new File(resultPaths.get(0)));
            params.addQueryStringParameter("tokenId", AppPrefs.getTokenId());
            params.setMultipart(true);

            // xUtils calls onFinished after success, error or cancellation, so progress closes in
            // every outcome. onSuccess also reloads with refresh true to pick up the new head
            // image.
            x.http().post(params,  new Callback.CommonCallback<String>() {
                @Override
                public void onError(Throwable throwable, boolean b) {
                    throwable.printStackTrace();
                    closeProgress();
                }

                @Override
                public void onCancelled(Callback.CancelledException e) {

                }

                @Override
                public void onFinished() {
                    closeProgress();
                }

                @Override
                public void onSuccess(String s) {
                    LogHelper.tag("/userClient/cuserV2/changeHeadImageV2").d(s);
                    loadUser(true);
                    closeProgress();
                }
            });
        } else {
            closeProgress();
        }
    }

    /**
     * Binds a family member: name, type, mobile and head image come from HomeUserResult, and
     * village and building from the NewUserBean only when one was passed. Without a HomeUserResult
     * it falls back to bindNewUser, which then needs result to be non-null.
     */
    private void bindHomeUser(HomeUserResult user, NewUserBean result) {
        if (user == null) {
            bindNewUser(result);
            return;
        }
        tvName.setText(user.getName());
        if (result != null) {
            tvVillageName.setText(result.getVillageName());
            tvBuilding.setText(result.getBuilding());
        }
        tvUserType.setText(user.getTypeName());
        tvMobile.setText(user.getMobile());
        // A null head image skips Glide and leaves the current avatar; a failed load shows the
        // default image.
        if (user.getHeadImage() != null) {
            DrawableTypeRequest<String> load = Glide.with(this).load(user.getHeadImage());
            load.placeholder(R.drawable.default_user_img_new);
            load.error(R.drawable.default_user_img_new);
            load.into(ivUser);
        }
    }

    /**
     * Redraws every profile field from user, which must be non-null.
     */
    private void bindNewUser(NewUserBean user) {
        tvName.setText(user.getName());
        tvVillageName.setText(user.getVillageName());
        tvBuilding.setText(user.getBuilding());
        tvUserType.setText(user.getUserTypeName());
        // An empty formatted mobile falls back to the mobile stored in AppPrefs.
        if (CommonUtils.isEmpty(user.getFormattedMobile())) {
            tvMobile.setText(AppPrefs.getMobile());
        } else {
            tvMobile.setText(user.getFormattedMobile());
        }
        if (user.getHeadImage() != null) {
            DrawableTypeRequest<String> load = Glide.with(this).load(user.getHeadImage());
            load.placeholder(R.drawable.default_user_img_new);
            load.error(R.drawable.default_user_img_new);
            load.into(ivUser);
        }

        // Either pending identity auth or an unregistered face marks the profile "to be completed"
        // in blue; only when both are false does it show "completed" in grey. For example, auth
        // done but no face registered still shows "to be completed".
        if (user.isIdentityAuthPending() || user.isNotRegistFace()) {
            tvFillStatus.setText("待完善");
            tvFillStatus.setTextColor(getResources().getColor(R.color.blue_aj_normal));
        } else {
            tvFillStatus.setText("已完善");
            tvFillStatus.setTextColor(getResources().getColor(R.color.black_666));
        }
    }

    /**
     * With refresh false and a cached user, it binds at once without a request; refresh true, or
     * an empty cache, fetches through initUser.
     */
    protected void loadUser(boolean refresh) {
        NewUserBean userInfo = EventTracker.getUser();
        // The field takes the cached value even when a refresh request follows, so it may be null
        // until the response arrives.
        user = userInfo;
        if (!refresh && user != null) {
            bindNewUser(user);
        } else {
            initUser(new HttpCallback.SimpleResponseCallback<NewUserBean>() {
                @Override
                public void onSuccess(BaseResponse<NewUserBean> res) {
                    // The raw response string is stored in EventTracker before the parsed user is
                    // bound.
                    EventTracker.put(1441794, res.getResultStr());
                    user = res.getResult();
                    bindNewUser(user);
                }
            });
        }
    }
}
