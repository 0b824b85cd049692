/*
 * Shows one of the current user's house records and lets the user change its type, move it to
 * another room, make it the default house, call the property contact, request a recheck or delete
 * it. The record comes from the "commBo" intent extra, or from a getUserVillageDetail request if
 * that extra is missing, and initView then fills every view from it. onClick dispatches on view id
 * to the matching remote call or screen. houseDetail is the shared state that each handler reads,
 * and the event subscriber and room picker write to it. Successful changes are reported to other
 * screens through AppPrefs and AppStateManager.setNeedRefresh(true).
 */
package com.ixvonia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import lib.common.util.EventTracker;
import lib.common.util.MessageToaster;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calnovia.ehome.state.AppStateManager;
import com.calnovia.ehome.app.RoomChangeEvent;
import com.calnovia.ehome.activity.BaseActivity;
import com.calnovia.ehome.base.BaseResponse;
import com.calnovia.ehome.callback.ApiCallback;
import com.calnovia.ehome.callback.HttpCallback;
import com.calnovia.ehome.callback.OnItemClickListener;
import com.calnovia.ehome.callback.RoomSelectListener;
import com.calnovia.ehome.entity.RoomBean;
import com.calnovia.ehome.entity.SipBo;
import com.calnovia.ehome.http.HouseDetailResult;
import com.calnovia.ehome.http.RemoteApi;
import com.calnovia.ehome.utils.AppPrefs;
import com.calnovia.ehome.utils.ContactUtil;
import com.calnovia.ehome.utils.LogUtils;
import com.calnovia.ehome.utils.NetworkUtils;
import com.calnovia.ehome.utils.ToastUtils;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.nnccom.opendoor.R;
import com.ixvonia.entity.NewCommunityBean;
import com.ixvonia.entity.NewUserBean;
import com.ixvonia.widget.HouseWarnDialog;
import com.ixvonia.widget.NewChooseVillageDialog;

import org.greenrobot.eventbus.Subscribe;

