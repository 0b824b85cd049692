/*
 * Repair-service menu. It takes house details from the "bo" extra, or from EventTracker when that
 * extra is missing. The property contact row is shown only when those details carry a non-empty
 * mobile number. One row opens the public repair screen and passes along the house details, and
 * the other opens the personal repair screen. The contact row opens a dialog that calls the number
 * with ACTION_CALL. houseDetail is the state shared by onCreate, the listeners and the dialog.
 */
package com.calnovia.ehome.zpropertyservices.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lib.common.util.EventTracker;

import com.calnovia.ehome.activity.BaseActivity;
import com.calnovia.ehome.http.HouseDetailResult;
import com.calnovia.ehome.listener.DebouncedClickListener;
import com.calnovia.ehome.view.ArrowDrawable;
import com.nnccom.opendoor.R;

/**
 * 维修服务
 */
public class PSRepairActivity extends BaseActivity {
    private RelativeLayout payLayout, carLayout;
    private ImageView payArrow, carArrow;
    private ArrowDrawable arrowDrawable;
    private LinearLayout phoneLayout;
    private TextView phoneText;
    private TextView contactTitle;
    private HouseDetailResult houseDetail;

    /**
     * A new dialog is built on every tap of the contact row, and its buttons dismiss it before
     * doing anything else.
     */
    private void showCallDialog() {
        final Dialog dialog = new Dialog(mContext, R.style.umeng_comm_action_dialog_fullscreen);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.phone_dialog_message);
        TextView cancel = (TextView) dialog.findViewById(R.id.cancel_tv);
        TextView confirm = (TextView) dialog.findViewById(R.id.confirm_tv);
        TextView message = (TextView) dialog.findViewById(R.id.umeng_comm_report_comment_tv);
        View line = dialog.findViewById(R.id.line);
        // When there are no house details, the message view keeps whatever text the layout gives
        // it.
        if (houseDetail != null)
            message.setText(houseDetail.getMobile());
        cancel.setText("取消");
        confirm.setText("呼叫");
        confirm.setVisibility(View.VISIBLE);
        // Both buttons and the line between them are set visible here, so the dialog always offers
        // a choice between cancel and call.
        line.setVisibility(View.VISIBLE);
        cancel.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {
                dialog.dismiss();
                // ACTION_CALL places the call directly instead of opening the dialer, which on
                // Android needs the CALL_PHONE permission.
                Intent intent = new Intent(Intent.ACTION_CALL);
                // This dialog opens only from the contact row, and that row is visible only when
                // houseDetail and its mobile number are present.
                intent.setData(Uri.parse("tel:" + houseDetail.getMobile()));
                startActivity(intent);
            }
        });
        dialog.show();
    }

    private void addListener() {
        payLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {
                Intent intent = new Intent(mContext, PSPublicPrepairActivity.class);
                // Passes the same house details on; they can be null if neither the extra nor
                // EventTracker supplied any.
                intent.putExtra("bo", houseDetail);
                startActivity(intent);
            }
        });
        carLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {
                Intent intent = new Intent(mContext, PSPersonalRepairActivity.class);
                intent.putExtra("type", false);
                startActivity(intent);
            }
        });
        phoneLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {
                showCallDialog();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_psrepair);

        Intent intent = getIntent();
        // getSerializableExtra returns null when the caller sent no "bo" extra, which triggers the
        // fallback below.
        houseDetail = (HouseDetailResult) intent.getSerializableExtra("bo");
        if (houseDetail == null) {
            houseDetail = EventTracker.getHouseDetail();
        }
        initTitle();
        titleTv.setText("维修服务");
        payLayout = (RelativeLayout) findViewById(R.id.ps_pay_lay);
        carLayout = (RelativeLayout) findViewById(R.id.ps_car_lay);
        payArrow = (ImageView) findViewById(R.id.ps_pay_aro);
        carArrow = (ImageView) findViewById(R.id.ps_car_aro);
        // A single ArrowDrawable instance is shared by both row arrows.
        arrowDrawable = new ArrowDrawable(mContext, R.color.black, 2);
        payArrow.setImageDrawable(arrowDrawable);
        carArrow.setImageDrawable(arrowDrawable);
        phoneLayout = (LinearLayout) findViewById(R.id.phone_lay);
        phoneText = (TextView) findViewById(R.id.phone_tv);
        contactTitle = (TextView)findViewById(R.id.tv_contact_title);
        // A null houseDetail, or a null or empty mobile number, hides both the contact title and
        // the contact row.
        if (houseDetail != null && !TextUtils.isEmpty(houseDetail.getMobile())){
            phoneText.setText(houseDetail.getMobile());
            contactTitle.setVisibility(View.VISIBLE);
            phoneLayout.setVisibility(View.VISIBLE);
        }else{
            contactTitle.setVisibility(View.GONE);
            phoneLayout.setVisibility(View.GONE);
        }
        addListener();
    }
}
