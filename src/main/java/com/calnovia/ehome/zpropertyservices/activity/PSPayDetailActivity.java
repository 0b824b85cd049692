/*
 * Loads from the server the unpaid bills of one kind, lists them and totals their prices. reqData
 * fills detailList and totalMoney and only then enables the pay button, which passes both to
 * PSPayActivity for a result; when that screen returns RESULT_OK this one finishes. The header row
 * toggles the bill list open and closed.
 */
package com.calnovia.ehome.zpropertyservices.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import lib.common.util.EventTracker;

import com.calnovia.ehome.activity.BaseActivity;
import com.calnovia.ehome.http.HouseDetailResult;
import com.calnovia.ehome.listadapter.PropertyFeeAdapter;
import com.calnovia.ehome.listener.DebouncedClickListener;
import com.calnovia.ehome.service.LoginManager;
import com.calnovia.ehome.utils.ApiRequest;
import com.calnovia.ehome.utils.AppPrefs;
import com.calnovia.ehome.utils.LogUtils;
import com.calnovia.ehome.utils.NetworkUtils;
import com.calnovia.ehome.utils.PreferenceUtils;
import com.calnovia.ehome.utils.ToastUtils;
import com.calnovia.ehome.view.MyScrollView;
import com.calnovia.ehome.view.TimeoutLoadingDialog;
import com.calnovia.ehome.zpropertyservices.entity.PSPDetail;
import com.nnccom.opendoor.R;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

//缴物业 缴停车费  缴房租的详情
public class PSPayDetailActivity extends BaseActivity {

    private MyScrollView scrollView;
    private TextView nameTv;
    private TextView phoneTv;
    private TextView addrTv;
    private TextView carNumTv;
    private LinearLayout img1Lay;
    private ImageView arrowImg;
    private RecyclerView recyclerView;
    private TextView nowMoneyTv;
    private TextView lastPayTv;
    private ImageView payImg;
    private Button payBtn;

    /**
     * Read from EventTracker in onCreate; when null the address line is left empty.
     */
    private HouseDetailResult houseDetail;
    private int payType;    //type  1-住宅缴物业费;2-缴停车费；3-缴房租


    private LinearLayoutManager layoutManager;
    private PropertyFeeAdapter adapter;
    private ArrayList<PSPDetail> detailList;
    /**
     * Holds the float value of a BigDecimal sum of the listed prices, rebuilt in reqData and sent
     * as the money extra.
     */
    private float totalMoney;    //总费用

    public PSPayDetailActivity() {
        totalMoney = 0;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pspay_detail);

        houseDetail = EventTracker.getHouseDetail();
        payType = getIntent().getIntExtra("type", 0);

        initTitle();

        initNoData();

        scrollView = (MyScrollView) findViewById(R.id.scrollview);
        img1Lay = (LinearLayout) findViewById(R.id.img1_lay);
        arrowImg = (ImageView) findViewById(R.id.img1);
        payImg = (ImageView) findViewById(R.id.pay_img);
        nowMoneyTv = (TextView) findViewById(R.id.now_money_tv);
        lastPayTv = (TextView) findViewById(R.id.last_pay);
        payBtn = (Button) findViewById(R.id.req_btn);

        nameTv = (TextView) findViewById(R.id.name);
        phoneTv = (TextView) findViewById(R.id.phone_num);
        addrTv = (TextView) findViewById(R.id.addr_tv);
        carNumTv = (TextView) findViewById(R.id.car_num);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PropertyFeeAdapter(mContext);
        recyclerView.setAdapter(adapter);

        nameTv.setText(PreferenceUtils.getString2(mContext, "user_real_name", ""));
        phoneTv.setText(AppPrefs.getMobile());

        if (houseDetail != null) {
            addrTv.setText(houseDetail.getVillageName() + houseDetail.getBuilding());
        }

        addListener();

        // Must exist before reqData runs, since reqData shows it and onFinished dismisses it.
        loadingView = new TimeoutLoadingDialog(mContext, true);

        // Any type other than 1 or 3 takes the parking branch, the only one that shows the car
        // number row.
        if (payType == 1) {   //1 缴物业
            titleTv.setText("缴物业费");
            payImg.setImageResource(R.mipmap.ps_pay);
            carNumTv.setVisibility(View.GONE);
        } else if (payType == 3) {   //3  租房
            titleTv.setText("缴房租");
            payImg.setImageResource(R.mipmap.ps_rent_pay);
            carNumTv.setVisibility(View.GONE);
        } else {    //2 停车费
            titleTv.setText("缴停车费");
            payImg.setImageResource(R.mipmap.ps_car_pay);
            carNumTv.setVisibility(View.VISIBLE);
        }