public class HouseDetailActivity extends BaseActivity {
    /**
     * These fields are filled by ButterKnife.bind in onCreate through the generated binder and are
     * null before that call.
     */
    @Bind(R.id.iv_head)
    ImageView ivHead;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_user_type)
    TextView tvUserType;
    @Bind(R.id.edit_user_type)
    ImageView editUserType;
    @Bind(R.id.tv_house_status)
    TextView tvHouseStatus;
    @Bind(R.id.tv_building_name)
    TextView tvBuildingName;
    @Bind(R.id.tv_address)
    TextView tvAddress;
    @Bind(R.id.divide_view)
    View divideView;
    @Bind(R.id.tv_default)
    TextView tvDefault;
    @Bind(R.id.layout_default)
    ConstraintLayout defaultLayout;
    @Bind(R.id.tb_default_house)
    ToggleButton tbDefaultHouse;
    @Bind(R.id.layout_house_address)
    ConstraintLayout layoutHouseAddress;
    @Bind(R.id.layout_contact)
    LinearLayout contactLayout;
    @Bind(R.id.tv_contact_mobile)
    TextView tvContactMobile;
    @Bind(R.id.edit_address_image)
    ImageView editAddressImage;
    @Bind(R.id.bt_recheck)
    Button btReCheck;
    @Bind(R.id.edit_layout)
    RelativeLayout editLayout;

    /**
     * Null until it is read from the intent or loaded by initData. The click handlers, the event
     * subscriber and initView all dereference it.
     */
    private HouseDetailResult houseDetail;
    /**
     * Read from the "isSingle" extra, defaulting to false. When true, the delete action only shows
     * a warning and sends no request.
     */
    private boolean isSingle;
    /**
     * Created on the first delete tap and then reused. Each later tap re-applies its prompt and
     * listener.
     */
    private HouseWarnDialog warnDialog;
    private NewChooseVillageDialog villageDialog;
    /**
     * Written, together with selectedCommunity, when a room is picked in the village dialog.
     */
    private RoomBean selectedRoom;
    private NewCommunityBean selectedCommunity;
    /**
     * Captured once when the activity instance is created and not re-read afterwards. initData,
     * initView and the recheck branch all use this snapshot.
     */
    private NewUserBean currentUser = EventTracker.getUser();
    @Subscribe
    public void onEventMainThread(RoomChangeEvent roomChangeEvent){
        houseDetail.setType(roomChangeEvent.getType());
        tvUserType.setText(houseDetail.getTypeName());
    }
    @Override
    protected boolean isRegisterEvent() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_detail);
        ButterKnife.bind(this);
        houseDetail= (HouseDetailResult) getIntent().getSerializableExtra("commBo");
        isSingle=getIntent().getBooleanExtra("isSingle",false);
        if (houseDetail!=null) {
            initView();
        }else {
            initData();
        }
    }
    private String villageId = "";
    private String roomId = "";

    /**
     * Fetches the record for the user's clientUserVillageId, which is the house stored on the
     * current user. onError and onFinish do nothing, so a failed load leaves the views as they
     * were inflated.
     */
    private void initData() {
        RemoteApi.getUserVillageDetail(currentUser.getClientUserVillageId(), new HttpCallback<HouseDetailResult>() {
            @Override
            public void onSuccess(BaseResponse<HouseDetailResult> response) {
                houseDetail=response.getResult();
                initView();
            }

            @Override
            public void onError(Throwable e, String errorMsg) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Three cases set the editing controls, checked in order. isAuthenticate "0" wins over status.
     * For example, isAuthenticate "1" with status "1" takes the second branch, while
     * isAuthenticate "0" with status "1" takes the first. Only these two editable states show the
     * edit controls and enable the address row for room changes.
     */
    private void initView() {
        initTitle(R.drawable.icon_title_back_grey,"房屋详情","删除");
        if (houseDetail.getIsAuthenticate().equals("0")){
            editUserType.setVisibility(View.VISIBLE);
            editLayout.setVisibility(View.VISIBLE);
            tvHouseStatus.setText("待审核");
            tvUserType.setText(houseDetail.getTypeName());
            editAddressImage.setVisibility(View.VISIBLE);
            layoutHouseAddress.setEnabled(true);
        }else if(houseDetail.getStatus().equals("1")){
            editUserType.setVisibility(View.VISIBLE);
            editLayout.setVisibility(View.VISIBLE);
            tvHouseStatus.setText("账号异常");
            tvUserType.setText(houseDetail.getTypeName());
            editAddressImage.setVisibility(View.VISIBLE);
            layoutHouseAddress.setEnabled(true);
        }else {
            editUserType.setVisibility(View.GONE);
            editLayout.setVisibility(View.GONE);
            tvHouseStatus.setText("");
            tvUserType.setText(houseDetail.getTypeName());
            editAddressImage.setVisibility(View.GONE);
            layoutHouseAddress.setEnabled(false);
        }
        // The recheck button depends only on the user's status being "14", not on the house
        // record.
        if (currentUser.getStatus().equals("14")){
            btReCheck.setVisibility(View.VISIBLE);
        }else {
            btReCheck.setVisibility(View.GONE);
        }
        // The default label and the toggle both mirror normalFlag, so a default house opens with
        // the toggle on and the label shown.
        if (houseDetail.isNormalFlag()){
            tvDefault.setVisibility(View.VISIBLE);
        }else {
            tvDefault.setVisibility(View.GONE);
        }
        tbDefaultHouse.setChecked(houseDetail.isNormalFlag());
        tvBuildingName.setText(houseDetail.getVillageName());
        tvAddress.setText(houseDetail.getBuilding());
        // Glide loads the stored head-image address into ivHead and shows the default avatar
        // drawable if loading fails.
        DrawableTypeRequest<String> request = Glide.with(this).load(AppPrefs.getHeadImage());
        request.error(R.drawable.default_user_img_new);
        request.into(ivHead);
        // show only the first four characters and mask the rest
        if(AppPrefs.getUserName().length()>4){
            // For example, a stored name of seven characters "abcdefg" displays as "abcd*****". A
            // name of four or fewer characters is shown unchanged.
            tvName.setText(AppPrefs.getUserName().substring(0,4)+"*****");
        }else {
            tvName.setText(AppPrefs.getUserName());
        }
        // The contact text and, further down, the visibility of contactLayout are both chosen by
        // whether the record's mobile is empty.
        if (!TextUtils.isEmpty(houseDetail.getMobile())){
            tvContactMobile.setText("联系物业："+houseDetail.getMobile());
        }else {
            tvContactMobile.setText("");
        }
        // Flag "0" hides both the default-house row and its divider. Any other value shows them.
        if (houseDetail.getFlag().equals("0")){
            defaultLayout.setVisibility(View.GONE);
            divideView.setVisibility(View.GONE);
        }else {
            defaultLayout.setVisibility(View.VISIBLE);
            divideView.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(houseDetail.getMobile())){
            contactLayout.setVisibility(View.GONE);
        }else {
            contactLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    @OnClick({R.id.layout_left, R.id.layout_right, R.id.edit_layout, R.id.layout_house_address,R.id.tb_default_house,R.id.tv_contact_mobile,R.id.bt_recheck})
    public void onClick(View v){
        // A second guard on top of the binder's debouncing: taps that isFastClick reports as too
        // quick are ignored.
        if (isFastClick())return;
        switch (v.getId()){
            case R.id.layout_left:
                finish();
                break;
            case R.id.layout_right:
                // With a single house, deletion is refused. Both dialog buttons only dismiss, and
                // no request is made.
                if (isSingle){
                    // The dialog is built on the first tap. The else branch resets prompt and
                    // listener on the existing instance so each show has the current content.
                    if (warnDialog == null) {
                        warnDialog = new HouseWarnDialog(this);
                        warnDialog.setPrompt("提示", R.drawable.prompt_image, "至少保留一个房屋\n请先添加房屋再删除");
                        warnDialog.setItemListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, View anchor, int position) {
                                if (position == 0) {
                                    warnDialog.dismiss();
                                } else {
                                    warnDialog.dismiss();
                                }
                            }
                        });
                        warnDialog.show();
                    }else {
                        warnDialog.setPrompt("提示", R.drawable.prompt_image, "至少保留一个房屋\n请先添加房屋再删除");
                        warnDialog.setItemListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, View anchor, int position) {
                                if (position == 0) {
                                    warnDialog.dismiss();
                                } else {
                                    warnDialog.dismiss();
                                }
                            }
                        });
                        warnDialog.show();
                    }
                }else {
                    if (warnDialog == null) {
                        warnDialog = new HouseWarnDialog(this);
                        warnDialog.setPrompt("提示", R.drawable.delete_image, "删除房屋后，可以再次验证添加");
                        warnDialog.setItemListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, View anchor, int position) {
                                // Position 0 only closes the dialog. Any other position also sends
                                // the delete request for this record's id. On success the screen
                                // closes. On failure the error is only logged and the screen stays
                                // open.
                                if (position == 0) {
                                    warnDialog.dismiss();
                                } else {
                                    warnDialog.dismiss();
                                    RemoteApi.deleteUserVillage(houseDetail.getId(), new HttpCallback.SimpleResponseCallback<String>() {
                                        @Override
                                        public void onError(Throwable e, String errorMsg) {
                                            LogUtils.printDebug("deleteUserVillageError",e.getMessage());
                                        }

                                        @Override
                                        public void onSuccess(BaseResponse<String> res) {
                                            LogUtils.printDebug("deleteUserVillage",res.toString());
                                            finish();
                                        }
                                    });
                                }
                            }
                        });
                        warnDialog.show();
                    }else {
                        warnDialog.setPrompt("提示", R.drawable.delete_image, "删除房屋后，可以再次验证添加");
                        warnDialog.setItemListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, View anchor, int position) {
                                // Same handling as the first-use branch: only a non-zero position
                                // deletes the record.
                                if (position == 0) {
                                    warnDialog.dismiss();
                                } else {
                                    warnDialog.dismiss();
                                    RemoteApi.deleteUserVillage(houseDetail.getId(), new HttpCallback.SimpleResponseCallback<String>() {
                                        @Override
                                        public void onError(Throwable e, String errorMsg) {
                                            LogUtils.printDebug("deleteUserVillageError",e.getMessage());
                                        }

                                        @Override
                                        public void onSuccess(BaseResponse<String> res) {
                                            LogUtils.printDebug("deleteUserVillage",res.toString());
                                            finish();
                                        }
                                    });
                                }
                            }
                        });
                        warnDialog.show();
                    }
                }
                break;
            case R.id.edit_layout:
                // Passes the whole record under "commBo", the same key onCreate reads.
                Intent intent=new Intent(HouseDetailActivity.this,EditUserTypeActivity.class);
                intent.putExtra("commBo",houseDetail);
                startActivity(intent);
                break;
            case R.id.layout_house_address:
                // The preset location and the selection listener are applied only when the dialog
                // is first created. Later taps reshow the same dialog with its previous state.
                if (villageDialog==null) {
                    villageDialog = new NewChooseVillageDialog(this);
                    if (houseDetail!=null){
                        villageDialog.setLocation(houseDetail.getVillageName(),houseDetail.getVillageId());
                    }else {
                        villageDialog.showLocation("","");
                    }
                    villageDialog.setSelectListener(new RoomSelectListener() {
                        @Override
                        public void onRoomSelected(NewCommunityBean communityBo, RoomBean roomBo) {
                            selectedCommunity=communityBo;
                            selectedRoom=roomBo;
                            tvBuildingName.setVisibility(View.VISIBLE);
                            tvBuildingName.setText(communityBo.getName());
                            tvAddress.setVisibility(View.VISIBLE);
                            // getDimensionPixelOffset returns pixels, so the size is applied with
                            // the PX unit rather than as scaled sp.
                            tvAddress.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelOffset(R.dimen.comm_size_xs));
                            // The three parts are joined with no separator. For example, building
                            // "B1", unit "U2" and room "301" display as "B1U2301".
                            tvAddress.setText(String.format("%s%s%s", roomBo.getBuildingName(), roomBo.getUnitName(), roomBo.getName()));
                            villageDialog.dismiss();
                            LogUtils.printDebug("roomId",roomBo.getId());
                            houseDetail.setHouseId(roomBo.getId());
                            // Sends the record id together with the newly selected house id. On
                            // success a toast is shown and the refresh flag is set.
                            RemoteApi.changeUserHouse(houseDetail.getId(), houseDetail.getHouseId(), new HttpCallback.SimpleResponseCallback<String>() {
                                @Override
                                public void onError(Throwable e, String errorMsg) {
                                    super.onError(e, errorMsg);
                                    LogUtils.printDebug("changeHouseError",e.getMessage());
                                }

                                @Override
                                public void onSuccess(BaseResponse<String> res) {
                                    MessageToaster.show("修改房屋成功",0);
                                    AppStateManager.setNeedRefresh(true);
                                }
                            });
                        }
                    });
                }
                villageDialog.show();
                break;
            case R.id.tb_default_house:
                // The toggle's checked state has already flipped when the click arrives. Turning
                // it on shows the label and sends the switch request. Turning it off only hides
                // the label, and no request is sent.
                if (tbDefaultHouse.isChecked()){
                    tvDefault.setVisibility(View.VISIBLE);
                    switchVillage(houseDetail);
                }else {
                    tvDefault.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_contact_mobile:
                ContactUtil.callPhone(mContext, houseDetail.getMobile());
                break;
            case R.id.bt_recheck:
                // User types "2", "21" and "22" go to the certification upload screen, carrying
                // the user under "commBo" and "intentFlag" "house_detail". All other types send a
                // face recheck for the user's village record with an empty first argument. That
                // request shows a toast and closes the screen on success, and ignores errors.
                if (currentUser.getUserType().equals("2") || currentUser.getUserType().equals("21") || currentUser.getUserType().equals("22")){
                    Intent intent1=new Intent(this,UploadCertificationActivity.class);
                    intent1.putExtra("commBo",currentUser);
                    intent1.putExtra("intentFlag","house_detail");
                    startActivity(intent1);
                }else{
                    RemoteApi.reCheckFace("", currentUser.getClientUserVillageId(), new HttpCallback<String>() {
                        @Override
                        public void onSuccess(BaseResponse<String> res) {
                            MessageToaster.show("提交成功",0);
                            finish();
                        }

                        @Override
                        public void onError(Throwable e, String errorMsg) {

                        }

                        @Override
                        public void onFinish() {

                        }
                    });
                }
                break;
        }
    }
    /**
     * Without a network connection, the toggle and label are reset before any request, undoing the
     * change the click made. On error they are reset the same way, so the toggle only stays on
     * after a successful switch.
     */
    private void switchVillage(HouseDetailResult communityBo) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, R.string.ehome_not_network);
            tbDefaultHouse.setChecked(false);
            tvDefault.setVisibility(View.GONE);
            return;
        }
        RemoteApi.setUserVillage(communityBo.getVillageId(), new ApiCallback<SipBo>() {
            @Override
            public void onSuccess(BaseResponse<SipBo> response) {
                // On success, the default-house row is hidden and the village id, record id,
                // village name and building are saved in AppPrefs. The refresh flag then tells
                // other screens to reload.
                LogUtils.printDebug("setVillageResult",response.toString());
                defaultLayout.setVisibility(View.GONE);
                AppPrefs.setVillageId(communityBo.getVillageId());
                AppPrefs.setClientUserVillageId(communityBo.getId());
                AppPrefs.setVillageName(communityBo.getVillageName());
                AppPrefs.setBuildingName(communityBo.getBuilding());
                AppStateManager.setNeedRefresh(true);
                ToastUtils.showToast(HouseDetailActivity.this, "切换小区成功");
            }

            @Override
            public void success() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(Throwable ex, String errDesc) {
                tbDefaultHouse.setChecked(false);
                tvDefault.setVisibility(View.GONE);
                ToastUtils.showToast(HouseDetailActivity.this, "切换小区失败");
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }
        });
    }
}
