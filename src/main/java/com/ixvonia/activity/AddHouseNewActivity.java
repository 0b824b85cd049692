/*
 * Screen where the user links a house to their account. initData shows the stored mobile number,
 * locks the name field when the stored user already has a name, and asks for location permission;
 * once permission is granted, GeocodeLocationListener reverse-geocodes the position to set city.
 * The address row opens a village dialog whose selection sets community, room and the request's
 * house id. The user-type row works only after a community is picked and sets the request's type.
 * The next button submits registerRequest with the entered name and closes the screen on success.
 */
package com.ixvonia.activity;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import lib.common.util.EventTracker;
import lib.common.util.MessageToaster;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calnovia.ehome.activity.BaseLocationActivity;
import com.calnovia.ehome.base.BaseResponse;
import com.calnovia.ehome.callback.HttpCallback;
import com.calnovia.ehome.callback.RoomSelectListener;
import com.calnovia.ehome.entity.RoomBean;
import com.calnovia.ehome.entity.SipBo;
import com.calnovia.ehome.entity.request.RegisterRequest;
import com.calnovia.ehome.http.RemoteApi;
import com.calnovia.ehome.listener.ItemClickListener;
import com.calnovia.ehome.utils.AppPrefs;
import com.calnovia.ehome.utils.CommonUtils;
import com.calnovia.ehome.utils.LogUtils;
import com.calnovia.ehome.utils.ToastUtils;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.Permission;
import com.nnccom.opendoor.R;
import com.ixvonia.entity.NewCommunityBean;
import com.ixvonia.entity.NewUserBean;
import com.ixvonia.widget.ActionSheetDialog;
import com.ixvonia.widget.NewChooseVillageDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 添加房屋
 */
public class AddHouseNewActivity extends BaseLocationActivity {
    @Bind(R.id.tv_mobile)
    TextView tvMobile;
    @Bind(R.id.tv_village)
    TextView tvVillage;
    @Bind(R.id.tv_building)
    TextView tvBuilding;
    @Bind(R.id.edit_name)
    EditText editName;
    @Bind(R.id.tv_user_type)
    TextView tvUserType;
    /**
     * Stored user, possibly null; it is only used to prefill the name.
     */
    NewUserBean userBean;
    //选择用户类型
    private ActionSheetDialog userTypeDialog;


    private RegisterRequest registerRequest = new RegisterRequest();

    //选择小区
    private NewChooseVillageDialog villageDialog;
    /**
     * community and room are set together when a room is picked, and a non-null community unlocks
     * the user-type sheet.
     */
    private NewCommunityBean community;
    private RoomBean room;
    /**
     * city and district go to the village dialog when it is created. city is set by the location
     * listener; district is never assigned in this class and stays empty.
     */
    private String city = "";
    private String district = "";

    // 请求定位权限
    private void requestLocationPermission() {
        // Asks for the whole location permission group. On a grant the listener is installed and
        // location starts, even if only part of the group was granted, since isAll is not checked.
        // On a denial nothing happens and city stays empty.
        XXPermissions permissionRequest = XXPermissions.with(this);
        permissionRequest.permission(Permission.Group.LOCATION);
        permissionRequest.request(new OnPermission() {
            @Override
            public void hasPermission(List<String> granted, boolean isAll) {
                //开始定位
                locationListener = new GeocodeLocationListener();
                startLocation();
            }

            @Override
            public void noPermission(List<String> denied, boolean quick) {
            }
        });
    }

    /**
     * 显示选择小区
     */
    private void showVillageDialog() {
        // The dialog and its listener are built once and reused. city and district are handed over
        // only at creation, so a city found after the first opening does not reach the dialog.
        if (villageDialog == null) {
            villageDialog = new NewChooseVillageDialog(this);
            villageDialog.setSelectListener(new RoomSelectListener() {
                @Override
                public void onRoomSelected(NewCommunityBean commun, RoomBean selectRoom) {
                    community = commun;
                    room = selectRoom;

                    tvVillage.setVisibility(View.VISIBLE);
                    tvVillage.setText(commun.getName());
                    tvVillage.setTextColor(getResources().getColor(R.color.aj_black_333));
                    tvBuilding.setVisibility(View.VISIBLE);
                    // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the dimension's pixel offset is
                    // used as is.
                    tvBuilding.setTextSize(0, getResources().getDimensionPixelOffset(R.dimen.comm_size_xs));
                    // Building, unit and room names are joined with no separator; for example "B",
                    // "2" and "301" give "B2301".
                    tvBuilding.setText(String.format("%s%s%s", selectRoom.getBuildingName(), selectRoom.getUnitName(), selectRoom.getName()));
                    // The room id becomes the house id that the next button requires.
                    registerRequest.setHouseId(selectRoom.getId());
                    villageDialog.dismiss();
                }
            });
            villageDialog.showLocation(city, district);
        }
        villageDialog.show();
    }

    /**
     * 初始化数据
     */
    protected void initData() {
        userBean = EventTracker.getUser();
        //设置手机号
        tvMobile.setText(AppPrefs.getMobile());
        //设置姓名
        if (userBean!=null){
            // A name already on the stored user is shown and made neither focusable nor enabled,
            // so the next button sends that name. With no stored user or an empty name the field
            // stays editable.
            if (!CommonUtils.isEmpty(userBean.getName())) {
                editName.setText(userBean.getName());
                editName.setFocusable(false);
                editName.setEnabled(false);
            }
        }

        // The permission request runs each time the screen is created, after the views are filled.
        requestLocationPermission();
    }

