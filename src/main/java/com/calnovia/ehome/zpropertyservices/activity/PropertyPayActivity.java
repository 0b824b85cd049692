/*
 * Shows the fee-payment menu for the community passed in the "bo" extra. It offers three rows, and
 * each row opens PSPayDetailActivity with that community and a type code of 1, 2 or 3. The pay and
 * reny rows open the detail page at once. The car row first asks the server for the user's car
 * list: if the list is non-empty it opens the detail page with type 2, and if it is empty it
 * offers AddCarActivity instead. A RESULT_OK return from that screen, matched by request code
 * 2001, runs the car-list check again.
 */
package com.calnovia.ehome.zpropertyservices.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnovia.ehome.activity.BaseActivity;
import com.calnovia.ehome.entity.CommunityBo;
import com.calnovia.ehome.listener.DebouncedClickListener;
import com.calnovia.ehome.service.LoginManager;
import com.calnovia.ehome.utils.ApiRequest;
import com.calnovia.ehome.utils.LogUtils;
import com.calnovia.ehome.utils.NetworkUtils;
import com.calnovia.ehome.utils.PreferenceUtils;
import com.calnovia.ehome.utils.ToastUtils;
import com.calnovia.ehome.view.ArrowDrawable;
import com.calnovia.ehome.view.TimeoutLoadingDialog;
import com.nnccom.opendoor.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 物业缴费页面
 */

public class PropertyPayActivity extends BaseActivity {

