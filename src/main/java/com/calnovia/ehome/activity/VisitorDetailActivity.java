/*
 * Shows a visitor's details, read from the launching intent, on a titled screen. onCreate binds
 * the views, reads the name, mobile, time and address extras, and initView copies them into their
 * text views.
 */
package com.calnovia.ehome.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nnccom.opendoor.R;

public class VisitorDetailActivity extends BaseActivity {
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_mobile)
    TextView tvMobile;
    @Bind(R.id.tv_id_card)
    TextView tvIdCard;
    @Bind(R.id.tv_relation)
    TextView tvRelation;
    @Bind(R.id.tv_sex)
    TextView tvSex;
    @Bind(R.id.tv_num)
    TextView tvNum;
    @Bind(R.id.tv_date)
    TextView tvDate;
    @Bind(R.id.tv_address)
    TextView tvAddress;
    @Bind(R.id.tv_remark)
    TextView tvRemark;

    @Bind(R.id.layout_identity)
    LinearLayout layoutIdentity;
    @Bind(R.id.layout_relation)
    LinearLayout layoutRelation;
    @Bind(R.id.layout_sex)
    LinearLayout layoutSex;
    @Bind(R.id.layout_visitor_count)
    LinearLayout layoutVisitorCount;
    @Bind(R.id.layout_remark)
    LinearLayout layoutRemark;

    /**
     * Filled from intent extras in onCreate. A missing extra leaves the value null.
     */
    private String visitorName;
    private String visitorMobile;
    private String visitorTime;
    private String visitorAddress;

    /**
     * Only four of the bound views receive text here; the other bound views keep what the layout
     * gives them.
     */
    private void initView() {
        tvName.setText(visitorName);
        tvMobile.setText(visitorMobile);
        tvDate.setText(visitorTime);
        tvAddress.setText(visitorAddress);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor_record_detail);
        ButterKnife.bind(this);

        initTitle();
        titleTv.setText("访客详情");
        // The extra keys must match those used by whatever starts this activity.
        visitorName = getIntent().getStringExtra("name");
        visitorMobile = getIntent().getStringExtra("mobile");
        visitorTime = getIntent().getStringExtra("time");
        visitorAddress = getIntent().getStringExtra("address");
        initView();
    }
}
