/*
 * Shows the property service menu with a call entry, a repair entry and a payment entry. onCreate
 * binds the views, sets the title, then reads the house detail from EventTracker through initData.
 * The call entry dials the detail's mobile number when there is one, and otherwise a number fixed
 * in the code. The repair and payment entries each start their own activity.
 */
package com.ixvonia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import lib.common.util.EventTracker;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calnovia.ehome.activity.BaseActivity;
import com.calnovia.ehome.http.HouseDetailResult;
import com.calnovia.ehome.utils.CommonUtils;
import com.calnovia.ehome.utils.ContactUtil;
import com.calnovia.ehome.zpropertyservices.activity.PSPayDetailActivity;
import com.calnovia.ehome.zpropertyservices.activity.PSRepairActivity;
import com.nnccom.opendoor.R;

public class ServiceActivity extends BaseActivity {
    @Bind(R.id.tv_service_mobile)
    TextView tvServiceMobile;
    /**
     * Read once in onCreate through initData and may be null; onViewClicked checks for that before
     * using it.
     */
    private HouseDetailResult houseDetail;

    protected void initData() {
        houseDetail = EventTracker.getHouseDetail();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_service);
        ButterKnife.bind(this);
        initTitle(R.drawable.icon_title_back_grey, getString(R.string.title_service_wy), null);
        // Runs after bind and initTitle and only reads EventTracker, so the order relative to them
        // does not matter for the field.
        initData();
    }

    @OnClick({R.id.tv_service_mobile, R.id.tv_service_repair, R.id.tv_service_pay})
    public void onViewClicked(View view) {
        if (isFastClick()) return;
        switch (view.getId()) {
            case R.id.tv_service_mobile:
                // A null detail and an empty mobile value both lead to the fixed number.
                if (houseDetail == null || CommonUtils.isEmpty(houseDetail.getMobile())) {
                    ContactUtil.callPhone(this, "18900000000");
                } else {
                    ContactUtil.callPhone(this, houseDetail.getMobile());
                }
                break;
            case R.id.tv_service_repair:
                startActivity(new Intent(mContext, PSRepairActivity.class));
                break;
            case R.id.tv_service_pay:
                Intent intent = new Intent(mContext, PSPayDetailActivity.class);
                // Sets the int extra "type" to 1 for PSPayDetailActivity to read.
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
        }
    }
}
