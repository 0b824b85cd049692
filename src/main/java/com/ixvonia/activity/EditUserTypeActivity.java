/*
 * Edits the user type held on a house record and sends the change to the server. The record
 * arrives as a serialized intent extra. The header shows the stored avatar, the name and the
 * current type label, and the five check boxes act as a single-choice group whose code is kept in
 * selectedType. On submit, the owner and family codes go straight to RemoteApi.changeUserType,
 * while tenant, employee and employer first show a dialog that leads to the certificate upload
 * screen. When that screen returns RESULT_OK under request 201, onActivityResult sends the same
 * change. A successful change updates the record, the label and AppStateManager, then closes the
 * screen.
 */
package com.ixvonia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import lib.common.util.MessageToaster;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calnovia.ehome.state.AppStateManager;
import com.calnovia.ehome.activity.BaseActivity;
import com.calnovia.ehome.base.BaseResponse;
import com.calnovia.ehome.callback.OnItemClickListener;
import com.calnovia.ehome.callback.ResponseCallback;
import com.calnovia.ehome.http.HouseDetailResult;
import com.calnovia.ehome.http.RemoteApi;
import com.calnovia.ehome.utils.AppPrefs;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.nnccom.opendoor.R;
import com.ixvonia.widget.HouseWarnDialog;