	private RelativeLayout renyLayout;      //住户账号
	private RelativeLayout payLayout;		//物业缴费
	private RelativeLayout carLayout;		//物业车辆
	private ImageView renyArrow;		//箭头
	private ImageView payArrow;		//箭头
	private ImageView carArrow;		//箭头
	private ArrowDrawable arrowDrawable;
	private CommunityBo community;//小区

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_property_pay);
		// getParcelableExtra returns null when the launching intent has no "bo" extra. The value
		// is passed on unchanged to every detail page opened here.
		community = getIntent().getParcelableExtra("bo");
		initTitle();
		titleTv.setText("缴费业务");

		payLayout = (RelativeLayout)findViewById(R.id.ps_pay_lay);
		carLayout = (RelativeLayout)findViewById(R.id.ps_car_lay);
		renyLayout = (RelativeLayout)findViewById(R.id.ps_reny_lay);

		payArrow = (ImageView)findViewById(R.id.ps_pay_aro);
		carArrow = (ImageView)findViewById(R.id.ps_car_aro);
		renyArrow = (ImageView)findViewById(R.id.ps_reny_aro);

		// One ArrowDrawable instance is built and set on all three arrow views.
		arrowDrawable = new ArrowDrawable(mContext, R.color.black, 2);
		payArrow.setImageDrawable(arrowDrawable);
		carArrow.setImageDrawable(arrowDrawable);
		renyArrow.setImageDrawable(arrowDrawable);

		addListener();
		// The loading dialog is built after the listeners are attached. In this class only
		// checkCarList shows and dismisses it, and that runs from the car row after onCreate has
		// returned.
		loadingView = new TimeoutLoadingDialog(mContext,true);
	}

	/**
	 * 查询车辆列表，没有车辆时提示去添加
	 */
	private void  checkCarList(){
		// Without a network the check stops with a toast before the loading dialog is shown, so no
		// request or callback follows.
		if (!NetworkUtils.isNetworkAvailable(mContext)) {
			ToastUtils.showToast(mContext, R.string.ehome_not_network);
			return ;
		}
		loadingView.show();
		final RequestParams params = ApiRequest.buildParams("/aapi/property/carList");
		// The stored token id, or an empty string when none is saved, is sent as the tokenId
		// header; the reply's code field decides the branch below.
		params.addHeader("tokenId", PreferenceUtils.getString2(mContext, "token_id", ""));
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {

				LogUtils.printDebug("result", result);
				try {
					JSONObject object = new JSONObject(result);
					// Only a code of "200" counts as success. A list of length 0 leads to the
					// add-car dialog, and any other length opens the detail page with type 2.
					if("200".equals(object.getString("code"))){
						JSONObject result1 = object.getJSONObject("result");
						JSONArray array = result1.getJSONArray("list");
						if(array.length() == 0){
							showAddCarDialog();
						}else{
							Intent intent = new Intent(mContext, PSPayDetailActivity.class);
							intent.putExtra("bo",community);
							intent.putExtra("type",2);
							startActivity(intent);
						}
					}else{
						// For other codes the response message is shown. If a re-login is
						// requested and succeeds, the whole check runs again, including the
						// network test and the loading dialog.
						ToastUtils.showResponseMessage(mContext,object, new ToastUtils.ReLoginCallback() {

							@Override
							public void reLogin() {
								LoginManager.getInstance().startLogin(mContext, new LoginManager.SimpleLoginCallback() {
									@Override
									public void success() {
										checkCarList();
									}
								}, false);
							}
						});
					}
				} catch (Exception e) {
					// A malformed body or a missing result or list key is only logged; the user
					// sees nothing beyond the dialog closing in onFinished.
					e.printStackTrace();
				}

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				ex.printStackTrace();
				// Transport errors reuse the no-network toast.
				ToastUtils.showToast(mContext, R.string.ehome_not_network);
			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public  void onFinished() {
				// onFinished follows success, error and cancellation alike, so the loading dialog
				// closes on every path.
				if (loadingView.isShowing()) {
					loadingView.dismiss();
				}
			}
		});

	}


	private void showAddCarDialog() {
		// Builds a two-button prompt from dialog_message. Tapping outside it or on the Later
		// button only closes it.
		final Dialog dialog = new Dialog(PropertyPayActivity.this,R.style.umeng_comm_action_dialog_fullscreen);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(R.layout.dialog_message);

		TextView cancel = (TextView) dialog.findViewById(R.id.cancel_tv);
		TextView confrim = (TextView) dialog.findViewById(R.id.confirm_tv);
		TextView content = (TextView) dialog.findViewById(R.id.umeng_comm_report_comment_tv);
		View line = (View)dialog.findViewById(R.id.line);

		content.setText("您还没有添加车辆信息,现在去添加?");
		cancel.setText("稍后");
		confrim.setText("好");
		confrim.setVisibility(View.VISIBLE);
		line.setVisibility(View.VISIBLE);


		cancel.setOnClickListener(new DebouncedClickListener() {
			@Override
			public void onClicks(View v) {
				dialog.dismiss();
			}
		});
		confrim.setOnClickListener(new DebouncedClickListener() {
			@Override
			public void onClicks(View v) {
				//跳转到添加车辆页面
				dialog.dismiss();
				Intent intent = new Intent(mContext, AddCarActivity.class);
				// Request code 2001 links the add-car result back to onActivityResult.
				startActivityForResult(intent, 2001);
			}
		});

		dialog.show();
	}
	private void addListener() {
		payLayout.setOnClickListener(new DebouncedClickListener() {
			@Override
			public void onClicks(View v) {
				Intent intent = new Intent(mContext, PSPayDetailActivity.class);
				intent.putExtra("bo",community);
				intent.putExtra("type",1);
				startActivity(intent);
			}
		});
		renyLayout.setOnClickListener(new DebouncedClickListener() {
			@Override
			public void onClicks(View v) {
				Intent intent = new Intent(mContext, PSPayDetailActivity.class);
				intent.putExtra("bo",community);
				intent.putExtra("type",3);
				startActivity(intent);
			}
		});
		carLayout.setOnClickListener(new DebouncedClickListener() {
			@Override
			public void onClicks(View v) {
				checkCarList();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK returns here, so leaving the add-car screen without
		// success keeps the user on this menu.
		if(resultCode != RESULT_OK)
			return;
		// A car was added: its bill opens.
		if (requestCode == 2001) {
			// The new car is not read from data; the fresh server list decides whether the detail
			// page opens or the prompt appears again.
			checkCarList();
		}

		super.onActivityResult(requestCode, resultCode, data);


	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
