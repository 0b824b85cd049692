/*
 * Shows a form for creating a visitor pass and submits it as one AddVisitorRequest. onCreate binds
 * the views and builds the request, then loadVisitorData fills defaults. Two async calls supply
 * the address and the allowed opening methods, and an optional visitorBo extra pre-fills an
 * existing visitor. Radio buttons and dialogs then keep the start date, end date, opening type and
 * face photo in step between the screen and the request. The confirm button checks the fields in a
 * fixed order, disables itself during the upload, and on success flags the visitor list as changed
 * and closes both screens.
 */
package com.calnovia.ehome.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import app.widget.callback.ChooseCallback;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.calnovia.ehome.App;
import com.calnovia.ehome.base.BaseResponse;
import com.calnovia.ehome.callback.HttpCallback;
import com.calnovia.ehome.callback.ResponseCallback;
import com.calnovia.ehome.state.AppStateManager;
import com.calnovia.ehome.entity.CommEntity;
import com.calnovia.ehome.entity.VisitorBo;
import com.calnovia.ehome.entity.request.AddVisitorRequest;
import com.calnovia.ehome.entity.result.VariableResult;
import com.calnovia.ehome.entity.result.VisitorOpenTypeResult;
import com.calnovia.ehome.http.RemoteApi;
import com.calnovia.ehome.utils.AppPrefs;
import com.calnovia.ehome.utils.CommonUtils;
import com.calnovia.ehome.utils.DateUtils;
import com.calnovia.ehome.utils.StorageUtils;
import com.calnovia.ehome.utils.ToastUtils;
import com.bumptech.glide.Glide;
import com.nnccom.opendoor.R;
import com.ixvonia.entity.MultiItemEntity;
import com.ixvonia.widget.CommonSingleChooseDialog;
import com.ixvonia.widget.SelectTimeDialog;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.a_2;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AddVisitorCodeActivity extends BaseActivity {
    private List<MultiItemEntity> items = new ArrayList<>();
    /**
     * Filled by the visitor-type response and offered in the opening-method dialog. Each entry's
     * id is the type code written into the request and its value is the label shown.
     */
    private List<MultiItemEntity> openWayItems = new ArrayList<>();
    /**
     * Created on first use and then reused. Its three wheels (year, month, day) are reset from the
     * shown date every time it opens.
     */
    private SelectTimeDialog dateDialog;
    /**
     * The custom-duration chooser and the opening-method chooser share this one dialog. Each
     * opening replaces both the item list and the callback, so a choice always goes to the handler
     * for the list on screen.
     */
    private CommonSingleChooseDialog singleChooseDialog;
    @Bind(R.id.edit_name)
    EditText editName;
    @Bind(R.id.edit_mobile)
    EditText editMobile;
    @Bind(R.id.tv_house)
    TextView tvHouse;
    @Bind(R.id.tv_date)
    TextView tvDate;
    @Bind(R.id.tv_end_date)
    TextView tvEndDate;
    @Bind(R.id.iv_end_time)
    ImageView ivEndTime;
    @Bind(R.id.tv_open_way)
    TextView tvOpenWay;
    @Bind(R.id.iv_add_face)
    ImageView ivAddFace;
    @Bind(R.id.layout_add_face)
    LinearLayout layoutAddFace;
    @Bind(R.id.rb_that_day)
    RadioButton rbThatDay;
    @Bind(R.id.rb_a_week)
    RadioButton rbAWeek;
    @Bind(R.id.rb_customize)
    RadioButton rbCustomize;
    @Bind(R.id.btn_confirm)
    Button btnConfirm;

    /**
     * Holds the form state as it is built. Field edits, radio changes, dialog choices and the
     * async responses all write into it, and confirm reads it back to validate and submit.
     */
    private AddVisitorRequest request;
    /**
     * Null when the screen creates a new visitor. When present, it pre-fills the name, mobile and
     * type, and it changes the face-photo rule on confirm.
     */
    private VisitorBo visitorBo;
    private VariableResult variableResult;
    /**
     * Number of days picked in the custom chooser, from 1 to 7. It stays 0 until a custom choice
     * is made and is used to recompute the end date when the start date changes.
     */
    private int chosenDays;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_visitor_add_code);
        ButterKnife.bind(this);
        initTitle();
        titleTv.setText("访客信息");
        // The request must exist before loadVisitorData runs, because both that method and its
        // async callbacks write into it.
        request = new AddVisitorRequest();

        visitorBo = (VisitorBo) getIntent().getSerializableExtra("commBo");

        loadVisitorData();
    }

    private void loadVisitorData() {
        request.setNum("1");
        // The address is set from this response whenever it arrives. If it comes after the
        // synchronous code below, it replaces the village and building name set there.
        RemoteApi.getVariable(new ResponseCallback<VariableResult>() {
            @Override
            public void onSuccess(BaseResponse<VariableResult> response) {
                variableResult = response.getResult();

                request.setAddress(variableResult.getAddress());
            }
        });

        RemoteApi.getVisitorType(new HttpCallback.SimpleResponseCallback<VisitorOpenTypeResult>() {
            @Override
            public void onSuccess(BaseResponse<VisitorOpenTypeResult> response) {
                VisitorOpenTypeResult result = response.getResult();

                String visitorPermission = result.getVisitorPermission();
                if (visitorPermission.contains("4")) {  // 判断人脸开门是否有权限
                    // When face opening is allowed, it becomes the preselected method: type "5"
                    // goes into the request and the face-photo area is shown before the user picks
                    // anything.
                    tvOpenWay.setText("人脸开门");
                    request.setType("5");
                    layoutAddFace.setVisibility(View.VISIBLE);
                } else {
                    layoutAddFace.setVisibility(View.GONE);
                }

                // Permission codes map to request type ids like this: "1" gives "3", "2" gives
                // "2", "3" gives "4" and "4" gives "5". The list keeps that order, and only types
                // that are allowed appear.
                if (visitorPermission.contains("1")) {
                    openWayItems.add(new MultiItemEntity("3", "手机开门"));
                }
                if (visitorPermission.contains("2")) {
                    openWayItems.add(new MultiItemEntity("2", "密码开门"));
                }
                if (visitorPermission.contains("3")) {
                    openWayItems.add(new MultiItemEntity("4", "扫码开门"));
                }
                if (visitorPermission.contains("4")) {
                    openWayItems.add(new MultiItemEntity("5", "人脸开门"));
                }

            }
        });

        // An existing visitor starts with their stored name, mobile and type. A later
        // face-permission response can still replace the type with "5".
        if (this.visitorBo != null) {
            editName.setText(visitorBo.getName());
            editMobile.setText(visitorBo.getMobile());

            request.setName(visitorBo.getName());
            request.setMobile(visitorBo.getMobile());

            request.setType(visitorBo.getType());

            tvHouse.setText(AppPrefs.getVillageName() + AppPrefs.getBuildingName());
            request.setAddress(AppPrefs.getVillageName() + AppPrefs.getBuildingName());

            // The mobile number of an existing visitor cannot be edited. Only the name, dates,
            // opening method and photo can change.
            editMobile.setFocusable(false);
            editMobile.setFocusableInTouchMode(false);

            // A stored face image is shown only as a preview. request.getImage() stays null unless
            // a new photo is picked, and confirm allows this because the stored image is present.
            if (!CommonUtils.isEmpty(visitorBo.getFaceImage())) {
                Glide.with(this).load(visitorBo.getFaceImage()).into(ivAddFace);
            }

        } else {
            tvHouse.setText(AppPrefs.getVillageName() + AppPrefs.getBuildingName());
            request.setAddress(AppPrefs.getVillageName() + AppPrefs.getBuildingName());
        }

        // The start date is set before the radio is checked. Checking it runs onRadioCheck (when
        // the button was not already checked), which copies this same date into the end date and
        // the request.
        tvDate.setText(CommonUtils.getCurrentDate());
        rbThatDay.setChecked(true);
        request.setStartTime(CommonUtils.getCurrentDate());
    }

    @OnCheckedChanged({R.id.rb_that_day, R.id.rb_a_week, R.id.rb_customize})
    public void onRadioCheck(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.rb_that_day:
                if (isChecked) {
                    //当天
                    ivEndTime.setVisibility(View.GONE);
                    tvEndDate.setEnabled(false);
                    tvEndDate.setText(tvDate.getText().toString().trim());
                    request.setEndTime(tvEndDate.getText().toString().trim());
                }
                break;
            case R.id.rb_a_week:
                if (isChecked) {
                    //一周
                    ivEndTime.setVisibility(View.GONE);
                    tvEndDate.setEnabled(false);
                    // A week includes the start day, so the end is start plus 6. For example, a
                    // start on day 10 of a month with at least 16 days ends on day 16.
                    tvEndDate.setText(DateUtils.addDays(DateUtils.parseDate(tvDate.getText().toString().trim()), 6));
                    request.setEndTime(tvEndDate.getText().toString().trim());
                }
                break;
        }
    }

    @OnClick({R.id.tv_house, R.id.tv_date, R.id.rb_customize, R.id.tv_open_way,
            R.id.iv_add_face, R.id.btn_confirm})
    public void onViewClicked(View view) {
        // Repeated taps are dropped here, before any dialog is built or request sent, so confirm
        // cannot fire twice from a quick double tap.
        if (isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_house:
                break;
            case R.id.tv_date:
                if (dateDialog == null) {
                    dateDialog = new SelectTimeDialog(this, "拜访日期");
                }

                Date date = DateUtils.parseDate(tvDate.getText().toString().trim());

                // Next year is offered when the shown date is after the 25th of December or already
                // lies in next year. The year index becomes 1 when that date lies in next year.
                if ((DateUtils.getMonth(DateUtils.parseDate(tvDate.getText().toString().trim())) == 12 &&
                        DateUtils.getDayOfMonth(DateUtils.parseDate(tvDate.getText().toString().trim())) > 25) ||
                        !DateUtils.getCurrentYearText().equals("" + DateUtils.formatYear(date))) {
                    int initYearIndex = 0;

                    if (!DateUtils.getCurrentYearText().equals("" + DateUtils.formatYear(date))) {
                        initYearIndex = 1;
                    }

                    dateDialog.setWheelItems(0, initYearIndex, new String[]{
                            DateUtils.getCurrentYearText(),          //初始化年 到现年
                            "" + (DateUtils.getCurrentYear() + 1)
                    });
                } else {
                    dateDialog.setWheelItems(0, 0, new String[]{
                            DateUtils.getCurrentYearText()          //初始化年 到现年
                    });
                }

                // Wheel indexes are zero-based, so month 3 selects index 2 and day 15 selects
                // index 14. The day wheel lists only as many days as the shown month and year
                // have.
                dateDialog.setWheelItems(1, DateUtils.getMonth(DateUtils.parseDate(tvDate.getText().toString().trim())) - 1, DateUtils.getMonthItems());
                dateDialog.setWheelItems(2, DateUtils.getDayOfMonth(DateUtils.parseDate(tvDate.getText().toString().trim())) - 1,
                        DateUtils.getDaysInMonth(DateUtils.formatYear(date), DateUtils.getMonth(date)));

                // A new listener replaces the old one on each opening. The handler reads the radio
                // state when the date is chosen, not when the dialog was opened.
                dateDialog.setOnTimeSelectedListener(new SelectTimeDialog.OnTimeSelectedListener() {
                    @Override
                    public void onTimeSelected(String time) {
                        // Both sides are parsed to dates, so today itself passes. Only a date
                        // strictly before today is rejected, and then the shown date and the
                        // request stay unchanged.
                        long currLong = DateUtils.parseDate(CommonUtils.getCurrentDate()).getTime();
                        if (DateUtils.parseDate(time).getTime() < currLong) {
                            ToastUtils.showToast(AddVisitorCodeActivity.this, "拜访日期不能早于当前日期");
                            return;
                        }

                        request.setStartTime(time);
                        tvDate.setText(time);

                        // Changing the start date moves the end date by the same rule as the
                        // checked duration radio, so the duration stays the same.
                        if (rbThatDay.isChecked()) {
                            tvEndDate.setText(time);
                            request.setEndTime(tvEndDate.getText().toString().trim());
                        } else if (rbAWeek.isChecked()) {
                            tvEndDate.setText(DateUtils.addDays(DateUtils.parseDate(tvDate.getText().toString().trim()), 6));
                            request.setEndTime(tvEndDate.getText().toString().trim());
                        } else if (rbCustomize.isChecked()) {
                            // 有效天数包含拜访当天
                            tvEndDate.setText(DateUtils.addDays(DateUtils.parseDate(tvDate.getText().toString().trim()), Math.max(chosenDays - 1, 0)));
                            request.setEndTime(tvEndDate.getText().toString().trim());
                        }
                    }
                });

                dateDialog.show();
                break;
            case R.id.rb_customize:
                // Each item's id is the end date that the duration would give, counting the start
                // day as day one. Picking one writes that id straight into the end date, with no
                // further calculation.
                List<MultiItemEntity> items = new ArrayList<>();
                items.add(new MultiItemEntity(tvDate.getText().toString().trim(), "一天"));
                items.add(new MultiItemEntity(DateUtils.addDays(DateUtils.parseDate(tvDate.getText().toString().trim()), 1), "两天"));
                items.add(new MultiItemEntity(DateUtils.addDays(DateUtils.parseDate(tvDate.getText().toString().trim()), 2), "三天"));
                items.add(new MultiItemEntity(DateUtils.addDays(DateUtils.parseDate(tvDate.getText().toString().trim()), 3), "四天"));
                items.add(new MultiItemEntity(DateUtils.addDays(DateUtils.parseDate(tvDate.getText().toString().trim()), 4), "五天"));
                items.add(new MultiItemEntity(DateUtils.addDays(DateUtils.parseDate(tvDate.getText().toString().trim()), 5), "六天"));
                items.add(new MultiItemEntity(DateUtils.addDays(DateUtils.parseDate(tvDate.getText().toString().trim()), 6), "七天"));

                if (singleChooseDialog == null) {
                    singleChooseDialog = new CommonSingleChooseDialog(this);
                }
                singleChooseDialog.showItems(items, "通行有效期");
                singleChooseDialog.setCallback(new ChooseCallback() {
                    @Override
                    public void onChoose(String id, String value) {
                        request.setEndTime(id);
                        tvEndDate.setText(id);

                        // The label is turned back into a day count so a later start-date change
                        // can rebuild the end date. Any other label leaves chosenDays unchanged.
                        switch (value) {
                            case "一天":
                                chosenDays = 1;
                                break;
                            case "两天":
                                chosenDays = 2;
                                break;
                            case "三天":
                                chosenDays = 3;
                                break;
                            case "四天":
                                chosenDays = 4;
                                break;
                            case "五天":
                                chosenDays = 5;
                                break;
                            case "六天":
                                chosenDays = 6;
                                break;
                            case "七天":
                                chosenDays = 7;
                                break;
                        }
                    }
                });

                singleChooseDialog.show();
                break;
            case R.id.tv_open_way:
                if (singleChooseDialog == null) {
                    singleChooseDialog = new CommonSingleChooseDialog(this);
                }
                singleChooseDialog.showItems(openWayItems, "开门方式");
                singleChooseDialog.setCallback(new ChooseCallback() {
                    @Override
                    public void onChoose(String id, String value) {
                        request.setType(id);
                        tvOpenWay.setText(value);

                        // Only type "5" shows the face-photo area. Switching to another type hides
                        // it but does not clear a photo already placed in the request.
                        if (id.equals("5")) {
                            layoutAddFace.setVisibility(View.VISIBLE);
                        } else {
                            layoutAddFace.setVisibility(View.GONE);
                        }
                    }
                });

                singleChooseDialog.show();
                break;
            case R.id.iv_add_face:
                Album.b(this)
                        .a()
                        .a(true)
                        .a(3)
                        .b(new a_2<ArrayList<AlbumFile>>() {
                            @Override
                            public void a(@NonNull ArrayList<AlbumFile> result) {
                                // Only the first element of the returned list is used. Luban skips
                                // compressing files under 100 KB and writes its output into
                                // StorageUtils.imgDir.
                                if (result.size() > 0) {
                                    Luban.with(AddVisitorCodeActivity.this)
                                            .load(result.get(0).d())
                                            .ignoreBy(100)
                                            .setTargetDir(StorageUtils.imgDir)
                                            .setCompressListener(new OnCompressListener() {
                                                @Override
                                                public void onStart() {

                                                }

                                                @Override
                                                public void onSuccess(File file) {
                                                    // The compressed file becomes the request image and
                                                    // the preview, replacing any earlier pick or stored
                                                    // face shown there.
                                                    request.setImage(file);
                                                    Glide.with(AddVisitorCodeActivity.this).load(file).into(ivAddFace);
                                                }

                                                @Override
                                                public void onError(Throwable e) {
                                                    closeProgress();
                                                }
                                            }).launch();
                                }
                            }
                        })
                        .a(new a_2<String>() {
                            @Override
                            public void a(@NonNull String s) {

                            }
                        })
                        .a();
                break;
            case R.id.btn_confirm:
                // The text fields are copied into the request only here, so edits made after a
                // failed check are picked up on the next tap.
                request.setName(editName.getText().toString().trim());
                request.setMobile(editMobile.getText().toString().trim());

                // The checks run in order: name, mobile, start date, end date, opening type and
                // then face photo. Each failure shows one message and stops, so only the first
                // problem is reported.
                if (CommonUtils.isEmpty(request.getName())) {
                    ToastUtils.showToast(this, "请输入访客姓名");
                    return;
                } else if (!CommonUtils.isChineseName(request.getName())) {
                    ToastUtils.showToast(this, "请输入正确的访客姓名");
                    return;
                }

                if (CommonUtils.isEmpty(request.getMobile())) {
                    ToastUtils.showToast(this, "请输入访客手机号");
                    return;
                } else if (!CommonUtils.isPhoneNumber(request.getMobile())) {
                    ToastUtils.showToast(this, "请输入正确的手机号");
                    return;
                }

                if (CommonUtils.isEmpty(request.getStartTime())) {
                    ToastUtils.showToast(this, "请选择拜访日期");
                    return;
                } else if (CommonUtils.isEmpty(request.getEndTime())) {
                    ToastUtils.showToast(this, "请选择通行有效期来设置截止日期");
                    return;
                }

                if (CommonUtils.isEmpty(request.getType())) {
                    ToastUtils.showToast(this, "请选择开门方式");
                    return;
                } else {
                    if (visitorBo != null) {
                        // A face photo is required for an existing visitor with no stored face who
                        // chooses type "5". A new visitor is checked in the branch below.
                        if (CommonUtils.isEmpty(visitorBo.getFaceImage())) {   // 首次录入人脸
                            if (request.getType().equals("5")) {
                                if (request.getImage() == null) {
                                    ToastUtils.showToast(this, "抱歉，请上传人脸后再提交。");
                                    return;
                                }
                            }
                        }
                    } else if (request.getType().equals("5") && request.getImage() == null) {
                        ToastUtils.showToast(this, "抱歉，请上传人脸后再提交。");
                        return;
                    }
                }

                // The button is disabled and the progress dialog shown before the call. Both are
                // undone in onFinish, so a failed submit lets the user try again.
                btnConfirm.setEnabled(false);
                showProgress();

                RemoteApi.addVisitor(request, new HttpCallback.SimpleResponseCallback<CommEntity>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        closeProgress();
                        btnConfirm.setEnabled(true);
                    }

                    @Override
                    public void onSuccess(BaseResponse<CommEntity> response) {
                        ToastUtils.showToast(AddVisitorCodeActivity.this, "添加成功");
                        // The flag is set and VisitorListActivity is finished before this screen
                        // closes, so the list is not left showing stale entries.
                        AppStateManager.setVisitorChanged(true);
                        App.getInstance().finishActivityOfClass(VisitorListActivity.class);
                        AddVisitorCodeActivity.this.finish();
                    }
                });
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
