/*
 * Shows the user's wallet totals and links to the income, expense and withdraw screens. reqData
 * posts to the account endpoint with the stored token. On a code of "200" it copies income,
 * expenditure and balance from result into walletType and shows them through showWallet. Other
 * codes go to ToastUtils.showResponseMessage with a re-login hook that calls reqData again after a
 * successful login. Data loads on create and again whenever the withdraw screen returns.
 */
package com.ixvonia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calnovia.ehome.activity.BaseActivity;
import com.calnovia.ehome.service.LoginManager;
import com.calnovia.ehome.utils.ApiRequest;
import com.calnovia.ehome.utils.LogUtils;
import com.calnovia.ehome.utils.NetworkUtils;
import com.calnovia.ehome.utils.PreferenceUtils;
import com.calnovia.ehome.utils.ToastUtils;
import com.calnovia.ehome.wallet.activity.WalletDetailActivity;
import com.calnovia.ehome.wallet.activity.WithdrawActivity;
import com.calnovia.ehome.wallet.model.WalletType;
import com.nnccom.opendoor.R;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class UserWalletActivity extends BaseActivity {
    @Bind(R.id.tv_money)
    TextView tvMoney;
    @Bind(R.id.tv_get)
    TextView tvGet;
    @Bind(R.id.tv_expense)
    TextView tvExpense;

    private WalletType walletType;

    private void showWallet(){
        // Amounts arrive as strings and are formatted to two decimals; for example, an income of
        // "12.5" shows as "12.50元". The balance gets no unit suffix.
        if(walletType!=null){
            tvGet.setText(String.format("%.2f", Double.valueOf(walletType.income))+"元");
            tvExpense.setText(String.format("%.2f", Double.valueOf(walletType.expenditure))+"元");
            tvMoney.setText(String.format("%.2f", Double.valueOf(walletType.balance)));
        }
    }

    private void reqData(){
        // With no network the request is skipped after a toast, and any values already shown stay
        // on screen.
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtils.showToast(mContext, R.string.ehome_not_network);
            return;
        }
        RequestParams params = ApiRequest.buildParams("/aapi/account/myAccount");
        // A missing stored token is sent as an empty header value.
        params.addHeader("tokenId", PreferenceUtils.getString2(mContext, "token_id", ""));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.printDebug("myAccount", s);
                try {
                    // showWallet runs inside this try, so a missing key or a non-numeric amount is
                    // caught below and only printed.
                    JSONObject jsonObject = new JSONObject(s);
                    if ("200".equals(jsonObject.getString("code"))) {
                        WalletType walletType = new WalletType();
                        JSONObject jObject = jsonObject.getJSONObject("result");
                        walletType.income = jObject.getString("income");
                        walletType.expenditure = jObject.getString("expenditure");
                        walletType.balance = jObject.getString("balance");
                        // The field is set only after all three keys have been read, so a partial
                        // result never reaches walletType.
                        UserWalletActivity.this.walletType = walletType;
                        showWallet();
                    } else {
                        ToastUtils.showResponseMessage(mContext, jsonObject, new ToastUtils.ReLoginCallback() {
                            @Override
                            public void reLogin() {
                                LoginManager.getInstance().startLogin(mContext, new LoginManager.SimpleLoginCallback(){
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

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    protected void initData() {
        reqData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any return from the withdraw screen reloads the totals, whatever resultCode it set.
        if(requestCode == 200){
            reqData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_wallet_new);
        ButterKnife.bind(this);
        initTitle(R.drawable.icon_title_back_grey, getString(R.string.title_wallet), null);
        initData();
    }

    @OnClick({R.id.tv_get, R.id.tv_expense, R.id.tv_withdraw})
    public void onViewClicked(View view) {
        // Taps that isFastClick flags are dropped, on top of the debouncing done by the bound
        // listeners.
        if(isFastClick()){
            return;
        }
        switch (view.getId()) {
            case R.id.tv_get:
                Intent intent = new Intent(this, WalletDetailActivity.class);
                // Income and expense open the same WalletDetailActivity and differ only by the bo
                // extra, "1" or "2".
                intent.putExtra("bo", "1");
                startActivity(intent);
                break;
            case R.id.tv_expense:
                intent = new Intent(this, WalletDetailActivity.class);
                intent.putExtra("bo", "2");
                startActivity(intent);
                break;
            case R.id.tv_withdraw:
                intent = new Intent(this, WithdrawActivity.class);
                // The balance is passed as the label's displayed text, which is in showWallet's
                // two-decimal form once data has loaded. Request code 200 is the value
                // onActivityResult checks.
                intent.putExtra("bo", tvMoney.getText().toString());
                startActivityForResult(intent, 200);
                break;
        }
    }
}