public class EditUserTypeActivity extends BaseActivity {
    @Bind(R.id.iv_head)
    ImageView ivHead;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_user_type)
    TextView tvUserType;
    @Bind(R.id.cb_type_owner)
    CheckBox cbTypeOwner;
    @Bind(R.id.cb_type_family)
    CheckBox cbTypeFamily;
    @Bind(R.id.cb_type_tenant)
    CheckBox cbTypeTenant;
    @Bind(R.id.cb_type_employee)
    CheckBox cbTypeEmployee;
    @Bind(R.id.cb_type_employer)
    CheckBox cbTypeEmployer;

    /**
     * Set once in onCreate from the "commBo" extra and later mutated by setType, before the upload
     * or after a successful change. Every method here dereferences it.
     */
    private HouseDetailResult houseDetail;
    /**
     * Code of the box currently checked, or null or empty when none is. onClick keeps it in step
     * with the boxes, and both submit and onActivityResult send it.
     */
    private String selectedType;
    /**
     * Created on the first submit that needs a certificate and reused afterwards. Its prompt and
     * listener are set again on each use.
     */
    private HouseWarnDialog warnDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_user_type);
        // Binding must follow setContentView, because the binder looks the views up in the
        // inflated layout.
        ButterKnife.bind(this);
        // The caller must put a HouseDetailResult under this key, since initView reads it at once.
        houseDetail = (HouseDetailResult) getIntent().getSerializableExtra("commBo");
        initView();
    }

    private void initView() {
        initTitle(R.drawable.icon_title_back_grey, "", "");
        // Loads the avatar from the stored head-image value and falls back to the default drawable
        // if the load fails.
        DrawableTypeRequest<String> requestManager = Glide.with(this).load(AppPrefs.getHeadImage());
        requestManager.error(R.drawable.default_user_img_new);
        requestManager.into(ivHead);
        tvName.setText(AppPrefs.getUserName());
        // Shows the type stored on the record at entry. The label changes only after a successful
        // change.
        tvUserType.setText(houseDetail.getTypeName());
    }

    @OnClick({R.id.layout_left, R.id.tv_submit,
            R.id.cb_type_tenant,
            R.id.cb_type_employee,
            R.id.cb_type_employer,
            R.id.cb_type_family,
            R.id.cb_type_owner})
    @Override
    public void onClick(View v) {
        // A check box has already toggled itself, so its tap is always handled.
        if (!(v instanceof CheckBox) && BaseActivity.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.layout_left:
                finish();
                break;
            case R.id.tv_submit:
                submit();
                break;
            // Each box case keeps the group single-choice. Checking a box unchecks the other four
            // and records its code, and unchecking it clears the code. For example, tapping tenant
            // while owner is checked leaves only tenant checked with selectedType "2". Tapping
            // tenant again leaves no box checked and selectedType empty. setChecked raises no
            // click, so clearing the other boxes does not re-enter onClick.
            case R.id.cb_type_tenant:
                if (cbTypeTenant.isChecked()) {
                    cbTypeEmployee.setChecked(false);
                    cbTypeEmployer.setChecked(false);
                    cbTypeFamily.setChecked(false);
                    cbTypeOwner.setChecked(false);
                    selectedType = "2";
                } else {
                    selectedType = "";
                }
                break;

            case R.id.cb_type_employee:
                if (cbTypeEmployee.isChecked()) {
                    cbTypeOwner.setChecked(false);
                    cbTypeEmployer.setChecked(false);
                    cbTypeFamily.setChecked(false);
                    cbTypeTenant.setChecked(false);
                    selectedType = "22";
                } else {
                    selectedType = "";
                }
                break;

            case R.id.cb_type_employer:
                if (cbTypeEmployer.isChecked()) {
                    cbTypeEmployee.setChecked(false);
                    cbTypeOwner.setChecked(false);
                    cbTypeFamily.setChecked(false);
                    cbTypeTenant.setChecked(false);
                    selectedType = "21";
                } else {
                    selectedType = "";
                }
                break;
            case R.id.cb_type_family:
                if (cbTypeFamily.isChecked()) {
                    cbTypeEmployee.setChecked(false);
                    cbTypeEmployer.setChecked(false);
                    cbTypeOwner.setChecked(false);
                    cbTypeTenant.setChecked(false);
                    selectedType = "1";
                } else {
                    selectedType = "";
                }
                break;
            // Owner ("0") and family ("1") are the two codes that submit sends without asking for
            // a certificate.
            case R.id.cb_type_owner:
                if (cbTypeOwner.isChecked()) {
                    cbTypeEmployee.setChecked(false);
                    cbTypeEmployer.setChecked(false);
                    cbTypeFamily.setChecked(false);
                    cbTypeTenant.setChecked(false);
                    selectedType = "0";
                } else {
                    selectedType = "";
                }
                break;
        }
    }

    /**
     * Chooses its path from which box is checked rather than from the code. The two agree because
     * onClick keeps them in step.
     */
    public void submit() {
        // With nothing selected (null or empty), it shows a toast and sends nothing.
        if (TextUtils.isEmpty(selectedType)) {
            MessageToaster.show("请选择要修改的类型", 0);
            return;
        }
        // Tenants, employees and employers must upload a certificate before the change is sent
        if (cbTypeTenant.isChecked()) {
            // The tenant, employee and employer branches differ only in the prompt text. Each
            // builds the dialog on first use or reuses it, and resets its listener either way.
            if (warnDialog == null) {
                warnDialog = new HouseWarnDialog(EditUserTypeActivity.this);
                warnDialog.setPrompt("", R.drawable.lease_contract_image, "根据物业要求，租客需要提供\n" +
                        "租赁合同才能审核");
                warnDialog.setItemListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, View itemView, int position) {
                        // Item 0 closes the dialog and leaves the screen without changing the
                        // type. Any other item stamps the chosen code on houseDetail, hands the
                        // record to the upload screen and waits for its result under request 201.
                        if (position == 0) {
                            warnDialog.dismiss();
                            EditUserTypeActivity.this.finish();
                        } else {
                            Intent intent = new Intent(EditUserTypeActivity.this, UploadCertificationActivity.class);
                            houseDetail.setType(selectedType);
                            intent.putExtra("houseDetail", houseDetail);
                            startActivityForResult(intent, 201);
                            warnDialog.dismiss();
                        }
                    }
                });
                warnDialog.show();
            } else {
                warnDialog.setPrompt("", R.drawable.lease_contract_image, "根据物业要求，租客需要提供\n" +
                        "租赁合同才能审核");
                warnDialog.setItemListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, View itemView, int position) {
                        if (position == 0) {
                            warnDialog.dismiss();
                            EditUserTypeActivity.this.finish();
                        } else {
                            Intent intent = new Intent(EditUserTypeActivity.this, UploadCertificationActivity.class);
                            houseDetail.setType(selectedType);
                            intent.putExtra("houseDetail", houseDetail);
                            startActivityForResult(intent, 201);
                            warnDialog.dismiss();
                        }
                    }
                });
                warnDialog.show();
            }
        } else if (cbTypeEmployee.isChecked()) {
            if (warnDialog == null) {
                warnDialog = new HouseWarnDialog(EditUserTypeActivity.this);
                warnDialog.setPrompt("", R.drawable.lease_contract_image, "根据物业要求，雇员需要提供\n" +
                        "在职证明才能审核");
                warnDialog.setItemListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, View itemView, int position) {
                        if (position == 0) {
                            warnDialog.dismiss();
                            EditUserTypeActivity.this.finish();
                                               } else {
                            Intent intent = new Intent(EditUserTypeActivity.this, UploadCertificationActivity.class);
                            houseDetail.setType(selectedType);
                            intent.putExtra("houseDetail", houseDetail);
                            startActivityForResult(intent, 201);
                            warnDialog.dismiss();
                        }
                    }
                });
                warnDialog.show();
            } else {
                warnDialog.setPrompt("", R.drawable.lease_contract_image, "根据物业要求，雇员需要提供\n" +
                        "在职证明才能审核");
                warnDialog.setItemListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, View itemView, int position) {
                        if (position == 0) {
                            warnDialog.dismiss();
                            EditUserTypeActivity.this.finish();
                                               } else {
                            Intent intent = new Intent(EditUserTypeActivity.this, UploadCertificationActivity.class);
                            houseDetail.setType(selectedType);
                            intent.putExtra("houseDetail", houseDetail);
                            startActivityForResult(intent, 201);
                            warnDialog.dismiss();
                        }
                    }
                });
                warnDialog.show();
            }
        } else if (cbTypeEmployer.isChecked()) {
            if (warnDialog == null) {
                warnDialog = new HouseWarnDialog(EditUserTypeActivity.this);
                warnDialog.setPrompt("", R.drawable.lease_contract_image, "根据物业要求，雇主需要提供\n" +
                        "租赁合同才能审核");
                warnDialog.setItemListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, View itemView, int position) {
                        if (position == 0) {
                            warnDialog.dismiss();
                            EditUserTypeActivity.this.finish();
                                               } else {
                            Intent intent = new Intent(EditUserTypeActivity.this, UploadCertificationActivity.class);
                            houseDetail.setType(selectedType);
                            intent.putExtra("houseDetail", houseDetail);
                            startActivityForResult(intent, 201);
                            warnDialog.dismiss();
                        }
                    }
                });
                warnDialog.show();
            } else {
                warnDialog.setPrompt("", R.drawable.lease_contract_image, "根据物业要求，雇主需要提供\n" +
                        "租赁合同才能审核");
                warnDialog.setItemListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, View itemView, int position) {
                        if (position == 0) {
                            warnDialog.dismiss();
                            EditUserTypeActivity.this.finish();
                                               } else {
                            Intent intent = new Intent(EditUserTypeActivity.this, UploadCertificationActivity.class);
                            houseDetail.setType(selectedType);
                            intent.putExtra("houseDetail", houseDetail);
                            startActivityForResult(intent, 201);
                            warnDialog.dismiss();
                        }
                    }
                });
                warnDialog.show();
            }
        } else {
            // Owner and family need no certificate, so the change is sent now with the house id
            // and the chosen code.
            RemoteApi.changeUserType(houseDetail.getId(), selectedType, new ResponseCallback<String>() {
                @Override
                public void onError(Throwable e, String message) {
                    super.onError(e, message);
                    MessageToaster.show("", 0);
                }

                @Override
                public void onSuccess(BaseResponse<String> response) {
                    MessageToaster.show("", 0);
                    // On success, the record, the on-screen label and the app-wide saved type are
                    // updated in that order, then the screen closes. On error nothing local
                    // changes and the screen stays open.
                    houseDetail.setType(selectedType);
                    tvUserType.setText(houseDetail.getTypeName());
                    AppStateManager.saveUserType(selectedType);
                    finish();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A cancelled or failed upload screen leaves the selection as it is, so the user can
        // submit again.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // certificate uploaded, now send the type change
            case 201:
                // Sends the change with the code still held in selectedType, and handles success
                // the same way submit does for owner or family.
                RemoteApi.changeUserType(houseDetail.getId(), selectedType, new ResponseCallback<String>() {
                    @Override
                    public void onError(Throwable e, String message) {
                        super.onError(e, message);
                        MessageToaster.show("", 0);
                    }

                    @Override
                    public void onSuccess(BaseResponse<String> response) {
                        MessageToaster.show("", 0);
                        houseDetail.setType(selectedType);
                        tvUserType.setText(houseDetail.getTypeName());
                        AppStateManager.saveUserType(selectedType);
                        finish();
                    }
                });
                break;
        }
    }
}