    /**
     * 使用条款
     *
     * @param view
     */
    public void lowClick(View view) {
        // Opens the terms-of-use page in WebViewActivity, passing the page address and title as
        // extras.
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", "https://app.example/html/service.html");
        intent.putExtra("title", "使用条款");
        startActivity(intent);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_house_new);
        // initData runs after binding because it writes to the bound views before it starts the
        // permission request.
        ButterKnife.bind(this);
        initTitle(R.drawable.icon_title_back_grey, getString(R.string.title_add_house), null);
        initData();
    }


    /**
     * 隐私协议
     *
     * @param view
     */
    public void privacyClick(View view) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", "https://app.example/html/privacy.html");
        intent.putExtra("title", "安心到家开门隐私协议");
        startActivity(intent);
    }

    @OnClick({R.id.layout_address, R.id.layout_user_type, R.id.btn_next})
    public void onViewClicked(View view) {
        // Repeated taps reported by isFastClick are ignored before any case is chosen.
        if (isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_next:
                // The name is trimmed and stored before the checks. The house id stays null until
                // a room is picked in the village dialog, and the type stays empty until the sheet
                // is used; a toast names the missing step.
                registerRequest.setName(editName.getText().toString().trim());
                if (registerRequest.getHouseId() == null) {
                    ToastUtils.showToast(this, "请先选择房屋地址");
                    return;
                }
                if (CommonUtils.isEmpty(registerRequest.getType())) {
                    ToastUtils.showToast(this, "请选择用户类型");
                    return;
                }
                showProgress();
                RemoteApi.addVillage(registerRequest, new HttpCallback<SipBo>() {
                    @Override
                    public void onError(Throwable error, String message) {
                        // On failure the stored register id is reset to an empty string and the
                        // error's own message is shown.
                        AppPrefs.setUserRegisterId("");
                        MessageToaster.show(error.getMessage(), Toast.LENGTH_SHORT);
                    }
                    @Override
                    public void onFinish() {
                        closeProgress();
                    }

                    @Override
                    public void onSuccess(BaseResponse<SipBo> response) {
                        MessageToaster.show("房屋添加成功", Toast.LENGTH_SHORT);
                        finish();
                    }
                });
                break;
            case R.id.layout_address:
                showVillageDialog();
                break;
            case R.id.layout_user_type:
                // The type can only be chosen after an address, since the sheet is refused while
                // community is null.
                if (community == null) {
                    MessageToaster.show("请先选择地址");
                    return;
                }
                if (userTypeDialog == null) {
                    userTypeDialog = new ActionSheetDialog(this);

                }
                // Items and listener are set again on every opening, replacing the previous
                // listener on the reused sheet.
                userTypeDialog.populateItems(new String[]{"户主", "家人", "租客", "雇主", "雇员"});
                userTypeDialog.setOnItemClickListener(new ItemClickListener<String>() {
                    @Override
                    public void onItemClick(View itemView, List<String> strings, int position) {
                        // Maps the sheet position to the type code: positions 0, 1 and 2 become
                        // "0", "1" and "2", position 3 becomes "21" and position 4 becomes "22".
                        // The label shown is the text of the tapped item.
                        if (position == 0 ||
                                position == 1 ||
                                position == 2) {
                            registerRequest.setType(String.valueOf(position));
                        } else if (position == 3) {
                            registerRequest.setType("21");//雇主
                        } else if (position == 4) {
                            registerRequest.setType("22");//雇员
                        }
                        LogUtils.printDebug("type", registerRequest.getType());
                        tvUserType.setText(strings.get(position));
                        tvUserType.setTextColor(getResources().getColor(R.color.aj_black_333));
                        userTypeDialog.dismiss();
                    }
                });
                userTypeDialog.show();
                break;
        }
    }

    /**
     * 定位
     */
    private class GeocodeLocationListener implements LocationListener {

        @Override
        public void onLocationChanged(Location location) {
            // Starts from an empty list, so a geocoder IOException leaves nothing to scan, while a
            // null result returns early below.
            List<Address> list = new ArrayList<>();
            Geocoder mGeoCoder = new Geocoder(mContext);
            try {
                // Requests up to 10 addresses for the current position.
                list = mGeoCoder.getFromLocation(location.getLatitude(), location.getLongitude(), 10);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (list == null) {
                return;
            }
            // Takes the first address that names a city. When a sub-locality is present it needs a
            // locality; otherwise it uses the sub-admin area. Either match sets city, stops
            // location and returns. An address that matches neither also stops location, but the
            // loop goes on to the next address.
            for (Address address : list) {
                if (!CommonUtils.isEmpty(address.getSubLocality())) {//区、县
                    if (!CommonUtils.isEmpty(address.getLocality())) {//市
                        city = address.getLocality();
                        stopLocation();
                        return;
                    }
                } else if (!CommonUtils.isEmpty(address.getSubAdminArea())) {//市
                    city = address.getSubAdminArea();
                    stopLocation();
                    return;
                }
                stopLocation();
            }
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String s) {

        }

        @Override
        public void onProviderDisabled(String s) {

        }

    }

}
