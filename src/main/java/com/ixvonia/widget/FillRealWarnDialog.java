/*
 * Shows a popup that cannot be cancelled and tells the user where their account stands in the
 * property's review, then offers the next step. The constructor inflates the layout, binds the
 * annotated views through the generated binder, and sizes the window. updateStatus picks the
 * title, background image, message, button labels and visibility from the bean's status and reason
 * codes. It also installs click handlers that either dismiss the dialog or open the matching
 * activity with the bean attached, and showSubmitSuccess switches the content to a
 * submission-confirmed state. Because updateStatus installs its own handlers on tvLeft, btnConfirm
 * and, in most branches, tvRight, call order decides which handler is left on each button.
 */
package com.ixvonia.widget;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calnovia.ehome.base.BaseDialog;
import com.calnovia.ehome.http.HouseDetailResult;
import com.calnovia.ehome.listener.DebouncedClickListener;
import com.calnovia.ehome.utils.CommonUtils;
import com.calnovia.ehome.utils.ContactUtil;
import com.calnovia.ehome.utils.DensityUtils;
import com.calnovia.ehome.utils.DeviceInfo;
import com.baidu.aip.fl.FaceSignUpIndexActivity;
import com.nnccom.opendoor.R;
import com.ixvonia.activity.AuthIdentityActivity;
import com.ixvonia.activity.AuthIdentityInfoActivity;
import com.ixvonia.activity.HouseDetailActivity;
import com.ixvonia.activity.UploadCertificationActivity;
import com.ixvonia.entity.NewUserBean;

public class FillRealWarnDialog extends BaseDialog {

    @Bind(R.id.layout_fill_bg)
    ImageView layoutFillBg;
    @Bind(R.id.tv_status_title)
    TextView tvStatusTitle;
    @Bind(R.id.tv_warn_info)
    TextView tvWarnInfo;
    @Bind(R.id.tv_left)
    TextView tvLeft;
    @Bind(R.id.tv_right)
    TextView tvRight;
    /**
     * Row holding the tvLeft and tvRight choices. Every path in updateStatus and showSubmitSuccess
     * makes either this row or btnConfirm visible and hides the other, so the dialog shows one
     * kind of action at a time.
     */
    @Bind(R.id.layout_real_action)
    LinearLayout layoutRealAction;
    @Bind(R.id.btn_confirm)
    Button btnConfirm;
    @Bind(R.id.tv_call_name)
    TextView tvCallName;
    @Bind(R.id.tv_call_phone)
    TextView tvCallPhone;
    /**
     * Holds the contact name and phone views. showSubmitSuccess hides it, and updateStatus does
     * not make it visible again.
     */
    @Bind(R.id.tv_contact_info)
    LinearLayout tvContactInfo;
    @Bind(R.id.iv_red_point)
    ImageView ivRedPoint;
    /**
     * Kept to start activities, to read resources, for the dp conversion and for phone calls; the
     * click handlers use it after the constructor returns.
     */
    private Context context;
    /**
     * The last listener given to setOnClickListener. It only takes effect through
     * setClickListeners and is not re-applied after updateStatus replaces the button handlers.
     */
    private View.OnClickListener clickListener;

