/*
 * Shows a receipt from the extras PSPayActivity passes after a successful payment: the payment
 * time, the bill kind, the total and one row per bill built in initData.
 */
package com.calnovia.ehome.zpropertyservices.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnovia.ehome.activity.BaseActivity;
import com.calnovia.ehome.utils.DeviceInfo;
import com.calnovia.ehome.zpropertyservices.entity.PSPDetail;
import com.nnccom.opendoor.R;

import java.util.ArrayList;

//缴物业 缴停车费  缴房租 的结果
public class PSPayResultActivity extends BaseActivity {

    private TextView payTimeTv;
    private TextView payTypeTv;
    private TextView moneyTv;
    private LinearLayout itemLay;

    private ArrayList<PSPDetail> detailList;
    private int payType;
    private float money;
    private String payTime;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pspay_result);

        // Any type other than 1 or 3, including the default 0, is labelled as a parking fee below.
        payType = getIntent().getIntExtra("type", 0);
        money = getIntent().getFloatExtra("money", 0);
        detailList = getIntent().getParcelableArrayListExtra("list");
        // The string showPaySuccess formatted as yyyy-MM-dd HH:mm:ss.
        payTime = getIntent().getStringExtra("time");

        initTitle();
        titleTv.setText("详情");

        itemLay = (LinearLayout) findViewById(R.id.item_lay);
        payTimeTv = (TextView) findViewById(R.id.pay_time_tv);
        payTypeTv = (TextView) findViewById(R.id.pay_type_tv);
        moneyTv = (TextView) findViewById(R.id.money_tv);

        payTimeTv.setText("付款时间: " + payTime);

        if(payType == 1){   //1 缴物业
            payTypeTv.setText("类型 : 缴物业费");
        }else if(payType == 3){ //3 租房
            payTypeTv.setText("类型 : 缴房租");
        }else{  //2 停车费
            payTypeTv.setText("类型 : 缴停车费");
        }
        moneyTv.setText(money+"元");

        initData();
    }

    private void initData() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Adds one row per bill, labelled payMonth followed by content with the price in yuan;
        // detailList must not be null here or the loop throws.
        for (PSPDetail detail: detailList) {
            // Inflated with no parent, so the item's root layout size from XML is not applied; the
            // params below supply width and height.
            View itemView = inflater.inflate(R.layout.item_pspay_result, null);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView nameTv = (TextView) itemView.findViewById(R.id.result_name);
            TextView resultTv = (TextView) itemView.findViewById(R.id.result_much);
            // Row height is 26 times DeviceInfo.screenDensity, truncated to int, e.g. 78 at a
            // density of 3.0.
            params.height = (int) (DeviceInfo.screenDensity*26);
            itemView.setLayoutParams(params);

            nameTv.setText(detail.payMonth+detail.content);
            resultTv.setText(detail.price+"元");
            itemLay.addView(itemView);
        }

    }

}
