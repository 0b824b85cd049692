/*
 * Screen where the user picks a house, either in a village dialog or by scanning a QR code, then
 * passes mobile, password and the chosen house id on to ChooseUserTypeActivity. On create it asks
 * for location, and a granted request starts updates whose reverse-geocoded city later seeds the
 * first dialog. The scan path asks for the camera, opens ScanAddressActivity for a result and
 * looks up the code's id through RemoteApi, either showing the address or opening a second dialog.
 * The fields room and house hold the two possible sources of the id, and onTextChanged restyles
 * the next button as the address text fills or empties.
 */
package com.ixvonia.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.calnovia.ehome.activity.BaseActivity;
import com.calnovia.ehome.activity.BaseLocationActivity;
import com.calnovia.ehome.base.BaseResponse;
import com.calnovia.ehome.callback.ApiCallback;
import com.calnovia.ehome.callback.RoomSelectListener;
import com.calnovia.ehome.entity.RoomBean;
import com.calnovia.ehome.http.RemoteApi;
import com.calnovia.ehome.utils.AppPrefs;
import com.calnovia.ehome.utils.CommonUtils;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.nnccom.opendoor.R;
import com.ixvonia.entity.NewAddressResult;
import com.ixvonia.entity.NewBuildingBean;
import com.ixvonia.entity.NewCommunityBean;
import com.ixvonia.entity.NewHouseBean;
import com.ixvonia.widget.NewChooseVillageDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ChooseAddressActivity extends BaseLocationActivity {

    @Bind(R.id.tv_village_name)
    TextView tvVillageName;
    @Bind(R.id.tv_choose_address)
    TextView tvChooseAddress;
    @Bind(R.id.scan_address)
    ImageView scanAddress;
    @Bind(R.id.btn_next)
    Button btnNext;
    /**
     * city is written by LocationResolver and, with area, handed to the first village dialog when
     * it is created. If no location has resolved by then, the dialog gets the empty default.
     */
    private String city = "";
    private String area = "";
    private String district = "";

    /**
     * villageDialog is built once, on the first tap, and reused after that, so it keeps the city
     * it was given then. scanVillageDialog is built anew for each type 1-3 scan result.
     */
    private NewChooseVillageDialog villageDialog;
    private NewChooseVillageDialog scanVillageDialog;
    /**
     * room comes from either dialog. house is overwritten by every successful scan lookup with
     * whatever the response holds. The next button uses whichever of the two is set.
     */
    private RoomBean room;

    private NewCommunityBean community;
    private NewBuildingBean building;
    private NewHouseBean house;

    /**
     * Read from the launching intent in onCreate and forwarded unchanged, together with the house
     * id.
     */
    private String mobile;//手机号
    private String password;//密码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_address);
        ButterKnife.bind(this);

        mobile = getIntent().getStringExtra("mobile");
        password = getIntent().getStringExtra("password");

        //静默请求定位权限
        requestLocationPermission();
    }

    /*请求定位权限*/
    private void requestLocationPermission(){
        //判断上次申请权限距离现在是否已超两天
        if (AppPrefs.getLongValue("LOCATION")+2*24*60*60*1000<System.currentTimeMillis()
                || ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            // Reached when more than 2*24*60*60*1000 = 172,800,000 ms (two days) have passed since
            // the stored LOCATION time, so a refused prompt is not repeated on every open, or once
            // the permission has been granted (also later, in the system settings).
            XXPermissions permission = XXPermissions.with(this);
            // The request has two outcomes: a grant starts location updates, and a refusal records
            // the time.
            permission.permission(Permission.Group.LOCATION);
            permission.request(new OnPermission() {
                @Override
                public void hasPermission(List<String> list, boolean isAll) {
                    // locationListener is assigned just before startLocation is called, so
                    // LocationResolver is in place when that call runs.
                    locationListener = new LocationResolver();
                    startLocation();
                }

                @Override
                public void noPermission(List<String> list, boolean isAll) {
                    // Storing the refusal time starts the two-day wait that the check above reads.
                    // A grant leaves the stored time unchanged.
                    AppPrefs.setLongValue("LOCATION", System.currentTimeMillis());
                }
            });
        }
    }

    /*请求相机权限*/
    private void requestCameraPermission(){
        //判断上次申请权限距离现在是否已超两天
        if (AppPrefs.getLongValue("CAMERA")+2*24*60*60*1000<System.currentTimeMillis()
                || ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {

            // This follows the same two-day rule as location, keyed by CAMERA. On a grant the
            // scanner opens with request code 1, which onActivityResult checks.
            XXPermissions permission = XXPermissions.with(this);
            permission.permission("android.permission.CAMERA");
            permission.request(new OnPermission() {
                @Override
                public void hasPermission(List<String> list, boolean isAll) {
                    startActivityForResult(new Intent(ChooseAddressActivity.this,ScanAddressActivity.class),1);
                }

                @Override
                public void noPermission(List<String> list, boolean isAll) {
                    // The refusal time is stored, then a cancelable guidance dialog is shown whose
                    // positive button leads to the settings. Back simply closes the dialog.
                    AppPrefs.setLongValue("CAMERA", System.currentTimeMillis());

                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle("开启权限引导");
                    builder.setMessage("扫描二维码需要开启相机权限，如果不想开启权限，您也可以通过手动选择完成此步骤。");
                    builder.setCancelable(true);
                    builder.setPositiveButton(
                            "去设置",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    // The comparison is exact and case-sensitive. A matching
                                    // Build.MANUFACTURER opens this package's app-details settings
                                    // screen directly; any other value goes through
                                    // XXPermissions.gotoPermissionSettings.
                                    if (Build.MANUFACTURER.equals("HUAWEI")) {//华为手机
                                        // 指定动作
                                        Intent intent = new Intent(
                                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        Uri uri = Uri.fromParts("package", mContext.getPackageName(), null);
                                        intent.setData(uri);
                                        // If no activity handles the intent, the exception is
                                        // printed and the tap has no further effect.
                                        try {
                                            mContext.startActivity(intent);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }else {
                                        XXPermissions.gotoPermissionSettings(mContext);
                                    }
                                }
                            });
                    builder.show();
                }
            });
        }else {
            // Within two days of a denial, while the permission is still refused, no request is
            // made, and the same guidance dialog is shown straight away.
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle("开启权限引导");
            builder.setMessage("扫描二维码需要开启相机权限，如果不想开启权限，您也可以通过手动选择完成此步骤。");
            builder.setCancelable(true);
            builder.setPositiveButton(
                    "去设置",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // This branch is the same as the one in noPermission, so any change
                            // here has to be made in both places.
                            if (Build.MANUFACTURER.equals("HUAWEI")) {//华为手机
                                // 指定动作
                                Intent intent = new Intent(
                                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", mContext.getPackageName(), null);
                                intent.setData(uri);
                                try {
                                    mContext.startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }else{
                                XXPermissions.gotoPermissionSettings(mContext);
                            }
                        }
                    });
            builder.show();
        }
    }

    @OnClick({R.id.choose_address_layout, R.id.scan_address, R.id.btn_next, R.id.layout_left})
    @Override
    public void onClick(View v) {
        // A tap that BaseActivity.isFastClick reports as too fast is ignored. This check comes on
        // top of the binder's own debouncing.
        if (BaseActivity.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            //选择小区
            case R.id.choose_address_layout:
                // The dialog is created, given its listener and shown at the located city and area
                // only on the first tap. Later taps only show the same instance again.
                if (villageDialog == null){
                    villageDialog = new NewChooseVillageDialog(this);
                    villageDialog.setSelectListener(new RoomSelectListener() {
                        @Override
                        public void onRoomSelected(NewCommunityBean community, RoomBean room) {
                            ChooseAddressActivity.this.community = community;
                            ChooseAddressActivity.this.room = room;
                            // The room picked here replaces a house that an earlier scan set.
                            house = null;
                            tvVillageName.setText(community.getName());
                            tvVillageName.setVisibility(View.VISIBLE);
                            // The address text is the community, building, unit and room names run
                            // together with no separator; for example "A", "B1", "U2" and "301"
                            // give "AB1U2301". Setting it fires onTextChanged through the binder's
                            // watcher.
                            tvChooseAddress.setText(String.format("%s%s%s%s",community.getName(),room.getBuildingName(),room.getUnitName(),room.getName()));
                            villageDialog.dismiss();
                        }
                    });
                    villageDialog.showLocation(city,area);
                }
                villageDialog.show();
                break;
            case R.id.scan_address:
                requestCameraPermission();
                break;
            case R.id.btn_next:
                // Proceeds when at least one of house (from a scan) or room (from a dialog) is
                // set. When both are set, house's id is sent: a later pick in the first dialog
                // clears house.
                if (!(house == null && room == null)){
                    //跳转到选择角色页面
                    Intent intent = new Intent(ChooseAddressActivity.this,ChooseUserTypeActivity.class);
                    intent.putExtra("mobile",mobile);
                    intent.putExtra("password",password);
                    // room cannot be null when house is null, because the guard above excludes the
                    // case where both are null. For example, house null and room id "12" send
                    // "12".
                    intent.putExtra("houseId",(house == null ? room.getId() : house.getId()));
                    startActivity(intent);
                }else {
                    // Shown when neither a scan nor a dialog has supplied a house or room.
                    Toast.makeText(this,"请选择居住房屋",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.layout_left:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the scanner's RESULT_OK (request code 1) is handled.
        if (requestCode == 1 && resultCode == RESULT_OK){
            // The scanner returns its text under the scanResult extra.
            String result = data.getStringExtra("scanResult");

            //不含id参数的二维码不处理
            int index = result.indexOf("?id=");
            if (index < 0) {
                return;
            }
            // Everything from the first "?id=" onward is kept, the marker is removed and the rest
            // is trimmed. For example, "abc?id= 42 " becomes "?id= 42 ", then " 42 ", then "42".
            String id = result.substring(index);
            id = id.replace("?id=","").trim();

            RemoteApi.getAddressByQrCode(id, new ApiCallback<NewAddressResult>() {
                @Override
                public void onSuccess(BaseResponse<NewAddressResult> response) {

                    // All three values are taken from the result before the type is checked. A
                    // successful lookup therefore replaces community and house even when neither
                    // type branch below runs.
                    community = response.getResult().getCommunity();
                    house = response.getResult().getHouse();
                    building = response.getResult().getBuilding();

                    if (community != null) {

                        //类型1、2、3 弹出选择框供用户选择
                        if (response.getResult().getType().equals("1")||response.getResult().getType().equals("2")||response.getResult().getType().equals("3")){
                            tvVillageName.setText(community.getName());
                            tvVillageName.setVisibility(View.VISIBLE);
                            scanVillageDialog = new NewChooseVillageDialog(ChooseAddressActivity.this);

                            // This listener sets community and room but leaves house as the lookup
                            // set it.
                            scanVillageDialog.setSelectListener(new RoomSelectListener() {
                                @Override
                                public void onRoomSelected(NewCommunityBean newCommunityBean, RoomBean newHouseBean) {
                                    community = newCommunityBean;
                                    room = newHouseBean;
                                    tvVillageName.setText(newCommunityBean.getName());
                                    tvVillageName.setVisibility(View.VISIBLE);
                                    tvChooseAddress.setText(String.format("%s%s%s%s",newCommunityBean.getName(),newHouseBean.getBuildingName(),newHouseBean.getUnitName(),newHouseBean.getName()));
                                    scanVillageDialog.dismiss();
                                }
                            });

                            scanVillageDialog.setLocation(community.getName(),community.getId());
                            scanVillageDialog.show();
                        }
                        //类型4 直接显示地址
                        else if (response.getResult().getType().equals("4")){
                            tvVillageName.setText(community.getName());
                            tvVillageName.setVisibility(View.VISIBLE);
                            // The text is built with the same plain concatenation as the dialogs
                            // use, and it needs house to be present for a type 4 result.
                            tvChooseAddress.setText(community.getName()+house.getBuildingName()+house.getUnitName()+house.getName());
                        }
                    }
                }

                // Errors and progress are ignored, so a failed lookup leaves the screen as it was.
                @Override
                public void onError(Throwable e, String errorMsg) {

                }

                @Override
                public void success() {

                }

                @Override
                public void onLoading(long total, long current, boolean isDownloading) {

                }

                @Override
                public void onFinish() {

                }
            });
            // btnNext is made visible for any scan result that contains "?id=", whatever the
            // lookup returns.
            btnNext.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs on every edit of tv_choose_address. It ignores s and reads the view's trimmed text
     * instead, so text made only of spaces counts as empty. Empty text selects
     * fd_blue_btn_bg_selector, and any other text selects blue_btn_bg_selector_new. Only the look
     * changes here, not whether the button can be clicked.
     */
    @OnTextChanged(R.id.tv_choose_address)
    public void onTextChanged(CharSequence s){
        String address = tvChooseAddress.getText().toString().trim();
        if (TextUtils.isEmpty(address)){
            btnNext.setBackground(getResources().getDrawable(R.drawable.fd_blue_btn_bg_selector));
        }else {
            btnNext.setBackground(getResources().getDrawable(R.drawable.blue_btn_bg_selector_new));
        }
    }

    /**
     *  定位监听解析
     */
    private class LocationResolver implements LocationListener {

        /**
         * Reverse-geocodes the fix to at most 10 addresses and sets city from the first address,
         * in order, that gives a usable name. stopLocation is called on every pass of the loop,
         * whether or not that address gave a city.
         */
        @Override
        public void onLocationChanged(Location location) {

            //根据经纬度反查地址
            Geocoder geocoder = new Geocoder(mContext);
            // The list starts empty, so if geocoding throws, the loop has nothing to do and city
            // stays unchanged.
            List<Address> addresses = new ArrayList<Address>();
            try {
                addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 10);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if(addresses!=null){
                for (Address address : addresses) {
                    // With a sub-locality, city is taken from the locality; without one, it is
                    // taken from the sub-admin area. For example, sub-locality "S" and locality
                    // "X" give "X". Sub-locality "S" with an empty locality falls through to the
                    // next address.
                    if(!CommonUtils.isEmpty(address.getSubLocality())){
                        if(!CommonUtils.isEmpty(address.getLocality())){
                            city = address.getLocality();
                            stopLocation();
                            break;
                        }
                    }else{
                        if(!CommonUtils.isEmpty(address.getSubAdminArea())){
                            city = address.getSubAdminArea();
                            stopLocation();
                            break;
                        }
                    }
                    stopLocation();
                }
            }
        }

        /**
         * Status and provider changes are ignored. Only new fixes matter.
         */
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    }
}