    public FillRealWarnDialog(Context context) {
        super(context, R.style.CommDialog_transparency);
        // Inflated with no parent, so the root's own layout size does not decide the dialog width;
        // the window width is set explicitly below instead.
        View innerView = mLayoutInflater.inflate(R.layout.dialog_fill_real_warn, null);
        this.context = context;
        // Must run before any bound field is touched, because the fields stay null until the
        // generated binder assigns them.
        ButterKnife.bind(this, innerView);
        setContentView(innerView);
        // With cancelable off, the back key does not close the dialog; it closes only through the
        // handlers that call dismiss.
        setCancelable(false);
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            // Width is four fifths of the screen minus 15dp, with the multiply done before the
            // integer divide. For a 1080px screen, 1080*4/5 is 864, and if dp2px converts at
            // density 3.0 the 15dp becomes 45px, giving 819px. Height wraps the content.
            dialogWindow.setLayout((DeviceInfo.screenWidth * 4 / 5) - DensityUtils.dp2px(this.context, 15.0F),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Applies the stored listener to the three action buttons only; tvCallPhone keeps the handler
     * set by updateStatus.
     */
    private void setClickListeners() {
        tvLeft.setOnClickListener(this.clickListener);
        tvRight.setOnClickListener(this.clickListener);
        btnConfirm.setOnClickListener(this.clickListener);
        tvLeft.setOnClickListener(this.clickListener);
    }

    /**
     * Stores the listener and applies it at once. Called before updateStatus, it is replaced on
     * tvLeft and btnConfirm, and on tvRight in every branch except the last.
     */
    public void setOnClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        setClickListeners();
    }

    public void updateStatus(final HouseDetailResult houseDetail, final NewUserBean bean) {
        // The call line falls back to a fixed service number when there is no house detail or its
        // mobile is empty. Otherwise the handler reads houseDetail's mobile each time it is
        // clicked. bean and its status must be non-null, since equals is called on them without
        // checks.
        if (houseDetail == null || CommonUtils.isEmpty(houseDetail.getMobile())) {
            tvCallName.setText("客服：");
            tvCallPhone.setText("客服");
            tvCallPhone.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onClicks(View v) {
                    ContactUtil.callPhone(context, "10000000000");
                }
            });
        } else {
            tvCallName.setText("物业：");
            tvCallPhone.setText("物业");
            tvCallPhone.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onClicks(View v) {
                    ContactUtil.callPhone(context, houseDetail.getMobile());
                }
            });
        }

        // 账号审核中
        if (bean.getUserStatus().equals("1") || bean.getUserStatus().equals("2")
                || bean.getUserStatus().equals("3") || bean.getUserStatus().equals("4") ||
                bean.getUserStatus().equals("20")) {
            // Statuses 1, 2, 3, 4 and 20 share the in-review title and image. The branches below
            // split on whether identity auth is done and on statuses 3 (face entry) and 20
            // (completing the profile).
            tvStatusTitle.setText("账号审核中");
            layoutFillBg.setImageResource(R.drawable.bg_fill_ing);
            // With identity auth done, statuses 3 and 20 get the two-choice row, and any other
            // status in this group gets only the confirm button with a wait message. For example,
            // status 2 with auth "1" shows confirm only.
            if (bean.getIsIdentityAuth().equals("1")) {
                if (bean.getUserStatus().equals("3")) {
                    layoutRealAction.setVisibility(View.VISIBLE);
                    btnConfirm.setVisibility(View.GONE);
                    tvWarnInfo.setText("本小区需要录入人脸，录入人脸好处多多\n1.用于本小区的人脸门禁设备通行\n2.忘记密码不要紧，APP可使用人脸登录\n3.有利于物业对陌生人脸的安全防范");
                    tvRight.setText("去录入");
                    tvLeft.setText("不了谢谢");
                } else if (bean.getUserStatus().equals("20")) {
                    layoutRealAction.setVisibility(View.VISIBLE);
                    btnConfirm.setVisibility(View.GONE);
                    tvWarnInfo.setText("继续完善资料可以提高审核速度哦！");
                    tvRight.setText("去完善");
                    tvLeft.setText("不了谢谢");

                } else {
                    layoutRealAction.setVisibility(View.GONE);
                    btnConfirm.setVisibility(View.VISIBLE);
                    // The only place that sets tvWarnInfo visible explicitly; every other path
                    // relies on the visibility it already has.
                    tvWarnInfo.setVisibility(View.VISIBLE);
                    tvWarnInfo.setText("物业正在拼命审核中，请您耐心等待");
                }
            } else {
                // Without identity auth the two-choice row is always shown. Status 3 gets the
                // face-entry prompt. Other statuses get a real-name message when the village
                // requires identity ("1"), or a generic one when it does not.
                layoutRealAction.setVisibility(View.VISIBLE);
                btnConfirm.setVisibility(View.GONE);
                if (bean.getUserStatus().equals("3")) {
                    tvWarnInfo.setText("本小区需要录入人脸，录入人脸好处多多：\n1.用于本小区的人脸门禁设备通行\n2.忘记密码不要紧，APP可使用人脸登录\n3.有利于物业对陌生人脸的安全防范");
                    tvRight.setText("去录入");
                } else {
                    if (bean.getVillageIsNeedIdentity().equals("1")) {
                        tvWarnInfo.setText("本小区为实名认证小区，完善信息有助于加强门禁出入安全");
                    } else {
                        tvWarnInfo.setText("继续完善资料可以提高审核速度哦！");
                    }
                    tvRight.setText("去完善");
                }
                tvLeft.setText("不了谢谢");
            }

            /*
            点击 去完善 或 去录入按钮
             */
            tvRight.setOnClickListener(new DebouncedClickListener() {
                // The target is chosen by the status read when the button is clicked: 3 opens face
                // sign-up, and 20 opens certificate upload. Any other status opens
                // AuthIdentityActivity when authIsNeedImg is "1", otherwise
                // AuthIdentityInfoActivity. For example, status 4 with authIsNeedImg "0" opens
                // AuthIdentityInfoActivity.
                @Override
                public void onClicks(View v) {
                    if (bean.getUserStatus().equals("3")) {
                        Intent intent = new Intent(context, FaceSignUpIndexActivity.class);
                        // The bean goes in under the key "commBo", the same key used by every
                        // launch in this class that passes it.
                        intent.putExtra("commBo", bean);
                        context.startActivity(intent);
                    } else if (bean.getUserStatus().equals("20")) {
                        Intent intent = new Intent(context, UploadCertificationActivity.class);
                        intent.putExtra("commBo", bean);
                        context.startActivity(intent);
                    } else if (bean.getAuthIsNeedImg().equals("1")) {
                        Intent intent = new Intent(context, AuthIdentityActivity.class);
                        intent.putExtra("commBo", bean);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, AuthIdentityInfoActivity.class);
                        intent.putExtra("commBo", bean);
                        context.startActivity(intent);
                    }

                    // Dismissed after startActivity, so the popup closes whichever screen was
                    // opened.
                    dismiss();
                }
            });
        }
        // 认证信息未完善
        else if (bean.getUserStatus().equals("6") || bean.getUserStatus().equals("7")
                || bean.getUserStatus().equals("8")) {
            // Statuses 6, 7 and 8 form the incomplete-information group. Status 8 shows the
            // face-entry message and label, and 6 and 7 show the real-name message with the
            // complete-info label.
            tvStatusTitle.setText("认证信息未完善");
            layoutFillBg.setImageResource(R.drawable.bg_fill_warn);
            if (bean.getUserStatus().equals("8"))
                tvWarnInfo.setText("本小区需要录入人脸，录入人脸好处多多\n1.用于本小区的人脸门禁设备通行\n2.忘记密码不要紧，APP可使用人脸登录\n3.有利于物业对陌生人脸的安全防范");
            else
                tvWarnInfo.setText("本小区为实名认证小区，完善信息有助于加强门禁出入安全");
            layoutRealAction.setVisibility(View.VISIBLE);
            btnConfirm.setVisibility(View.GONE);
            tvLeft.setText("不了，谢谢");
            if (bean.getUserStatus().equals("8"))
                tvRight.setText("去录入");
            else
                tvRight.setText("去完善");

            /*
            点击 去完善 或 去录入按钮
             */
            tvRight.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onClicks(View v) {
                    // Status 8 opens face sign-up. Otherwise, if identity auth is pending, the
                    // image flag picks between the two identity screens; otherwise certificate
                    // upload opens. For example, status 7 with auth not pending opens
                    // UploadCertificationActivity.
                    if (bean.getUserStatus().equals("8")) {
                        Intent intent = new Intent(context, FaceSignUpIndexActivity.class);
                        intent.putExtra("commBo", bean);
                        context.startActivity(intent);
                    } else if (bean.isIdentityAuthPending()) {
                        if (bean.getAuthIsNeedImg().equals("1")) {
                            Intent intent = new Intent(context, AuthIdentityActivity.class);
                            intent.putExtra("commBo", bean);
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, AuthIdentityInfoActivity.class);
                            intent.putExtra("commBo", bean);
                            context.startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(context, UploadCertificationActivity.class);
                        intent.putExtra("commBo", bean);
                        context.startActivity(intent);
                    }

                    dismiss();
                }
            });
        }
        // 账号异常
        else if (bean.getUserStatus().equals("10") || bean.getUserStatus().equals("11")
                || bean.getUserStatus().equals("12") || bean.getUserStatus().equals("13")
                || bean.getUserStatus().equals("14") || bean.getUserStatus().equals("21")
                || bean.getUserStatus().equals("23")) {
            // Statuses 10 to 14, 21 and 23 form the abnormal-account group, and the message and
            // right label come from reason codes 1 to 11. Reasons 10 and 11 swap the row for the
            // confirm button. A reason outside 1 to 11 leaves the message and label as the layout
            // or an earlier call set them.
            tvStatusTitle.setText("账号异常");
            layoutFillBg.setImageResource(R.drawable.bg_fill_warn);
            layoutRealAction.setVisibility(View.VISIBLE);
            btnConfirm.setVisibility(View.GONE);
            tvLeft.setText("不了，谢谢");
            if (bean.getReason().equals("1")) {
                tvWarnInfo.setText("异常原因：退租");
                tvRight.setText("去修改");
            } else if (bean.getReason().equals("2")) {
                tvWarnInfo.setText("异常原因:身份认证信息有误");
                tvRight.setText("重新提交");
            } else if (bean.getReason().equals("3")) {
                tvWarnInfo.setText("异常原因:非本小区用户");
                tvRight.setText("去修改");
            } else if (bean.getReason().equals("4")) {
                tvWarnInfo.setText("异常原因:账号到期");
                tvRight.setText("去修改");
            } else if (bean.getReason().equals("5")) {
                tvWarnInfo.setText("异常原因:其他");
                tvRight.setText("去修改");
            } else if (bean.getReason().equals("6")) {
                tvWarnInfo.setText("异常原因:未进行身份认证");
                tvRight.setText("去认证");
            } else if (bean.getReason().equals("7")) {
                tvWarnInfo.setText("异常原因:未进行人脸认证");
                tvRight.setText("去认证");
            } else if (bean.getReason().equals("8")) {
                tvWarnInfo.setText("异常原因:人脸认证信息有误");
                tvRight.setText("重新提交");
            } else if (bean.getReason().equals("9")) {
                // Reason 9 picks the message by user type: 2 gets the lease-contract text, and 21
                // or 22 get the company-proof text. Any other type keeps the previous message,
                // while the label is still set.
                if (bean.getUserType().equals("2"))
                    tvWarnInfo.setText("异常原因:未上传租赁合同");
                else if (bean.getUserType().equals("22") || bean.getUserType().equals("21"))
                    tvWarnInfo.setText("异常原因:未上传公司证明");
                tvRight.setText("重新提交");
            } else if (bean.getReason().equals("10")) {
                tvWarnInfo.setText("异常原因:长期未开门");
                btnConfirm.setVisibility(View.VISIBLE);
                layoutRealAction.setVisibility(View.GONE);
            } else if (bean.getReason().equals("11")) {
                tvWarnInfo.setText("异常原因:异常登录");
                btnConfirm.setVisibility(View.VISIBLE);
                layoutRealAction.setVisibility(View.GONE);
            }

            /*
            点击 重新提交或 去认证或 去修改按钮
             */
            tvRight.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onClicks(View v) {
                    // Routing here depends on status, not on the reason shown. 11 opens face
                    // sign-up, 21 opens certificate upload, and 14 opens HouseDetailActivity with
                    // no bean attached. The rest use the image flag, so status 12 with
                    // authIsNeedImg "1" opens AuthIdentityActivity.
                    if (bean.getUserStatus().equals("11")) {
                        Intent intent = new Intent(context, FaceSignUpIndexActivity.class);
                        intent.putExtra("commBo", bean);
                        context.startActivity(intent);
                    } else if (bean.getUserStatus().equals("21")) {
                        Intent intent = new Intent(context, UploadCertificationActivity.class);
                        intent.putExtra("commBo", bean);
                        context.startActivity(intent);
                    } else if (bean.getUserStatus().equals("14")) {
                        Intent intent = new Intent(context, HouseDetailActivity.class);
                        context.startActivity(intent);
                    } else {
                        if (bean.getAuthIsNeedImg().equals("1")) {
                            Intent intent = new Intent(context, AuthIdentityActivity.class);
                            intent.putExtra("commBo", bean);
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, AuthIdentityInfoActivity.class);
                            intent.putExtra("commBo", bean);
                            context.startActivity(intent);
                        }
                    }
                    dismiss();
                }
            });
        }
        // 账号审核失败
        else if (bean.getUserStatus().equals("15") || bean.getUserStatus().equals("16")
                || bean.getUserStatus().equals("17") || bean.getUserStatus().equals("18")
                || bean.getUserStatus().equals("19") || bean.getUserStatus().equals("22")
                || bean.getUserStatus().equals("23")) {
            // Statuses 15 to 19, 22 and 23 form the review-failed group. Unlike the abnormal
            // group, reasons 1, 3, 4, 5 and 10 here show only the confirm button, and reason 11
            // has no branch, so its message and label stay unchanged.
            tvStatusTitle.setText("账号审核失败");
            layoutFillBg.setImageResource(R.drawable.bg_fill_fail);
            layoutRealAction.setVisibility(View.VISIBLE);
            btnConfirm.setVisibility(View.GONE);
            // In this group the reason decides only what is shown; the tvRight handler below still
            // routes by status.
            if (bean.getReason().equals("1")) {
                tvWarnInfo.setText("异常原因：退租");
                btnConfirm.setVisibility(View.VISIBLE);
                layoutRealAction.setVisibility(View.GONE);
            } else if (bean.getReason().equals("2")) {
                tvWarnInfo.setText("异常原因:身份认证信息有误");
                tvRight.setText("重新提交");
            } else if (bean.getReason().equals("3")) {
                tvWarnInfo.setText("异常原因:非本小区用户");
                btnConfirm.setVisibility(View.VISIBLE);
                layoutRealAction.setVisibility(View.GONE);
            } else if (bean.getReason().equals("4")) {
                tvWarnInfo.setText("异常原因:账号到期");
                btnConfirm.setVisibility(View.VISIBLE);
                layoutRealAction.setVisibility(View.GONE);
            } else if (bean.getReason().equals("5")) {
                tvWarnInfo.setText("异常原因:其他");
                btnConfirm.setVisibility(View.VISIBLE);
                layoutRealAction.setVisibility(View.GONE);
            } else if (bean.getReason().equals("6")) {
                tvWarnInfo.setText("异常原因:未进行身份认证");
                tvRight.setText("去认证");
            } else if (bean.getReason().equals("7")) {
                tvWarnInfo.setText("异常原因:未进行人脸认证");
                tvRight.setText("去认证");
            } else if (bean.getReason().equals("8")) {
                tvWarnInfo.setText("异常原因:人脸认证信息有误");
                tvRight.setText("重新提交");
            } else if (bean.getReason().equals("9")) {
                if (bean.getUserType().equals("2"))
                    tvWarnInfo.setText("异常原因:未上传租赁合同");
                else if (bean.getUserType().equals("22") || bean.getUserType().equals("21"))
                    tvWarnInfo.setText("异常原因:未上传公司证明");
                tvRight.setText("重新提交");
            } else if (bean.getReason().equals("10")) {
                tvWarnInfo.setText("异常原因:长期未开门");
                btnConfirm.setVisibility(View.VISIBLE);
                layoutRealAction.setVisibility(View.GONE);
            }

            /*
            点击 重新提交 或 去认证按钮
             */
            tvRight.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onClicks(View v) {
                    // 16 opens face sign-up, 22 opens certificate upload, and 19 opens
                    // HouseDetailActivity without the bean. Any other failed status picks an
                    // identity screen by authIsNeedImg.
                    if (bean.getUserStatus().equals("16")) {
                        Intent intent = new Intent(context, FaceSignUpIndexActivity.class);
                        intent.putExtra("commBo", bean);
                        context.startActivity(intent);
                    } else if (bean.getUserStatus().equals("22")) {
                        Intent intent = new Intent(context, UploadCertificationActivity.class);
                        intent.putExtra("commBo", bean);
                        context.startActivity(intent);
                    } else if (bean.getUserStatus().equals("19")) {
                        Intent intent = new Intent(context, HouseDetailActivity.class);
                        context.startActivity(intent);
                    } else {
                        if (bean.getAuthIsNeedImg().equals("1")) {
                            Intent intent = new Intent(context, AuthIdentityActivity.class);
                            intent.putExtra("commBo", bean);
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, AuthIdentityInfoActivity.class);
                            intent.putExtra("commBo", bean);
                            context.startActivity(intent);
                        }
                    }

                    dismiss();
                }
            });
        } else {  // 审核中
            // Any status not matched above, including codes this method does not list, lands here.
            // The two-choice row is hidden, and tvRight keeps whatever labels and handler it had
            // before.
            tvStatusTitle.setText("审核中");
            layoutFillBg.setImageResource(R.drawable.bg_fill_ing);
            tvWarnInfo.setText("物业正在拼命审核中，请您耐心等待");
            layoutRealAction.setVisibility(View.GONE);
            btnConfirm.setVisibility(View.VISIBLE);
        }

        // Set after every branch, so btnConfirm and tvLeft always end with handlers that only
        // dismiss. These replace anything installed earlier through setOnClickListener.
        btnConfirm.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {
                dismiss();
            }
        });

        tvLeft.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {
                dismiss();
            }
        });
    }

    /**
     * Changes only text, colour and visibility, and installs no handlers. btnConfirm keeps its
     * current listener, which is the dismiss handler if updateStatus ran, or else the stored
     * listener. The contact section is hidden, and updateStatus does not show it again.
     */
    public void showSubmitSuccess() {
        tvStatusTitle.setText("认证信息提交成功");
        tvStatusTitle.setTextColor(this.context.getResources().getColor(R.color.black));
        tvWarnInfo.setText("物业将会第一时间审核您的认证信息");
        tvContactInfo.setVisibility(View.GONE);
        layoutRealAction.setVisibility(View.GONE);
        btnConfirm.setVisibility(View.VISIBLE);
        btnConfirm.setText("知道了");
    }


}