        // Stays disabled until reqData receives a non-empty list, so detailList and totalMoney are
        // set before anyone can open the payment screen.
        payBtn.setEnabled(false);
        reqData();
    }

    private void addListener() {
        payBtn.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {
                Intent intent = new Intent(mContext, PSPayActivity.class);
                intent.putExtra("type", payType);
                intent.putExtra("money", totalMoney);
                intent.putParcelableArrayListExtra("list", detailList);
                // Request code 1001 is checked in onActivityResult to close this screen after a
                // payment.
                startActivityForResult(intent, 1001);
            }
        });

        img1Lay.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {
                // Toggles the bill list; the arrow points down when the list is collapsed and left
                // when it is expanded.
                if (recyclerView.getVisibility() == View.VISIBLE) {
                    recyclerView.setVisibility(View.GONE);
                    arrowImg.setImageResource(R.mipmap.ps_p_down);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    arrowImg.setImageResource(R.mipmap.ps_p_left);
                }
            }
        });

    }

    private void reqData() {
        // Without network only a toast is shown; the pay button stays disabled and nothing
        // retries.
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtils.showToast(mContext, R.string.ehome_not_network);
            return;
        }

        loadingView.show();

        RequestParams params = ApiRequest.buildParams("/aapi/property/payList");
        // Here the token goes in a header and the request is a POST, unlike the order request in
        // PSPayActivity.
        params.addHeader("tokenId", PreferenceUtils.getString2(mContext, "token_id", ""));
        params.addQueryStringParameter("type", "" + payType);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(mContext, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinished() {
                // onFinished runs after success, error or cancel, so the dialog is closed on every
                // path.
                if (loadingView.isShowing())
                    loadingView.dismiss();
            }

            @Override
            public void onSuccess(String result) {
                LogUtils.printDebug("result", result);
                try {
                    JSONObject jsObject = new JSONObject(result);
                    String code = jsObject.getString("code");

                    if ("200".equals(code)) {
                        jsObject = jsObject.getJSONObject("result");
                        JSONArray listArray = jsObject.getJSONArray("list");

                        // List and total are rebuilt from scratch, so a rerun after re-login does
                        // not add to the earlier result.
                        detailList = new ArrayList<PSPDetail>();
                        totalMoney = 0;
                        BigDecimal sum = BigDecimal.ZERO;
                        JSONObject object;
                        for (int i = 0; i < listArray.length(); i++) {
                            object = listArray.getJSONObject(i);

                            PSPDetail detail = new PSPDetail();
                            detail.status = object.getString("status");
                            detail.type = object.getString("type");
                            detail.id = object.getString("id");
                            detail.content = object.getString("content");
                            // carNo is optional; every other field is read with getString, so a
                            // missing one throws and the catch only logs it, leaving the pay
                            // button disabled.
                            if (object.has("carNo")) {
                                detail.carNo = object.getString("carNo");
                            }
                            detail.payMonth = object.getString("payMonth");
                            detail.villageId = object.getString("villageId");
                            detail.price = object.getString("price");
                            detail.name = object.getString("name");
                            detail.userId = object.getString("userId");
                            detail.payType = object.getString("payType");
                            detail.addTime = object.getString("addTime");
                            detail.mobile = object.getString("mobile");
                            // Prices are trimmed and summed as BigDecimal, then converted to float
                            // after each row; for example "10.10" and "20.20" sum to 30.30 and
                            // display as ¥30.3. A non-numeric price throws and ends up in the
                            // catch.
                            sum = sum.add(new BigDecimal(detail.price.trim()));
                            totalMoney = sum.floatValue();

                            detailList.add(detail);
                        }

                        if (detailList.size() > 0) {

                            nowMoneyTv.setText("¥" + totalMoney);

                            // With two or more bills the unpaid amount is the total minus the
                            // first row's price, so prices 100 then 50 give 50.0; a single bill
                            // shows 0.
                            if (detailList.size() > 1) {
                                float lastMoney = Float.valueOf(detailList.get(0).price);
                                float lastUnpaid = totalMoney - lastMoney;
                                lastPayTv.setText("上月未缴:￥" + lastUnpaid);
                            } else {
                                lastPayTv.setText("上月未缴:￥" + 0);
                            }

                            if (payType == 2) {
                                // Only the first bill's car number is shown; it shows empty if
                                // that row had no carNo.
                                carNumTv.setText(detailList.get(0).carNo);
                            }

                            adapter.setList(detailList);

                            scrollView.setVisibility(View.VISIBLE);
                            payBtn.setVisibility(View.VISIBLE);
                            payBtn.setEnabled(true);
                        } else {
                            // An empty list hides the content and the pay button and shows the
                            // no-bill message instead.
                            noDataLay.setVisibility(View.VISIBLE);
                            noDataTv.setText("本月没有未缴账单哦...");
                            payBtn.setVisibility(View.GONE);
                            scrollView.setVisibility(View.GONE);
                        }
                    } else {
                        // Non-200 replies go to showResponseMessage; its re-login callback reruns
                        // reqData once login succeeds.
                        ToastUtils.showResponseMessage(mContext, jsObject, new ToastUtils.ReLoginCallback() {
                            @Override
                            public void reLogin() {
                                LoginManager.getInstance().startLogin(mContext, new LoginManager.SimpleLoginCallback() {
                                    @Override
                                    public void success() {
                                        reqData();
                                    }
                                }, false);
                            }
                        });

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK return, which PSPayActivity sets on payment success, closes this
        // screen.
        if (resultCode != RESULT_OK) return;
        if (requestCode == 1001) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
