/*
 * Lets the user pay a family card deposit through one of two pay helpers. onCreate reads userId
 * and deposit from the launching intent, then initData shows the amount and makes the two
 * checkboxes exclusive. onClick requests payment data with RemoteApi.applyCard and passes the
 * result to the helper that matches payType. A PayResultEvent delivered through EventBus ends the
 * flow and closes the screen on success. The progress shown in onClick stays up across the payment
 * and is closed only in onError or in the event handler.
 */
package com.calnovia.ehome.activity;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calnovia.ehome.base.BaseResponse;
import com.calnovia.ehome.callback.ResponseCallback;
import com.calnovia.ehome.entity.ProductPayEntity;
import com.calnovia.ehome.event.PayResultEvent;
import com.calnovia.ehome.http.RemoteApi;
import com.calnovia.ehome.utils.AliPayHelper;
import com.calnovia.ehome.utils.ToastUtils;
import com.calnovia.ehome.utils.WxPayManager;
import com.nnccom.opendoor.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FamilyCardChargeActivity extends BaseActivity {


    @Bind(R.id.tv_price)
    TextView tvPrice;
    @Bind(R.id.check_ali)
    CheckBox checkAli;
    @Bind(R.id.check_wx)
    CheckBox checkWx;
    /**
     * Both values come from intent extras in onCreate; deposit is only displayed, while userId is
     * sent with applyCard.
     */
    String deposit;
    String userId;
    /**
     * "1" selects the Wx path and "2" the Ali path. It is set only when a box becomes checked and
     * is never cleared, which is why onClick checks the boxes before reading it.
     */
    String payType;


    private void initData() {

        // A missing deposit extra shows as the text "null", since null + "" yields that string.
        tvPrice.setText(deposit + "");
        checkAli.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    payType = "2";
                    // Unchecking the other box makes the pair behave like radio buttons. That
                    // box's listener ignores the unchecked state, so payType keeps this value.
                    checkWx.setChecked(false);
                }
            }
        });

        checkWx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    payType = "1";
                    checkAli.setChecked(false);
                }
            }
        });

    }


    @OnClick(R.id.btn_next)
    public void onClick() {
        if (isFastClick()) {
            return;
        }
        if (!checkAli.isChecked() && !checkWx.isChecked()) {
            ToastUtils.showToast(this, "请选择一种支付方式");
        } else {
            if (payType.equals("1")) {
                // Stops before any request when the API level reported by the Wx API is below this
                // constant.
                if (WxPayManager.getInstance().createApi(this).getWXAppSupportAPI() < 0x22000001) {
                    ToastUtils.showToast(this, "您的手机暂时不支持微信支付,请确认已经安装了微信");
                    return;
                }
            }

            showProgress("正在获取支付信息");
            // onSuccess does not close the progress; that waits until the PayResultEvent arrives
            // in onEventMainThread.
            RemoteApi.applyCard(payType, userId, new ResponseCallback<ProductPayEntity>() {
                @Override
                public void onError(Throwable error, String bizCode) {

                    super.onError(error, bizCode);
                    closeProgress();
                }

                @Override
                public void onSuccess(BaseResponse<ProductPayEntity> response) {
                    if (payType.equals("1")) {
                        WxPayManager.getInstance().pay(FamilyCardChargeActivity.this, response.getResult());
                    } else if (payType.equals("2")) {
                        AliPayHelper.getInstance().pay(FamilyCardChargeActivity.this, response.getResult());
                    }

                }
            });

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_charge);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // The extras must be read before initData, which displays deposit.
        userId = getIntent().getStringExtra("userId");
        deposit = getIntent().getStringExtra("deposit");
        initTitle();
        titleTv.setText("");
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(PayResultEvent event) {
        if (event.isSuccess()) {
            // Hands back result code 10001 together with the intent that started this screen.
            setResult(10001, getIntent());
            ToastUtils.showToast(this, "缴纳押金成功");
            finish();
        } else {
            ToastUtils.showToast(this, "");
        }
        // Runs for both outcomes and ends the progress that has been shown since onClick.
        closeProgress();

    }
}
