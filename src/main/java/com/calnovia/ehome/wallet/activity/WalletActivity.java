/*
 * Shows the user's balance, total income and total spending, which reqData fetches from the
 * account endpoint. It opens the detail list with bo "1" for income or "2" for spending, and opens
 * WithdrawActivity with the balance text shown on screen. The data is fetched again whenever
 * Receiver gets a broadcast and whenever WithdrawActivity returns for request code 200. walletType
 * holds the last good reply, and showWallet draws from it.
 */
package com.calnovia.ehome.wallet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calnovia.ehome.activity.BaseActivity;
import com.calnovia.ehome.listener.DebouncedClickListener;
import com.calnovia.ehome.service.LoginManager;
import com.calnovia.ehome.utils.ApiRequest;
import com.calnovia.ehome.utils.BroadcastUtils;
import com.calnovia.ehome.utils.LogUtils;
import com.calnovia.ehome.utils.NetworkUtils;
import com.calnovia.ehome.utils.PreferenceUtils;
import com.calnovia.ehome.utils.ToastUtils;
import com.calnovia.ehome.wallet.model.WalletType;
import com.nnccom.opendoor.R;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class WalletActivity extends BaseActivity {
	private TextView balanceText;
	private TextView incomeText;
	private TextView incomeDetailText;
	private TextView expenditureText;
	private TextView expenditureDetailText;
	private Button withdrawButton;
	
	private WalletType walletType;
	/**
	 * Registered in onCreate and unregistered in onDestroy, so refreshes only reach this activity
	 * while it exists.
	 */
	private Receiver receiver = new Receiver();
	
	private void showWallet(){
		if(walletType != null){
			// Each value is shown with two decimals, so "12.5" becomes "12.50元". A value that is
			// not a number throws NumberFormatException, which reaches the catch in reqData's
			// callback and stops the update partway through.
			incomeText.setText(String.format("%.2f",Double.valueOf(walletType.income))+"元");
			expenditureText.setText(String.format("%.2f",Double.valueOf(walletType.expenditure))+"元");
			// The balance has no unit suffix. This same text is what the withdraw button passes as
			// "bo".
			balanceText.setText(String.format("%.2f",Double.valueOf(walletType.balance)));
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet);
		initTitle();
		titleTv.setText("钱包");
		
		balanceText = (TextView) findViewById(R.id.current_money);
		incomeText = (TextView) findViewById(R.id.sum_income);
		incomeDetailText = (TextView) findViewById(R.id.sum_income_detail);
		expenditureText = (TextView) findViewById(R.id.sum_outcome);
		expenditureDetailText = (TextView) findViewById(R.id.sum_outcome_detail);
		withdrawButton = (Button) findViewById(R.id.withdraw);
		
		addListener();
		
		BroadcastUtils.register(this, receiver);
		
		reqData();
	}
	
	
	
	private void addListener(){
		incomeDetailText.setOnClickListener(new DebouncedClickListener() {
			
			@Override
			public void onClicks(View v) {
				Intent intent = new Intent(WalletActivity.this, WalletDetailActivity.class);
				intent.putExtra("bo", "1");
				startActivity(intent);
			}
		});
		
		expenditureDetailText.setOnClickListener(new DebouncedClickListener() {
			
			@Override
			public void onClicks(View v) {
				Intent intent = new Intent(WalletActivity.this, WalletDetailActivity.class);
				intent.putExtra("bo", "2");
				startActivity(intent);
			}
		});
		
		withdrawButton.setOnClickListener(new DebouncedClickListener() {
			
			@Override
			public void onClicks(View v) {
				Intent intent = new Intent(WalletActivity.this, WithdrawActivity.class);
				// Passes the balance as it is shown on screen. Before the first reply arrives,
				// that is whatever text the layout started with.
				intent.putExtra("bo", balanceText.getText().toString());
				startActivityForResult(intent, 200);
			}
		});
	}
	
	
	/**
	 * With no network it shows a toast and returns, and the last values stay on screen. Failed or
	 * cancelled requests also leave the screen as it was.
	 */
	private void reqData(){
		if(!NetworkUtils.isNetworkAvailable(mContext)){
			ToastUtils.showToast(mContext, R.string.ehome_not_network);
			return;
		}
		RequestParams params = ApiRequest.buildParams("/aapi/account/myAccount");
		params.addHeader("tokenId", PreferenceUtils.getString2(mContext, "token_id", ""));
		
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onCancelled(Callback.CancelledException arg0) {}
			@Override
			public void onError(Throwable arg0, boolean arg1) {}
			@Override
			public void onFinished() {}
			@Override
			public void onSuccess(String arg0) {
				LogUtils.printDebug("myAccount", arg0);
				try {
					JSONObject json = new JSONObject(arg0);
					// Only a "200" code replaces walletType. Any other code goes to ToastUtils,
					// which may log in again and then call reqData once more.
					if("200".equals(json.getString("code"))){
						WalletType  type = new WalletType();
						JSONObject jsonObj = json.getJSONObject("result");
						type.income = jsonObj.getString("income");
						type.expenditure = jsonObj.getString("expenditure");
						type.balance = jsonObj.getString("balance");
						
						walletType = type;
						
						showWallet();
					}else{
						ToastUtils.showResponseMessage(mContext, json, new ToastUtils.ReLoginCallback() {
							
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
	
	/**
	 * Any broadcast delivered through BroadcastUtils refetches the account totals.
	 */
	class Receiver extends BroadcastUtils.DefalutReceiver{
		@Override
		public void onReceive(Intent intent) {
			super.onReceive(intent);
			reqData();
		}
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		BroadcastUtils.unregister(this, receiver);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Refreshes on request code 200 whatever the result code is, so both a finished withdrawal
		// and a back press cause a reload.
		switch (requestCode) {
		case 200:
			reqData();
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
